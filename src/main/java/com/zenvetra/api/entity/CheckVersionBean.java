/*
 * Holds version-check data behind a getter and setter per field. Name, description, date and
 * download URL are strings, the status is a boolean, the id is a string and the number is an int.
 * toString prints all seven fields.
 */
package com.zenvetra.api.entity;

public class CheckVersionBean {


    /**
     * version_name : 1.0.0
     * version_desc : 版本更新描述
     * version_date : 2017-01-06T08:02:54.665Z
     * version_status : true
     * version_id : 1
     * version_num : 1
     */

    private String version_name;
    private String version_desc;
    /**
     * Kept as a String and never parsed here, so date comparisons need parsing by the caller.
     */
    private String version_date;
    private String app_url;
    /**
     * A boolean field defaults to false when never set.
     */
    private boolean version_status;
    private String version_id;
    /**
     * The only numeric field, defaulting to 0 when never set; version_id and version_name are
     * strings and need parsing for numeric comparison.
     */
    private int version_num;

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_desc(String version_desc) {
        this.version_desc = version_desc;
    }

    public String getVersion_desc() {
        return version_desc;
    }

    public void setVersion_date(String version_date) {
        this.version_date = version_date;
    }

    public String getVersion_date() {
        return version_date;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setVersion_status(boolean version_status) {
        this.version_status = version_status;
    }

    /**
     * Named with the get prefix rather than is, so tools that expect isVersion_status for a
     * boolean will not find it.
     */
    public boolean getVersion_status() {
        return version_status;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_num(int version_num) {
        this.version_num = version_num;
    }

    public int getVersion_num() {
        return version_num;
    }

    @Override
    public String toString() {
        return "CheckVersionBean{" +
                "version_name='" + version_name + '\'' +
                ", version_desc='" + version_desc + '\'' +
                ", version_date='" + version_date + '\'' +
                ", app_url='" + app_url + '\'' +
                ", version_status=" + version_status +
                ", version_id='" + version_id + '\'' +
                ", version_num=" + version_num +
                '}';
    }
}
