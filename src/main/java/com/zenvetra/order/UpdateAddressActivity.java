/*
 * Edits one saved address: fills its form from the AddressBean passed in the intent, lets the
 * point be changed by a location fix or by moving the map, and submits the result. setUpMap starts
 * a single high-accuracy fix. A successful fix sets lat and lon, fills the address fields and runs
 * a cloud search whose items are drawn around the point, and when a camera move ends, a reverse
 * geocode of the map centre sets lat, lon and the fields again. The save button validates the form
 * and sends UpdateAddress; on success GetAddress is requested, its data is cached, and the edited
 * bean returns to the caller with result code 2002 and its original position.
 */
package com.zenvetra.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.zenvetra.R;
import com.zenvetra.api.entity.AddressBean;
import com.zenvetra.base.BaseActivity;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.utils.JsonHelper;
import com.zenvetra.utils.LogUtil;
import com.zenvetra.view.MapRelative;
import com.alreza.lib.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateAddressActivity extends BaseActivity implements AMapLocationListener, CloudSearch.OnCloudSearchListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {

    MapView mapView;
    EditText locationAddress;
    EditText locationArea;
    EditText detail;
    EditText name;
    EditText mobile;
    Button confirmBtn;

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_update_address;
    }

    @Override
    public void initBindView() {

    }

    /**
     * Taken from mapView in onCreate; every marker, circle and camera move goes through it.
     */
    private AMap aMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All five clickable views share onClick, which tells them apart by id.
        findViewById(R.id.view_action_right_tv).setOnClickListener(this);
        findViewById(R.id.update_address_delete).setOnClickListener(this);
        findViewById(R.id.view_foot_btn).setOnClickListener(this);
        findViewById(R.id.icon_location).setOnClickListener(this);
        findViewById(R.id.view_action_left_tv).setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.update_address_scroll_view);
        mapContainer = (MapRelative) findViewById(R.id.map_container);
        mapView = (MapView) findViewById(R.id.update_address_map);
        locationAddress = (EditText) findViewById(R.id.update_address_location_et);
        locationArea = (EditText) findViewById(R.id.update_address_area);
        detail = (EditText) findViewById(R.id.update_address_detail);
        name = (EditText) findViewById(R.id.update_address_name);
        mobile = (EditText) findViewById(R.id.update_address_mobile_et);
        confirmBtn = (Button) findViewById(R.id.view_foot_btn);
        // The MapView needs onCreate with the saved state before the map is used; onResume,
        // onPause, onSaveInstanceState and onDestroy below forward the rest of its lifecycle.
        mapView.onCreate(savedInstanceState);
        // Must exist before setUpMap, which sets its listener and options and starts it.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mapContainer.setScrollView(scrollView);
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        confirmBtn.setText("保存");
        // The bundle holds the bean under "Address" and the list index under "position"; the index
        // is only carried through and sent back with the result.
        Bundle bundle = getIntent().getBundleExtra("Address");
        AddressBean address = (AddressBean) bundle.get("Address");
        position = bundle.getInt("position");
        addressId = address.address_id;
        name.setText(address.name);
        mobile.setText(address.mobile);
        detail.setText(address.address_detail);
        locationArea.setText(address.area);
        locationAddress.setText(address.address);
        // An address saved without a point keeps 0.0 until a fix or a reverse geocode.
        if (!TextUtils.isEmpty(address.lat) && !TextUtils.isEmpty(address.lon)) {
            lat = Double.parseDouble(address.lat);
            lon = Double.parseDouble(address.lon);
        }
        if (aMap == null) {
            aMap = mapView.getMap();
        }
    }

    /**
     * Identifies the record on the server; it is sent with the update and put unchanged into the
     * returned bean.
     */
    private String addressId;
    private int position;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    private void setUpMap() {
        // With setOnceLocation(true) each startLocation call yields one fix, so the title-bar
        // button calls startLocation again to get a new one.
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);//是否只定位一次
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationListener(this);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
        // Finished camera moves go to onCameraChangeFinish, which reverse-geocodes the map centre.
        aMap.setOnCameraChangeListener(this);
        // The map starts at zoom level 12 and is recentred on each successful fix.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        mCloudSearch = new CloudSearch(this);
        mCloudSearch.setOnCloudSearchListener(this);
        mCloudSearch = new CloudSearch(this);
        mCloudSearch.setOnCloudSearchListener(this);
        // The query searches the cloud table within the city bound, ten items a page, sorted on
        // _id with the ascending flag false.
        CloudSearch.SearchBound bound = new CloudSearch.SearchBound("上海");
        try {
            mQuery = new CloudSearch.Query("YOUR_CLOUD_TABLE_ID", "", bound);
            mQuery.setPageSize(10);
            CloudSearch.Sortingrules sort = new CloudSearch.Sortingrules("_id", false);
            mQuery.setSortingrules(sort);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
        mapView.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        mapView.onDestroy();
        // The location client is destroyed along with the map, so it stops delivering fixes once
        // the activity is gone.
        mLocationClient.onDestroy();
        ButterKnife.unbind(UpdateAddressActivity.this);
    }

    @Override
    public void onSuccess(InterfaceConstant interfaceConstant, String data) {
        // The replies chain: a successful UpdateAddress triggers GetAddress, and only the
        // GetAddress reply finishes the screen.
        if (interfaceConstant.equals(InterfaceConstant.UpdateAddress)) {
            RequestMap requestMap = new RequestMap(InterfaceConstant.GetAddress);
            requestMap.changeHead("session", SharedPreferencesHelper.getInstance(this).getString("accessToken"));
            requestMap.addBody("order_by", "address_id desc");
            RequestUtil.callMethod(InterfaceConstant.GetAddress, this, requestMap);
        }
        if (interfaceConstant.equals(InterfaceConstant.GetAddress)) {
            String json = JsonHelper.getData(data);
            // The refreshed list data is cached under "address" in shared preferences.
            SharedPreferencesHelper.getInstance(this).putString("address",json);
            String lat1=String.valueOf(lat);
            String lon1=String.valueOf(lon);
            // The returned bean is built from the form fields as they are now, not from the server
            // reply; lat and lon become strings such as "31.2", or "0.0" if never set.
            AddressBean addressBean = new AddressBean(name.getText().toString(), mobile.getText().toString(), locationArea.getText().toString(), locationAddress.getText().toString(), detail.getText().toString(), addressId, lat1, lon1);
            Intent intent = new Intent();
            intent.putExtra("upDateAddress", addressBean);
            intent.putExtra("position", position);
            // Result code 2002 with "upDateAddress" and "position" is what FragmentUsualAddress
            // handles for its request code 1003.
            setResult(2002, intent);
            finish();
        }

    }

    @Override
    public void onFail(InterfaceConstant interfaceConstant, String info) {
        // Shown for a failure of either request, with the server's message appended.
        showToast("提交失败" + info);
    }

    @Override
    public void onLocationChanged(final AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 is success; anything else toasts the code and info and leaves lat, lon
            // and the fields unchanged.
            if (amapLocation.getErrorCode() == 0) {
                lat = amapLocation.getLatitude();
                lon = amapLocation.getLongitude();
                aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(lat, lon))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
                        .title("我的位置")
                        .snippet(lat + "，" + lon)
                        .draggable(false)
                );
                locationAddress.setText(amapLocation.getAddress());
                // Here the area is city and district separated by a tab, while the reverse geocode
                // writes province, city and district.
                locationArea.setText(amapLocation.getCity() + "\t" + amapLocation.getDistrict());
                // The search starts only after lat and lon are set, because onCloudSearched
                // centres its circle on them.
                mCloudSearch.searchCloudAsyn(mQuery);// 异步搜索
                this.amapLocation = amapLocation;
                // Recentres the map on the fix, so a reverse geocode from onCameraChangeFinish
                // looks up this point.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lon)));
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                showToast(errText);

            }
        }
    }

    AMapLocation amapLocation;
    private CloudOverlay mPoiCloudOverlay;
    private List<CloudItem> mCloudItems;
    private CloudSearch.Query mQuery;
    CloudSearch mCloudSearch;
    /**
     * Collects every item from each successful search; it is added to and not cleared.
     */
    private ArrayList<CloudItem> items = new ArrayList<CloudItem>();
    @Override
    public void onCloudSearched(CloudResult result, int rCode) {
        // 1000 is the success code; results for a query other than the current mQuery are ignored.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(mQuery)) {
                    mCloudItems = result.getClouds();
                    if (mCloudItems != null && mCloudItems.size() > 0) {
                        // clear also removes the fix marker, which is why the circle and the
                        // marker are drawn again after the overlay.
                        aMap.clear();
                        mPoiCloudOverlay = new CloudOverlay(aMap, mCloudItems);

                        mPoiCloudOverlay.removeFromMap();
                        mPoiCloudOverlay.addToMap();
                        for (CloudItem item : mCloudItems) {
                            items.add(item);
                            for (Iterator<Map.Entry<String, String>> it = item.getCustomfield().entrySet().iterator(); it.hasNext(); ) {
                                Map.Entry<String, String> entry = it.next();
                                String key = entry.getKey();
                                String value = entry.getValue();
                            }
                        }
                        CircleOptions circleOptions = new CircleOptions();
                        // A translucent near-black circle (alpha 50 of 255) with radius 3000,
                        // centred on lat and lon, marks the area around the point.
                        circleOptions.center(new LatLng(lat,lon))
                                .radius(3000)
                                .strokeColor(Color.argb(50, 1, 1, 1))
                                .fillColor(Color.argb(50, 1, 1, 1))
                                .strokeWidth(1);
                        aMap.addCircle(circleOptions);
                        aMap.addMarker(new MarkerOptions()
                                .position(new LatLng(lat, lon))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
                                .title("我的位置")
                                .snippet(lat + "，" + lon)
                                .draggable(false)
                        );
                    } else {
                        showToast("对不起，没有搜索到相关数据");
                    }
                }
            } else {
                showToast("对不起，没有搜索到相关数据");
            }
        } else {
            showToast("云检索失败：" + rCode);
        }
    }

    @Override
    public void onCloudItemDetailSearched(CloudItemDetail cloudItemDetail, int i) {
        showToast("云检索成功onCloudItemDetailSearched");
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LogUtil.i("CameraChange");

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LogUtil.i("CameraChangeFinish");
        // Each finished move creates a fresh GeocodeSearch and looks up the camera target with
        // radius 0 and AMAP coordinates; the reply comes to onRegeocodeSearched.
        LatLng cameraTarget = cameraPosition.target;
        LatLonPoint point = new LatLonPoint(cameraTarget.latitude, cameraTarget.longitude);
        float radius = 0;
        GeocodeSearch geocoderSearch = new GeocodeSearch(UpdateAddressActivity.this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        RegeocodeQuery query = new RegeocodeQuery(point, radius, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);

    }

    MapRelative mapContainer;
    ScrollView scrollView;
    double lat;
    double lon;

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 1000 is the AMap services success code; a failed lookup leaves the fields and the point.
        if (rCode != 1000) {
            showToast("逆地理编码失败：" + rCode);
            return;
        }
        // The point looked up becomes the one submitted, with the address it gives.
        lat = regeocodeResult.getRegeocodeQuery().getPoint().getLatitude();
        lon = regeocodeResult.getRegeocodeQuery().getPoint().getLongitude();
        String district = regeocodeResult.getRegeocodeAddress().getDistrict();
        String city = regeocodeResult.getRegeocodeAddress().getCity();
        String province = regeocodeResult.getRegeocodeAddress().getProvince();
        StreetNumber streetNumber = regeocodeResult.getRegeocodeAddress().getStreetNumber();
        // Street and number are joined without a space; e.g. street "X Road" and number "12" give
        // "X Road12".
        String street = streetNumber.getStreet() + streetNumber.getNumber();
        locationAddress.setText(street);
        // Tabs separate province, city and district in the area field.
        locationArea.setText(province + "\t" + city + "\t" + district);

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.view_action_right_tv) {
            // Asks for one more fix with the existing options.
            mLocationClient.startLocation();
        } else if (id == R.id.icon_location) {
            // Rebuilds the location options, the cloud search and its query, then starts a new
            // fix.
            setUpMap();
        } else if (id == R.id.update_address_delete) {
            // Clears only the address field; lat and lon keep their values.
            locationAddress.setText("");
        } else if (id == R.id.view_foot_btn) {
            // Fields are checked in this order, and the first empty one stops the save with its
            // own toast; text made only of spaces counts as non-empty.
            if (TextUtils.isEmpty(locationArea.getText().toString())) {
                showToast("请输入区县");
                return;
            }
            if (TextUtils.isEmpty(locationAddress.getText().toString())) {
                showToast("请输入地址");
                return;
            }
            if (TextUtils.isEmpty(detail.getText().toString())) {
                showToast("请输入详细地址");
                return;
            }
            if (TextUtils.isEmpty(name.getText().toString())) {
                showToast("请输入姓名");
                return;
            }
            if (TextUtils.isEmpty(mobile.getText().toString())) {
                showToast("请输入手机号");
                return;
            }
            RequestMap request = new RequestMap(InterfaceConstant.UpdateAddress);
            request.changeHead("session", SharedPreferencesHelper.getInstance(this).getString("accessToken"));
            request.addBody("address", locationAddress.getText().toString());
            request.addBody("address_detail", detail.getText().toString());
            request.addBody("address_id", addressId);
            request.addBody("area", locationArea.getText().toString());
            // extra is always sent empty.
            request.addBody("extra", "");
            // lat and lon are the saved address's until a location fix or a reverse geocode of
            // the map centre replaces them.
            request.addBody("lat", lat + "");
            request.addBody("lon", lon + "");
            request.addBody("mobile", mobile.getText().toString());
            request.addBody("name", name.getText().toString());
            // The reply comes to onSuccess, which chains the list reload and the return to the
            // caller.
            RequestUtil.callMethod(InterfaceConstant.UpdateAddress, this, request);
        } else if (id == R.id.view_action_left_tv) {
            // Finishing here sets no result, so the caller gets no 2002 and leaves its list
            // unchanged.
            finish();
        }
    }


}
