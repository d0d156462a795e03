/*
 * Stand-in for AMap's geocoding (its web service is out of reach here): the point to reverse
 * geocode. The answer is the nearest place of the table whatever the radius (the app passes 0),
 * and the table's points are in the one coordinate type the app uses.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
