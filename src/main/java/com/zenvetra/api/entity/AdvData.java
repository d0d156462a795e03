/*
 * Serializable holder for advertisement data, with nine private string fields, each reachable only
 * through its getter and setter. Compared with AdBean, it has no adv field and adds adv_id,
 * ad_subject, create_time and modify_time. toString prints all nine, quoted.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;

public class AdvData implements Serializable{


    /**
     * adv_id : 69
     * ad_subject : 2.0广告测试-传入location
     * ad_id : 12
     * create_time : 1487751396499
     * ad_title : 广告测试-2.0修改-传入location
     * ad_status : 1
     * modify_time : 1487751396499
     */

    private String adv_id;
    private String ad_subject;
    private String ad_url;
    private String ad_id;
    /**
     * Kept as a String, so ordering or comparing create_time and modify_time as times needs
     * parsing first.
     */
    private String create_time;
    private String ad_title;
    /**
     * Stored as a String, so checks against a status must compare strings, not ints.
     */
    private String ad_status;
    private String ad_img_url;
    private String modify_time;

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getAd_subject() {
        return ad_subject;
    }

    public void setAd_subject(String ad_subject) {
        this.ad_subject = ad_subject;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAd_status() {
        return ad_status;
    }

    public void setAd_status(String ad_status) {
        this.ad_status = ad_status;
    }

    public String getAd_img_url() {
        return ad_img_url;
    }

    public void setAd_img_url(String ad_img_url) {
        this.ad_img_url = ad_img_url;
    }

    public String getModify_time() {
        return modify_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    /**
     * Fields print in declaration order; a null field shows as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "AdvData{" +
                "adv_id='" + adv_id + '\'' +
                ", ad_subject='" + ad_subject + '\'' +
                ", ad_url='" + ad_url + '\'' +
                ", ad_id='" + ad_id + '\'' +
                ", create_time='" + create_time + '\'' +
                ", ad_title='" + ad_title + '\'' +
                ", ad_status='" + ad_status + '\'' +
                ", ad_img_url='" + ad_img_url + '\'' +
                ", modify_time='" + modify_time + '\'' +
                '}';
    }
}
