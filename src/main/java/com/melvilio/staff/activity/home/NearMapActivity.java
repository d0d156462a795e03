/*
 * Shows the user's stored position and nearby stores on an AMap map. initBindView reads "MyLat"
 * and "MyLng" from SharedPreferencesHelper. Only when both exist does it centre the map, mark the
 * position and ask PresenterOnlineStore for stores in "LocationCity". The answer arrives in
 * refreshOnlineStore, which adds one marker per store. The lifecycle overrides forward resume,
 * pause and destroy to the MapView.
 */
package com.melvilio.staff.activity.home;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.alreza.lib.utils.SharedPreferencesHelper;
import com.melvilio.staff.R;
import com.melvilio.staff.presenter.PresenterOnlineStore;
import com.zenvetra.api.entity.NearServiceBean;
import com.zenvetra.base.BaseActivity;
import com.zenvetra.constant.InterfaceConstant;

import java.util.List;

/**
 * Nearby stores on the map: centred on the position home stored under "MyLat"/"MyLng", with a
 * marker per store that PresenterOnlineStore finds in the stored "LocationCity".
 */
public class NearMapActivity extends BaseActivity implements PresenterOnlineStore.LocationOnlineStoreView {
    private MapView mMapView;
    private AMap aMap;
    private PresenterOnlineStore mPresenterOnlineStore;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_near_map;
    }

    @Override
    public void initBindView() {
        mMapView = (MapView) findViewById(R.id.near_map_view);
        // The MapView gets its onCreate call here, with no saved state, before its map is taken.
        mMapView.onCreate(null);
        aMap = mMapView.getMap();
        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance(this);
        String lat = sp.getString("MyLat");
        String lng = sp.getString("MyLng");
        if (lat != null && lng != null) {
            LatLng me = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            // Zoom level 13 around the stored position.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(me, 13));
            aMap.addMarker(new MarkerOptions().position(me).title("我的位置")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)));
            // The presenter exists only when a position is stored, which is why onDestroy checks
            // it for null.
            mPresenterOnlineStore = new PresenterOnlineStore(this);
            mPresenterOnlineStore.requestOnlineStore(this, sp.getString("LocationCity"), "map");
        }
    }

    @Override
    public void refreshOnlineStore(List<NearServiceBean> list, int allCount, int pageCount) {
        // Each store adds a marker at its latitude and longitude; markers from earlier calls stay
        // on the map.
        for (NearServiceBean store : list) {
            aMap.addMarker(new MarkerOptions().position(new LatLng(store.latitude, store.longitude))
                    .title(store.getTitle()).snippet(store.snippet));
        }
    }

    @Override
    public void locationCity(String city) {
    }

    @Override
    public void showLoadingDialog() {
        showProgress();
    }

    @Override
    public void dismissLoadingDialog() {
        dismissProgress();
    }

    @Override
    public void onSuccess(InterfaceConstant interfaceConstant, String json) {
    }

    @Override
    public void onFail(InterfaceConstant interfaceConstant, String json) {
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mPresenterOnlineStore != null) {
            mPresenterOnlineStore.onDestroy();
        }
        // The map is destroyed before super.onDestroy, after the presenter is released.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
