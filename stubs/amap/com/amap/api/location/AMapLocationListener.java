/*
 * Stand-in for AMap's location SDK (it needs AMap's web service, out of reach here): the
 * listener a location client reports each fix to.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
