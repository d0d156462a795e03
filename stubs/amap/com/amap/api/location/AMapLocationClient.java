/*
 * Stand-in for AMap's location SDK (it needs AMap's web service, out of reach here). It takes the
 * fix from Android's LocationManager (last known GPS location, else network location) and fills
 * city, district and address from the nearest place of stubs/amap's table. Once-mode reports one
 * fix per startLocation, else one per interval until stopLocation; always on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;

import org.json.JSONObject;

public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;
    private static final int ERROR_MOCK_REFUSED = 15;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable locate = this::locate;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        mainHandler.removeCallbacks(locate);
        started = true;
        mainHandler.post(locate);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        if (!started) {
            return;
        }
        if (option.onceLocation) {
            started = false;
        } else {
            mainHandler.postDelayed(locate, option.interval);
        }
        AMapLocation location = fix();
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private AMapLocation fix() {
        Location last;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Unlike the real SDK, which makes its own location request, this stub reads only a
            // location already cached by LocationManager, so it reports error 13 at once when none
            // has been set (the tests set one with simulateLocation).
            last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            return new AMapLocation(ERROR_NO_PERMISSION, "缺少定位权限");
        }
        if (last == null) {
            return new AMapLocation(ERROR_NO_FIX, "没有可用的定位");
        }
        if (!option.mockEnable && last.isMock()) {
            return new AMapLocation(ERROR_MOCK_REFUSED, "不允许模拟位置");
        }
        AMapLocation location = new AMapLocation(last);
        JSONObject place = option.needAddress ? PlaceTable.nearestPlace(last.getLatitude(), last.getLongitude()) : null;
        if (place != null) {
            String province = place.optString("province");
            location.city = place.optString("city");
            location.district = place.optString("district");
            location.address = (province.equals(location.city) ? "" : province) + location.city + location.district
                    + place.optString("street") + place.optString("number") + place.optString("building");
        }
        return location;
    }
}
