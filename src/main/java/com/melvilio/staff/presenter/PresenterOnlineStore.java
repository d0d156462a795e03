/*
 * Searches a cloud map table for stores within a city, turns each returned item into a
 * NearServiceBean, and hands the list to the attached view along with the result's total and page
 * counts. The three requestOnlineStore overloads differ only in where the city comes from and
 * whether a stored position is loaded first for distances. Each search is asynchronous and
 * finishes in onCloudSearched, which reads whatever myLatLng an earlier call left behind. After
 * onDestroy, finished searches are still mapped but reach no view.
 */
package com.melvilio.staff.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.melvilio.staff.presenter.base.IPresenter;
import com.melvilio.staff.presenter.base.IPresenterView;
import com.zenvetra.api.entity.NearServiceBean;
import com.zenvetra.helper.WLLocationHelper;
import com.alreza.lib.utils.SharedPreferencesHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PresenterOnlineStore extends IPresenter implements CloudSearch.OnCloudSearchListener {
	public interface LocationOnlineStoreView extends IPresenterView {
		void refreshOnlineStore(List<NearServiceBean> list, int allCount, int pageCount);  
		public void locationCity(String city);
	}

	/**
	 * Set once by the constructor and cleared by onDestroy; the result callback checks it for null
	 * before refreshing.
	 */
	private LocationOnlineStoreView mView;
	private CloudResult mCloudResult;
	/**
	 * Reference point for distances. It is set only by the three-argument overload and never
	 * cleared, so later searches through the other overloads still get distances from that last
	 * stored position.
	 */
	private LatLng myLatLng;

	/**
	 * Registers mLocationListener on the shared location helper; onDestroy removes the same
	 * instance.
	 */
	public PresenterOnlineStore(LocationOnlineStoreView view) {
		this.mView = view;
		WLLocationHelper.getInstance().setLocationListener(this.mLocationListener);
	}

	/**
	 * Searches the helper's current city; while that is null or empty, no search starts and the
	 * view gets no callback.
	 */
	public void requestOnlineStore(Context context) {
		String city = WLLocationHelper.getInstance().getCity();
		if (!TextUtils.isEmpty(city)) {
			requestCloudSearch(context, city);
		}
	}
	public void requestOnlineStore(Context context, String keywords) {
		String city = keywords;
		if (!TextUtils.isEmpty(city)) {
			requestCloudSearch(context, city);
		}
	}
	/**
	 * Loads the stored MyLat and MyLng strings into myLatLng before searching, so the callback can
	 * attach distances. Both must parse as doubles, because Double.parseDouble throws on anything
	 * else.
	 */
	public void requestOnlineStore(Context context, String keywords,String store_id) {
		String city = keywords;
		if (!TextUtils.isEmpty(city)) {
			String strLat = SharedPreferencesHelper.getInstance(context).getString("MyLat");
			String strLng = SharedPreferencesHelper.getInstance(context).getString("MyLng");
			myLatLng = new LatLng(Double.parseDouble(strLat),Double.parseDouble(strLng));
			requestCloudSearch(context, city);
		}
	}

	public void requestMoreStore() {
	}

	public void isMoreStore() {
	}


	/**
	 * 搜索云图
	 */
	private void requestCloudSearch(Context context, String city) {
		// Each call creates a new CloudSearch that reports back to this presenter, so overlapping
		// calls refresh the view once each, in completion order.
		CloudSearch mCloudSearch = new CloudSearch(context);
		mCloudSearch.setOnCloudSearchListener(this); // 设置查询回调
		CloudSearch.SearchBound bound = new CloudSearch.SearchBound(city);
		CloudSearch.Query query = null;
		try {
			query = new CloudSearch.Query("58325a3b7bbf195ae8281236", "", bound);
		} catch (AMapException e) {
			e.printStackTrace();
		}
		mCloudSearch.searchCloudAsyn(query);
	}


	@Override
	public void onCloudSearched(CloudResult result, int code) {
		// Only a null result is dropped; the code argument is not checked, so any non-null result
		// is mapped and sent.
		if (result != null) {
				mCloudResult = result;

				List<NearServiceBean> list = new ArrayList<NearServiceBean>();
				for (CloudItem item : result.getClouds()) {

					Log.e("alreza", "item：" + item.getTitle());
					Log.e("alreza", "item：" + item.getCreatetime());
					Log.e("alreza", "item：" + item.getID());
					Log.e("alreza", "item：" + item.getSnippet());
					Log.e("alreza", "item：" + item.getUpdatetime());
					Log.e("alreza", "item：" + item.getCloudImage());
					Log.e("alreza", "item：" + item.getCustomfield());
					Log.e("alreza", "item：" + item.getDistance());
					Log.e("alreza", "item：" + item.getLatLonPoint());
					Log.e("alreza", "item：" + item.toString());

					// Id, title and update time are copied for every item; the other fields stay
					// unset when the item has no custom field map.
					NearServiceBean bean = new NearServiceBean();
					bean.setId(item.getID());
					bean.setTitle(item.getTitle());
					bean.setUpdatetime(item.getUpdatetime());
					if (item.getCustomfield() != null) {
						// These keys are columns of the cloud table.
						bean.setStore_id(item.getCustomfield().get("store_id"));//--门店ID
						bean.setCustomfield(item.getCustomfield().get("store_tel"));//--门店电话
						bean.setSnippet(item.getCustomfield().get("store_location"));//--门店所在地址描述
						bean.setStore_url(item.getCustomfield().get("store_url"));//--门店右侧功能图标跳转的url

						// A store_images value such as "a.jpg,b.jpg" becomes two entries.
						ArrayList<String> imgStrs = new ArrayList<String>();
						getUrlToList(item.getCustomfield().get("store_images"),imgStrs);
						bean.setCloudImage(imgStrs);

						LatLonPoint latLonPoint = item.getLatLonPoint();
						LatLng latLng = new LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude());
						bean.latitude = latLng.latitude;
						bean.longitude = latLng.longitude;
						// The straight-line distance is in metres and is shown in km with two
						// decimals. For example, 1500 m gives "1.50km". Only the overload that loads
						// the stored position has one to measure from; the others leave it unset.
						if (myLatLng != null) {
							float firstDistance = AMapUtils.calculateLineDistance(myLatLng,latLng);
							DecimalFormat df  = new DecimalFormat("0.00");//格式化小数
							bean.setDistance(df.format(firstDistance / 1000) + "km");
						}
					}
					list.add(bean);
				}
				if (mView != null) {
					mView.refreshOnlineStore(list, mCloudResult.getTotalCount(), mCloudResult.getPageCount());
				}
		}
	}

	/**
	 * Appends each comma-separated piece without trimming, so spaces after commas stay in the
	 * URLs.
	 */
	private void getUrlToList(String s,ArrayList<String> arrayList){
		// A row without store_images adds none.
		if (s == null) {
			return;
		}
		String[] urls = s.split(",");

		for (int i =0;i < urls.length;i++){
			arrayList.add(urls[i]);
		}
	}

	@Override
	public void onCloudItemDetailSearched(CloudItemDetail detail, int code) {

	}

	/**
	 * Kept in a field so the instance passed to setLocationListener can be removed again; its
	 * callback ignores location updates.
	 */
	private WLLocationHelper.LocationListener mLocationListener = new WLLocationHelper.LocationListener() {

		@Override
		public void changeLocation(AMapLocation aMapLocation) {
		}
	};

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestroy() {
		// Removing the listener stops the singleton helper from keeping a reference to this
		// presenter after destroy.
		WLLocationHelper.getInstance().removeLocationListener(mLocationListener);
		if (mView != null) {
			mView = null;
		}
	}
}
