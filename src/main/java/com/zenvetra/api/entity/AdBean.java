/*
 * Serializable holder for one advertisement, with six public string fields that the constructor
 * fills in argument order. The getters and setters read and write those fields directly, and
 * toString lists every field in declaration order for logging.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;

/**返回态格式
ad_id               String      广告ID
ad_img_url	        String	    广告图片URL  图片尺寸 1080*1120
ad_status	        String	    广告状态 0:关闭 1:开启 不可用
ad_title	        String	    广告标题版本描述
ad_url              String	    广告跳转URL
adv                 String      固定值advNum
*/

public class AdBean implements Serializable{
    public String ad_id;
    public String ad_img_url;
    public String ad_status;
    public String ad_title;
    public String ad_url;
    public String adv;

    /**
     * Arguments map to fields by position, and all six are strings, so swapping two of them still
     * compiles and silently stores values in the wrong fields.
     */
    public AdBean(String ad_id, String ad_img_url, String ad_status, String ad_title, String ad_url, String adv) {
        this.ad_id = ad_id;
        this.ad_img_url = ad_img_url;
        this.ad_status = ad_status;
        this.ad_title = ad_title;
        this.ad_url = ad_url;
        this.adv = adv;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_img_url() {
        return ad_img_url;
    }

    public void setAd_img_url(String ad_img_url) {
        this.ad_img_url = ad_img_url;
    }

    public String getAd_status() {
        return ad_status;
    }

    public void setAd_status(String ad_status) {
        this.ad_status = ad_status;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getAdv() {
        return adv;
    }

    public void setAdv(String adv) {
        this.adv = adv;
    }

    /**
     * A null field prints as 'null' inside the quotes, so an unset value looks like the text null
     * in logs.
     */
    @Override
    public String toString() {
        return "AdBean{" +
                "ad_id='" + ad_id + '\'' +
                ", ad_img_url='" + ad_img_url + '\'' +
                ", ad_status='" + ad_status + '\'' +
                ", ad_title='" + ad_title + '\'' +
                ", ad_url='" + ad_url + '\'' +
                ", adv='" + adv + '\'' +
                '}';
    }
}
