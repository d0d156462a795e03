/*
 * Carries one tag attached to a service, linked by the String service_id, together with a display
 * order, a remark and a name. Each get/set pair reads or replaces its field without checks.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;

public class ServiceDetailTagsBean implements Serializable {
    private String service_tld_id;
    private String service_id;
    /**
     * tag_order is an int, so an unset value reads 0 and ties with any tag given order 0. Nothing
     * here sorts or deduplicates tags.
     */
    private int tag_order;
    private String tag_remark;

    private String tag_name;

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_tld_id() {
        return service_tld_id;
    }

    public void setService_tld_id(String service_tld_id) {
        this.service_tld_id = service_tld_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public int getTag_order() {
        return tag_order;
    }

    public void setTag_order(int tag_order) {
        this.tag_order = tag_order;
    }

    public String getTag_remark() {
        return tag_remark;
    }

    public void setTag_remark(String tag_remark) {
        this.tag_remark = tag_remark;
    }
}
