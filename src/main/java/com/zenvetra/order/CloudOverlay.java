/*
 * Draws cloud-search items as map markers and removes them again. addToMap adds one marker per
 * item and records it in mMarkers. removeFromMap removes every recorded marker, so only markers
 * this overlay added are touched.
 */
package com.zenvetra.order;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of a cloud search on the map, one marker per item with its title and snippet.
 */
public class CloudOverlay {
    private AMap mAMap;
    private List<CloudItem> mItems;
    private List<Marker> mMarkers = new ArrayList<Marker>();

    public CloudOverlay(AMap aMap, List<CloudItem> items) {
        mAMap = aMap;
        mItems = items;
    }

    /**
     * Calling this twice without removeFromMap adds a second marker per item. Both sets are
     * recorded and removed together.
     */
    public void addToMap() {
        for (CloudItem item : mItems) {
            LatLonPoint point = item.getLatLonPoint();
            mMarkers.add(mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(point.getLatitude(), point.getLongitude()))
                    .title(item.getTitle())
                    .snippet(item.getSnippet())));
        }
    }

    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        // Clearing the record lets addToMap and removeFromMap be used again on the same overlay.
        mMarkers.clear();
    }
}
