/*
 * Stand-in for AMap's cloud search (its web service is out of reach here): one row of a cloud
 * table. Fields whose names start with "_" are the row's own (id, name, address, location
 * "lng,lat", times, images); every other field is the table's custom field.
 */
package com.amap.api.services.cloud;

import com.amap.api.services.core.LatLonPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CloudItem {
    private final JSONObject row;
    private final HashMap<String, String> customfield = new HashMap<>();

    CloudItem(JSONObject row) {
        this.row = row;
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.startsWith("_")) {
                customfield.put(key, row.optString(key));
            }
        }
    }

    public String getID() {
        return row.optString("_id");
    }

    public String getTitle() {
        return row.optString("_name");
    }

    public String getSnippet() {
        return row.optString("_address");
    }

    public LatLonPoint getLatLonPoint() {
        String[] lngLat = row.optString("_location").split(",");
        return new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]));
    }

    /** A city-bound search has no centre to measure from, so no distance: -1. */
    public int getDistance() {
        return -1;
    }

    public String getCreatetime() {
        return row.optString("_createtime");
    }

    public String getUpdatetime() {
        return row.optString("_updatetime");
    }

    public List<String> getCloudImage() {
        List<String> images = new ArrayList<>();
        JSONArray array = row.optJSONArray("_image");
        for (int i = 0; array != null && i < array.length(); i++) {
            images.add(array.optString(i));
        }
        return images;
    }

    public HashMap<String, String> getCustomfield() {
        return customfield;
    }

    @Override
    public String toString() {
        return getID() + " " + getTitle() + " " + getSnippet();
    }
}
