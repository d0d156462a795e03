package com.zenvetra.api.entity;

import java.util.List;

/**
 * An ad slot (adv reply): its id, its image and its ads.
 */
public class AdvBean {
    private String adv_id;
    private String adv_img;
    private List<AdvData> ad_list;

    public String getAdv_id() {
        return adv_id;
    }

    public String getAdv_img() {
        return adv_img;
    }

    public List<AdvData> getAd_list() {
        return ad_list;
    }
}
