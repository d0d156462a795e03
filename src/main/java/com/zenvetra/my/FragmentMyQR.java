/*
 * Shows the worker's QR code with a button that saves it to the gallery. bindView sends a QR
 * request and a worker-detail request. onSuccess stops early when isNotAvailable() is true,
 * unwraps the data and routes it by type. The QR reply is encoded into a bitmap kept in the bitmap
 * field, which savePhoto and the permission callback both pass to Util.saveImageToGallery. On API
 * 23 and above, a save first checks write-storage permission and asks for it when missing, then
 * saves once the user answers.
 */
package com.zenvetra.my;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.zenvetra.R;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.utils.JsonHelper;
import com.zenvetra.utils.Util;
import com.alreza.lib.utils.LogUtils;
import com.alreza.lib.utils.UIUtils;
import com.zxing.encoding.EncodingHandler;

/**
 * 我的二维码
 */
public class FragmentMyQR extends BaseFragment {
	private ImageView mQRIV;
	private TextView tvSave;
	private RelativeLayout mLayoutRL;

	private ImageView mHeadIV;
	private TextView mHeadNameTV;
	/**
	 * Stays null until a QR reply has been encoded, so a save before then passes null to
	 * Util.saveImageToGallery.
	 */
	private Bitmap bitmap;//保存用的bitmap

	/**
	 * Request code sent with the permission prompt, so onRequestPermissionsResult can recognise
	 * its own answer.
	 */
	private final int FLAG_PERMISSIONS = 26;


	@Override
	public int getContentLayoutId() {
		return R.layout.fg_my_qr;
	}

	@Override
	public void bindView(View root) {
		super.bindView(root);
		setActionTVTitle("我的二维码");

		mQRIV = (ImageView) root.findViewById(R.id.fg_my_qr_iv);
		mLayoutRL = (RelativeLayout) root.findViewById(R.id.fg_my_qr_layout);
		tvSave= (TextView) root.findViewById(R.id.tv_save);
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				savePhoto();
			}
		});

		requestWorkerQr();
		requestUserInfoDetail();
	}

	/**
	 * 保存到相册
	 */
	public void savePhoto() {
		// Runtime permission checks apply only from API 23; below that the app saves directly.
		if (Build.VERSION.SDK_INT>=23){

			if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
				Util.saveImageToGallery(getContext(), bitmap);
			}else {
				// onRequestPermissionsResult reads index 0 as WRITE_EXTERNAL_STORAGE.
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, FLAG_PERMISSIONS);
			}

		}else {

			Util.saveImageToGallery(getContext(), bitmap);
		}



	}

	@Override
	public String getPageName() {
		return FragmentMyQR.class.getSimpleName();
	}

	public void onSuccess(InterfaceConstant type, String json) {

		// Returns before any parsing when isNotAvailable() is true.
		if (isNotAvailable()){
			return;
		}
		String data = JsonHelper.getData(json);
		// An empty data payload is dropped for both reply types.
		if (!TextUtils.isEmpty(data)) {
			if (type.equals(InterfaceConstant.WorkerDetail)) {
				onRequestUserInfoDetail(data);
			}

			if (type.equals(InterfaceConstant.WorkerQR)) {
				onRequestWorkerQr(data);
			}
		}

	}

	@Override
	public void onFail(InterfaceConstant type, String msg) {

	}


	public void requestWorkerQr() {
		RequestMap requestMap = new RequestMap(InterfaceConstant.WorkerQR);
		RequestUtil.callMethod(InterfaceConstant.WorkerQR, getActivity(), requestMap);

	}

	/**
	 * 根据返回数据生成二维码
	 */
	public void onRequestWorkerQr(String data) {
		LogUtils.e("data qr ==>" + data);

		// The width falls back to 200 px when the layout has not been measured yet; otherwise it
		// is the layout width minus 32 dp, e.g. 1080 px minus 96 px at a 3x density gives 984.
		int width = 200;
		try {
			if (mLayoutRL.getWidth()>0) {
				width = mLayoutRL.getWidth()-UIUtils.dip2Px(getAndActivity(), 32);
			}
			// If encoding throws, the previous bitmap and image stay in place.
			bitmap = EncodingHandler.createQRCode(data, width);
			mQRIV.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示顶部按钮
	 */
	@Override
	public boolean isDisplayDefaultActionTV() {
		return true;
	}

	public void requestUserInfoDetail() {
		RequestMap requestMap = new RequestMap(InterfaceConstant.WorkerDetail);
		RequestUtil.callMethod(InterfaceConstant.WorkerDetail, getActivity(), requestMap);
	}

	/**
	 * 个人信息
	 */
	public void onRequestUserInfoDetail(String data) {
		LogUtils.e("user info ===>" + data);


		String icon_url = JsonHelper.getJSONValueByKey(data, "gravatar_img_url");// 头像
		image(icon_url, mHeadIV, 0, 12);



		// The "mobile" value, not a name field, is what the header name view shows.
		String name = JsonHelper.getJSONValueByKey(data, "mobile");// 昵称
		// 头部名字控件未绑定时跳过
		if (mHeadNameTV != null) {
			mHeadNameTV.setText(name);
		}

	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the answer to this fragment's own storage request is handled here.
		if (requestCode==FLAG_PERMISSIONS){
			// A dismissed or interrupted request answers with empty arrays.
			if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
				showToast("权限获取成功");
			}else {
				showToast("您已经拒绝相册权限，相册使用会受到影响");
			}

			// Runs whether or not the permission was granted: the gallery save needs none from
			// API 29 on, and reports "保存失败" where it cannot write.
			Util.saveImageToGallery(getContext(), bitmap);
		}
	}
}
