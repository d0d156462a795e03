package com.zenvetra.api.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A nearby store from the cloud search: title is its name, snippet its address, customfield its
 * phone, distance the text shown. Passed back from the store picker in an Intent.
 */
public class NearServiceBean implements Serializable {
    public String id;
    public String title;
    public String updatetime;
    public String store_id;
    public String customfield;
    public String snippet;
    public String store_url;
    public ArrayList<String> cloudImage;
    public String distance;
    public double latitude;
    public double longitude;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setCustomfield(String customfield) {
        this.customfield = customfield;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setStore_url(String store_url) {
        this.store_url = store_url;
    }

    public ArrayList<String> getCloudImage() {
        return cloudImage;
    }

    public void setCloudImage(ArrayList<String> cloudImage) {
        this.cloudImage = cloudImage;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
