/*
 * Wraps an AMap location client as a lazily created singleton that asks for high-accuracy fixes
 * every 2 seconds once startLocation is called. Each successful fix replaces the cached one, stops
 * the client and is handed to every registered listener, so one start normally yields one
 * delivered fix. The coordinate getters read that cached fix and return -1 when it is missing or
 * not positive. A separate group of methods stores and reads a user-chosen city and its latitude
 * and longitude strings in shared preferences, independent of the live fix. onDestroy releases the
 * client and clears the singleton, so the next getInstance builds a new one.
 */
package com.zenvetra.helper;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zenvetra.base.WLApplication;
import com.zenvetra.utils.LogUtil;
import com.alreza.lib.utils.SharedPreferencesHelper;

import java.util.HashSet;

public class WLLocationHelper implements AMapLocationListener {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance to another thread.
     */
    private static volatile WLLocationHelper _instance;
    private AMapLocationClient mLocationClient = null;
    /**
     * Interval in milliseconds; since a success stops the client, it mostly matters while fixes
     * keep failing.
     */
    private static final long LOCATION_TIME = 2000;
    private AMapLocation mMapLocation;
    /**
     * A set, so registering the same listener twice notifies it once; notification order is not
     * defined.
     */
    private HashSet<LocationListener> listeners = new HashSet<>();

    /**
     * Builds the client on the application context with this object as its callback, so nothing is
     * delivered until startLocation is called.
     */
    private WLLocationHelper() {
        mLocationClient = new AMapLocationClient(WLApplication.app());

        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setInterval(LOCATION_TIME);//定位间隔：2s
        mLocationClient.setLocationOption(locationOption);
        mLocationClient.setLocationListener(this);//设置定位监听
    }

    public static WLLocationHelper getInstance() {
        if (_instance == null) {
            synchronized (WLLocationHelper.class) {
                if (_instance == null) {
                    _instance = new WLLocationHelper();
                }
            }
        }
        return _instance;
    }

    public void startLocation() {
        if (mLocationClient != null) mLocationClient.startLocation();//开始定位
    }

    public void stopLocation() {
        if (mLocationClient != null) mLocationClient.stopLocation();//停止定位
    }

    /**
     * After this, start and stop on the old instance do nothing, and its listeners are dropped
     * with it; callers must fetch a new instance through getInstance.
     */
    public void onDestroy() {
        if (mLocationClient != null) {//销毁定位客户端
            mLocationClient.onDestroy();
            mLocationClient = null;
        }

        _instance = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Only error code 0 is treated as a usable fix; any other code is logged and the
            // previous cached fix is kept.
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                mMapLocation = aMapLocation;
                // Stopping here turns the periodic request into a one-shot request per
                // startLocation call.
                if (mLocationClient != null) {
                    mLocationClient.stopLocation();//停止定位
                }

                if (listeners != null) {
                    for (LocationListener listener : listeners) {
                        listener.changeLocation(aMapLocation);
                    }
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                LogUtil.e("Location Error code " + aMapLocation.getErrorCode() + "  info:" + aMapLocation.getErrorInfo());
            }
        } else {
            LogUtil.e("Location changed is null");
        }
    }

    public boolean isHaveLocation() {
        // Both coordinates must be strictly positive: (116.4, 39.9) returns true, while any zero
        // or negative value returns false.
        return mMapLocation != null && mMapLocation.getLongitude() > 0 && mMapLocation.getLatitude() > 0;
    }

    public double getLongitude() {
        // -1 is the "no usable value" result, which callers can tell apart because accepted values
        // are always positive.
        return mMapLocation != null && mMapLocation.getLongitude() > 0 ? mMapLocation.getLongitude() : -1;
    }

    public double getLatitude() {
        return mMapLocation != null && mMapLocation.getLatitude() > 0 ? mMapLocation.getLatitude() : -1;
    }

    public AMapLocation getMapLocation() {
        return mMapLocation;
    }

    public interface LocationListener {
        void changeLocation(AMapLocation location);
    }

    public void setLocationListener(LocationListener listener) {
        if (listeners != null) listeners.add(listener);
    }

    public void removeLocationListener(LocationListener listener) {
        // Removing a listener that was never added leaves the set unchanged.
        if (listener != null) listeners.remove(listener);
    }

    public String getCity() {
        return mMapLocation != null ? mMapLocation.getCity() : null;
    }

    public String getChooseCity(){
        return SharedPreferencesHelper.getInstance(WLApplication.app_wl()).getString("key_loc_city");
    }

    public void setChooseCity(String cityName) {
        // Sets the chosen flag together with the name; the coordinates are stored separately by
        // setChooseCityLatAndLng.
        SharedPreferencesHelper.getInstance(WLApplication.app_wl()).putBoolean("key_is_choose_city", true);
        SharedPreferencesHelper.getInstance(WLApplication.app_wl()).putString("key_loc_city", cityName);
    }

    /**
     * Stored as strings and without touching the chosen flag, so isChooseCity is unaffected by
     * this call.
     */
    public void setChooseCityLatAndLng(String lat,String lng){
        SharedPreferencesHelper.getInstance(WLApplication.app_wl()).putString("key_loc_lat", lat);
        SharedPreferencesHelper.getInstance(WLApplication.app_wl()).putString("key_loc_lng", lng);
    }

    public boolean isChooseCity(){
        return SharedPreferencesHelper.getInstance(WLApplication.app_wl()).getBoolean("key_is_choose_city", false);
    }

    public boolean isChooseCityInfo(){
        // True only when the flag is set and both stored coordinate strings are non-empty; calling
        // setChooseCity alone is not enough.
        return isChooseCity()
                && !TextUtils.isEmpty(SharedPreferencesHelper.getInstance(WLApplication.app_wl()).getString("key_loc_lat"))
                && !TextUtils.isEmpty(SharedPreferencesHelper.getInstance(WLApplication.app_wl()).getString("key_loc_lng"));
    }

    public String getChooseCityLat(){
        return SharedPreferencesHelper.getInstance(WLApplication.app_wl()).getString("key_loc_lat");
    }

    public String getChooseCityLng(){
        return SharedPreferencesHelper.getInstance(WLApplication.app_wl()).getString("key_loc_lng");
    }
}
