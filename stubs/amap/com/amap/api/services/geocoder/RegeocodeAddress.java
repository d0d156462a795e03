/*
 * Stand-in for AMap's geocoding (its web service is out of reach here): the address parts of a
 * place of stubs/amap's table.
 */
package com.amap.api.services.geocoder;

import org.json.JSONObject;

public class RegeocodeAddress {
    private final JSONObject place;

    RegeocodeAddress(JSONObject place) {
        this.place = place != null ? place : new JSONObject();
    }

    public String getProvince() {
        return place.optString("province");
    }

    public String getCity() {
        return place.optString("city");
    }

    public String getDistrict() {
        return place.optString("district");
    }

    public String getTownship() {
        return place.optString("township");
    }

    public String getNeighborhood() {
        return place.optString("neighborhood");
    }

    public String getBuilding() {
        return place.optString("building");
    }

    public StreetNumber getStreetNumber() {
        return new StreetNumber(place.optString("street"), place.optString("number"));
    }
}
