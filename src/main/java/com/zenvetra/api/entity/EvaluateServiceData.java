/*
 * Serializable pair of strings describing the service in an evaluation, an image URL and a title,
 * both public and also reachable through getters and setters.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;

/**
 * 说明：服务数据
 */

public class EvaluateServiceData implements Serializable{

    /**
     * service_title : 月嫂
     */

    public String service_img_url;
    public String service_title;

    public String getService_img_url() {
        return service_img_url;
    }

    public void setService_img_url(String service_img_url) {
        this.service_img_url = service_img_url;
    }

    public String getService_title() {
        return service_title;
    }

    public void setService_title(String service_title) {
        this.service_title = service_title;
    }
}
