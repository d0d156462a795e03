/*
 * Screen for adding a delivery address on a map. On creation it requests one high-accuracy
 * location fix. The fix fills the address and area fields, marks and centres the map, and starts a
 * cloud search; if that search returns items, they are drawn with a circle around the point. Each
 * time the map stops moving, the centre is reverse geocoded, and a successful answer replaces the
 * fields and the point. Saving checks the form and sends AddAddress; on success it sends
 * GetAddress, and when that succeeds it returns the form as an AddressBean with result code 2001
 * and finishes.
 */
package com.zenvetra.order;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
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
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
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

/**
 * The activity itself is the listener for location, cloud search, camera, geocoding, clicks and
 * focus, and each callback below comes from one of these.
 */
public class AddAddressActivity extends BaseActivity
        implements  AMapLocationListener, CloudSearch.OnCloudSearchListener, AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener , View.OnClickListener, View.OnFocusChangeListener{

    private AMap aMap;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private List<CloudItem> mCloudItems;
    CloudSearch  mCloudSearch;
    private CloudOverlay mPoiCloudOverlay;
    private CloudSearch.Query mQuery;
    /**
     * Receives every item of each accepted cloud search, and nothing in this class removes them.
     */
    private ArrayList<CloudItem> items = new ArrayList<>();

    EditText locationAddress,locationArea,detail;
    EditText name,mobile;
    /**
     * Set by a successful fix in onLocationChanged and by each reverse geocode of the map centre,
     * and stay 0.0 until then. These are the values submitted: the point whose address was
     * filled in.
     */
    double lat,lon;
    Button confirmBtn;
    MapView mapView;
    MapRelative mapContainer;
    ScrollView scrollView;
    /**
     * Keeps the last successful location fix.
     */
    AMapLocation amapLocation;
    /**
     * The bubble popup is built once in onCreate and shown or hidden by onFocusChange.
     */
    private PopupWindow popupWindow;

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_add_address;
    }

    @Override
    public void initBindView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every clickable view shares this activity as its listener, and onClick tells them apart
        // by id.
        findViewById(R.id.view_action_right_tv).setOnClickListener(this);
        findViewById(R.id.add_address_delete).setOnClickListener(this);
        findViewById(R.id.view_foot_btn).setOnClickListener(this);
        findViewById(R.id.icon_location).setOnClickListener(this);
        findViewById(R.id.view_action_left_tv).setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.add_address_scroll_view);
        mapContainer = (MapRelative) findViewById(R.id.map_container);
        mapView = (MapView) findViewById(R.id.add_address_map);
        locationAddress = (EditText) findViewById(R.id.add_address_location_et);
        locationArea = (EditText) findViewById(R.id.add_address_area);
        detail = (EditText) findViewById(R.id.add_address_detail);
        name = (EditText) findViewById(R.id.add_address_name);
        mobile = (EditText) findViewById(R.id.add_address_mobile_et);
        confirmBtn = (Button) findViewById(R.id.view_foot_btn);


        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.popup_window_bubble, null);
        popupWindow = BubblePopupHelper.create(this, bubbleLayout);
        locationAddress.setOnFocusChangeListener(this);

        // The MapView gets onCreate before getMap is called, and the lifecycle methods below keep
        // forwarding to it.
        mapView.onCreate(savedInstanceState);
        // Created before setUpMap, which configures and starts this client.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mapContainer.setScrollView(scrollView);                     // 防止地图手势与 scrollview 滑动冲突

        // aMap is always null on a fresh creation, so the map is set up here once; any later setup
        // comes only from the location icon.
        if (aMap ==null){
            aMap=mapView.getMap();
            setUpMap();
        }
        confirmBtn.setText("保存");
    }

    /**
     * Configures and starts a one-shot location request whose result comes to onLocationChanged.
     * It also listens for camera moves, zooms to level 12 and prepares the cloud query used after
     * a fix. It shows a progress dialog that onLocationChanged dismisses. Calling it again, as the
     * location icon does, builds new option, search and query objects and starts another fix.
     */
    private void setUpMap() {
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // Gives one fix per startLocation call, so the relocate action starts a new request each
        // time.
        mLocationOption.setOnceLocation(true);
        //设置强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationListener(this);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation(); //启动定位

        aMap.setOnCameraChangeListener(this);                       //地图层移动监听
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));                // 设置地图缩放级别

        mCloudSearch = new CloudSearch(this);
        mCloudSearch.setOnCloudSearchListener(this);

        mCloudSearch = new CloudSearch(this);
        mCloudSearch.setOnCloudSearchListener(this);
        // The cloud search is bounded by a city name.
        CloudSearch.SearchBound bound = new CloudSearch.SearchBound("上海");
        try {
            mQuery = new CloudSearch.Query("YOUR_CLOUD_TABLE_ID", "", bound);
            // A page returns at most 10 items.
            mQuery.setPageSize(10);
            CloudSearch.Sortingrules sorting = new CloudSearch.Sortingrules("_id", false);    //排序字段,如果为 true则升序,反之降序
            mQuery.setSortingrules(sorting);                         //设置排序规则
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // Stays up until onLocationChanged runs.
        showProgress("定位中请稍后...");
    }

    // 地图生命周期======================================================================================================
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
        // Releases the location client along with the map.
        mLocationClient.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onSuccess(InterfaceConstant interfaceConstant, String json) {
        // A successful add sends GetAddress, newest first, and shows its toast at once; the screen
        // closes only after GetAddress also succeeds.
        if (interfaceConstant.equals(InterfaceConstant.AddAddress)){
            RequestMap requestMap = new RequestMap(InterfaceConstant.GetAddress);
            // The session comes from the stored access token, replacing the default head value.
            requestMap.changeHead("session",SharedPreferencesHelper.getInstance(this).getString("accessToken"));
            requestMap.addBody("order_by","address_id desc");
            RequestUtil.callMethod(InterfaceConstant.GetAddress,this,requestMap);
            showToast("地址添加成功！");
        }

        // The returned bean is built from the form and from lat/lon as they stand now, not from
        // the response.
        if (interfaceConstant.equals(InterfaceConstant.GetAddress)){
            JsonHelper.getData(json);

            String sLat = String.valueOf(lat);
            String sLon = String.valueOf(lon);
            AddressBean bean = new AddressBean(name.getText().toString(),mobile.getText().toString(), locationArea.getText().toString(),
                    locationAddress.getText().toString(),detail.getText().toString(),"",sLat,sLon);
            Intent intent = new Intent();
            intent.putExtra("newAddress",bean);
            // Callers read the bean from the "newAddress" extra under result code 2001.
            setResult(2001, intent);
            finish();
        }
    }

    @Override
    public void onFail(InterfaceConstant interfaceConstant, String msg) {
        // Called for any failed request, so a GetAddress failure after a successful add shows this
        // toast and keeps the screen open.
        showToast("提交失败"+msg);
    }


    // 地图相关方法=====================================================================================================
    /**
     *  地图定位结果监听
     * @param amapLocation  高德定位结果
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location skips both branches, but the progress dialog is still dismissed below.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // 定位成功回调信息，设置相关消息
                lat = amapLocation.getLatitude();
                lon = amapLocation.getLongitude();
                aMap.addMarker(new MarkerOptions().position(new LatLng(lat,lon))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
                        .title("我的位置").snippet(lat+"，"+lon).draggable(false));
                // The area holds the city and district separated by a tab, while a reverse geocode
                // also puts the province first.
                locationAddress.setText(amapLocation.getAddress());
                locationArea.setText(amapLocation.getCity()+"\t"+amapLocation.getDistrict());
                // The cloud search starts only after a successful fix, so lat/lon are already set
                // when its results are drawn.
                mCloudSearch.searchCloudAsyn(mQuery);                           //开始云检索,结果在 onCloudSearched() 返回

                this.amapLocation = amapLocation;

                // Centres the map on the fix while keeping the zoom set in setUpMap.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat,lon)));
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                showToast(errText);
            }
        }
        dismissProgress();
    }

    /**
     * 云检索结果回调
     * @param result        查询结果
     * @param rCode         返回码
     */
    @Override
    public void onCloudSearched(CloudResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {
                // Results whose query does not equal the current mQuery are dropped without a
                // toast.
                if (result.getQuery().equals(mQuery)) {
                    mCloudItems = result.getClouds();
                    if (mCloudItems != null && mCloudItems.size() > 0) {
                        // clear removes every marker and circle, including the location marker,
                        // which is why the marker is added again below.
                        aMap.clear();
                        mPoiCloudOverlay = new CloudOverlay(aMap, mCloudItems);
                        mPoiCloudOverlay.removeFromMap();
                        mPoiCloudOverlay.addToMap();

                        for (CloudItem clouditem : mCloudItems){
                            items.add(clouditem);
                            Iterator<Map.Entry<String, String>> iter = clouditem.getCustomfield().entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<String, String> entry = iter.next();
                                entry.getKey();
                                entry.getValue();
                            }
                        }
                         // 添加圆
                        aMap.addCircle(new CircleOptions().center(new LatLng(lat,lon))
                                .radius(3000).strokeColor(Color.argb(50,1,1,1))
                                .fillColor(Color.argb(50,1,1,1)).strokeWidth(1));
                        // The circle (3000 metres) and the marker use lat/lon as they are now,
                        // which a reverse geocode may already have moved away from the fix.
                        aMap.addMarker(new MarkerOptions().position(new LatLng(lat,lon))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
                                .title("我的位置").snippet(lat+"，"+lon).draggable(false));
                    }
                    else {
                        showToast("对不起，没有搜索到相关数据");
                    }
                }
            } else {
                // Reached when the result or its query is null.
                showToast("对不起，没有搜索到相关数据");
            }
        } else {
            // Any code other than 1000 is shown with the code in a toast.
            showToast("云检索失败：" + rCode);
        }

    }

    @Override
    public void onCloudItemDetailSearched(CloudItemDetail cloudItemDetail, int i) {
        // Detail searches are not started in this class; this only shows a toast.
        showToast("云检索成功onCloudItemDetailSearched");
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 地图移动结束后，对中心点做逆地理编码
     * @param cameraPosition 相机视图
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Each pan or zoom that ends starts a new reverse geocode of the centre with a new
        // GeocodeSearch, and its answer comes to onRegeocodeSearched.
        LogUtil.i("CameraChangeFinish");
        LatLng target = cameraPosition.target;                          //获取视图Latlng
        LatLonPoint latLonPoint = new LatLonPoint(target.latitude, target.longitude);
        // A radius of 0 is passed along with the AMAP coordinate type.
        float radius = 0;
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);                // 地理编码 逆编码监听
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, radius,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 逆地址编码监听事件
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 1000 is the AMap services success code; a failed lookup leaves the fields and the point.
        if (rCode != 1000) {
            showToast("逆地理编码失败：" + rCode);
            return;
        }
        // Every result overwrites both fields, replacing anything the user typed, and its point
        // becomes the one submitted.
        lat = regeocodeResult.getRegeocodeQuery().getPoint().getLatitude();
        lon = regeocodeResult.getRegeocodeQuery().getPoint().getLongitude();
        String areaChina = regeocodeResult.getRegeocodeAddress().getDistrict();
        String city      = regeocodeResult.getRegeocodeAddress().getCity();
        String province  = regeocodeResult.getRegeocodeAddress().getProvince();
        String township  = regeocodeResult.getRegeocodeAddress().getTownship();
        String neighborhood  = regeocodeResult.getRegeocodeAddress().getNeighborhood();
        String building  = regeocodeResult.getRegeocodeAddress().getBuilding();
        // The address parts are joined with no separator, while the area puts province, city and
        // district between tabs.
        locationAddress.setText(township + neighborhood + building);
        locationArea.setText(province+"\t"+city+"\t"+areaChina);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A new one-shot fix re-marks the map, refills both fields and runs the cloud search
        // again.
        if (id == R.id.view_action_right_tv) {          // 重新定位
            mLocationClient.startLocation(); //启动定位
        } else if (id == R.id.icon_location) {
            // Rebuilds the whole setup and shows the progress dialog again, then clears the
            // address until the new fix refills it.
            setUpMap();
            locationAddress.setText("");
        } else if (id == R.id.add_address_delete) {
            locationAddress.setText("");
        } else if (id == R.id.view_foot_btn) {
            // Fields are checked in on-screen order, and the first empty one stops with a toast
            // and sends nothing. lat/lon are not checked, so 0.0 is sent if no fix or reverse
            // geocode has arrived yet.
            if (TextUtils.isEmpty(locationArea.getText().toString())){
                showToast("请输入区县");return;
            }
            if (TextUtils.isEmpty(locationAddress.getText().toString())){
                showToast("请输入地址");return;
            }
            if (TextUtils.isEmpty(detail.getText().toString())){
                showToast("请输入详细地址");return;
            }
            if (TextUtils.isEmpty(name.getText().toString())){
                showToast("请输入姓名");return;
            }

            if (TextUtils.isEmpty(mobile.getText().toString())){
                showToast("请输入手机号");return;
            }

            // RequestUtil dismisses this dialog on any response or error.
            showProgress();
            RequestMap requestMap_Add = new RequestMap(InterfaceConstant.AddAddress);
            // Uses the same stored token as the GetAddress call in onSuccess.
            requestMap_Add.changeHead("session", SharedPreferencesHelper.getInstance(this).getString("accessToken"));
            requestMap_Add.addBody("address",locationAddress.getText().toString());
            requestMap_Add.addBody("address_detail",detail.getText().toString());
            requestMap_Add.addBody("area",locationArea.getText().toString());
            requestMap_Add.addBody("extra","");
            // Coordinates go as decimal strings; for example, 31.2 becomes "31.2" and an unset
            // point becomes "0.0".
            requestMap_Add.addBody("lat",""+lat);
            requestMap_Add.addBody("lon",""+lon);
            requestMap_Add.addBody("mobile",mobile.getText().toString());
            requestMap_Add.addBody("name",name.getText().toString());
            // The result arrives in onSuccess or onFail with AddAddress.
            RequestUtil.callMethod(InterfaceConstant.AddAddress,this,requestMap_Add);
        } else if (id == R.id.view_action_left_tv) {
            // Finishes without setting a result.
            finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onFocusChange(View view, boolean b) {
        // The bubble popup is shown below the address field while the field has focus and
        // dismissed when it loses focus.
        if (b){
            // A non-focusable popup leaves the focus and the keyboard with the address field.
            popupWindow.setFocusable(false);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Consumes every touch the popup window receives, so tapping the popup does
                    // nothing.
                    return true;
                }
            });

            popupWindow.showAsDropDown(locationAddress);
        } else {
            popupWindow.dismiss();
        }
    }
}
