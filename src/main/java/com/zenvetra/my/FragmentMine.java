/*
 * Shows the signed-in user's account page, with one layout for personal clients and another for
 * workers, chosen by the client type service. bindView looks up the views, sets the click handlers
 * and starts several asynchronous requests. Every reply comes back through onSuccess, keyed by
 * InterfaceConstant, which fills the views and two shared fields: amount, which the sign-status
 * reply reads, and mUrlOnlineExa, which the exam click reads. Changing the avatar goes from the
 * picker or camera through onActivityResult to a system crop into imageUri. The cropped image is
 * then uploaded on a background thread, and an UpdateUserInfo request follows; its reply saves
 * icon_url and reloads both avatars.
 */
package com.zenvetra.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zenvetra.R;
import com.zenvetra.api.entity.WorkerDetailBean;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.base.WLApplication;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.constant.UrlConstant;
import com.zenvetra.model.TokenModel;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.upload.UploadUtils;
import com.zenvetra.upload.upyun.Uploader;
import com.zenvetra.utils.DataCleanManager;
import com.zenvetra.utils.JsonHelper;
import com.zenvetra.utils.LogUtil;
import com.zenvetra.utils.UPaiUtils;
import com.zenvetra.view.ObservableScrollView;
import com.alreza.lib.model.GlideRoundTransform;
import com.alreza.lib.utils.SharedPreferencesHelper;
import com.alreza.lib.utils.UIUtils;
import com.alreza.lib.widget.CircleImageView;

import java.io.File;

/**
 * 我的
 */
public class FragmentMine extends BaseFragment implements View.OnClickListener {
    /**
     * Large avatar. Its own anonymous listener in bindView opens the upload popup, and a finished
     * crop shows the new image here.
     */
    ImageView headBigImg;
    CircleImageView headImg;
    View titleLayout;
    TextView nicknameTv;
    TextView signTv;
    TextView pointTv;
    TextView signDays;
    /**
     * Filled from the OrderWorkerData reply, which is only requested for workers, so these stay
     * empty for personal clients.
     */
    TextView dayIncome, monthIncome;
    private RelativeLayout signBg;
    /**
     * 拍照-图片裁剪-路径
     */
    private String path;//网络请求返回的路径
    /**
     * Cache size text, computed once in bindView. It stays null if that computation throws, and
     * the clear-data label then receives null.
     */
    private String dataSize;
    /**
     * The same JPEG as imagePath. The camera output and the crop output both write this one file,
     * so each new pick overwrites the last.
     */
    File file;
    /**
     * File URI of file. It is handed to the camera popup as the capture target, used as the crop
     * output, and loaded into headBigImg after a crop.
     */
    private Uri imageUri;

    ObservableScrollView scrollView;
    /**
     * Measured once, on the first global layout. The scroll offset divided by this gives the title
     * bar alpha.
     */
    private float titleHeight;

    private TextView tv;

    /**
     * 上传到又拍云的图片的路径
     */
    private String imagePath = "";//此处是SD卡路径
    /**
     * Last points value from the UserPoints reply. It is null until that reply arrives, and only
     * personal clients request it.
     */
    private String amount;

    /**
     * Up to five grade icons, all reset and refilled by generateGrade.
     */
    private ImageView mGrade01IV, mGrade02IV, mGrade03IV, mGrade04IV, mGrade05IV;
    TextView mWorkHeadNameTV, mWorkHeadAgeTV, mWorkHeadGradeTV;
    ImageView mWorkHeadIV;
    /**
     * Upgrade progress bar. onRequestWorkerDetail sets its max to the score needed for the next
     * level and its progress to the worker's current score.
     */
    ProgressBar myWorkProgress;

    /**
     * days is concatenated as given, so a null value appears as the text "null". integral shows 0
     * while no points have come (a worker never asks for them), as the points reply does.
     */
    private void refreshSignUI(Boolean signed, String days, String integral) {
        // The sign button is disabled once signed, so a second tap cannot send another sign
        // request that day.
        if (signed) {
            signTv.setText("已签到");
            signTv.setEnabled(false);
        } else {
            signTv.setText("每日签到");
            signTv.setEnabled(true);
        }
        signDays.setText("已连续签到" + days + "天");
        pointTv.setText((integral != null && !integral.equals("null") ? integral : "0") + "积分");
    }

    /**
     * The corner radius is 14.5% of each view's height, converted from px to dip; a 200px view
     * gives 29px before conversion. Called from bindView before layout, getHeight() returns 0, so
     * the radius is 0 until a later call.
     */
    private void loadHeadImg() {
        Glide.with(getActivity()).load(path).transform(new GlideRoundTransform(getActivity(), UIUtils.px2Dip(getActivity(), (int) (headBigImg.getHeight() * 0.145)))).into(headBigImg);
        Glide.with(getActivity()).load(path).transform(new GlideRoundTransform(getActivity(), UIUtils.px2Dip(getActivity(), (int) (headImg.getHeight() * 0.145)))).into(headImg);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_mine;
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);

        mGrade01IV = iv(R.id.fg_grade_01_iv);
        mGrade02IV = iv(R.id.fg_grade_02_iv);
        mGrade03IV = iv(R.id.fg_grade_03_iv);
        mGrade04IV = iv(R.id.fg_grade_04_iv);
        mGrade05IV = iv(R.id.fg_grade_05_iv);

        // Any failure while measuring the cache is swallowed here, leaving dataSize null rather
        // than stopping bindView.
        try {
            initClearData();
        } catch (Exception e) {
        }
        tv = (TextView) rootView.findViewById(R.id.clear_data);
        tv.setText(dataSize);


        //个人身份类型的设置
        if (WLApplication.app_wl().getWLService().getClientTypeService()
                .isPersonal()) {
            // “签到”背景 蓝色
            rootView.findViewById(R.id.sign_bg).setBackgroundResource(R.drawable.shape_blue_bg);
            // 已签到boder颜色白色
            rootView.findViewById(R.id.mine_sign_tv).setBackgroundResource(R.drawable.shape_corners_blue_storke_white);
            rootView.findViewById(R.id.my_personal_head_layout_ll).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.my_work_head_layout_ll).setVisibility(View.GONE);
            rootView.findViewById(R.id.my_function_personal_layout_ll).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.my_function_work_layout_ll).setVisibility(View.GONE);
        }

        //工人身份类型的设置
        else {
            rootView.findViewById(R.id.my_personal_head_layout_ll).setVisibility(View.GONE);
            rootView.findViewById(R.id.my_work_head_layout_ll).setVisibility(View.VISIBLE);


            rootView.findViewById(R.id.my_function_personal_layout_ll).setVisibility(View.GONE);
            rootView.findViewById(R.id.mine_sign_tv).setBackgroundResource(R.drawable.shape_corners_sky_storke_white);
            rootView.findViewById(R.id.my_function_work_layout_ll).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.sign_bg).setBackgroundResource(R.drawable.shape_sky_bg);

        }

        // Personal and worker rows are all routed to onClick whatever the client type. Rows set to
        // GONE above cannot be tapped, so only the visible set acts.
        rootView.findViewById(R.id.mine_clear_data_layout).setOnClickListener(this);
        rootView.findViewById(R.id.mine_share_layout).setOnClickListener(this);
        rootView.findViewById(R.id.mine_head_img).setOnClickListener(this);
        rootView.findViewById(R.id.mine_title_layout).setOnClickListener(this);
        rootView.findViewById(R.id.mine_sign_tv).setOnClickListener(this);
        rootView.findViewById(R.id.mine_person_info_layout).setOnClickListener(this);
        rootView.findViewById(R.id.feed_back_layout).setOnClickListener(this);
        rootView.findViewById(R.id.mine_point_layout).setOnClickListener(this);
        rootView.findViewById(R.id.mine_modify_pwd_layout).setOnClickListener(this);
        rootView.findViewById(R.id.mine_service_layout).setOnClickListener(this);
        rootView.findViewById(R.id.mine_address_layout).setOnClickListener(this);
        rootView.findViewById(R.id.mine_more_layout).setOnClickListener(this);
        rootView.findViewById(R.id.mine_commend_layout).setOnClickListener(this);
        rootView.findViewById(R.id.mine_logout_btn).setOnClickListener(this);

        rootView.findViewById(R.id.mine_work_level_ll).setOnClickListener(this);
        rootView.findViewById(R.id.mine_work_oneline_exa_ll).setOnClickListener(this);
        rootView.findViewById(R.id.mine_work_my_cert_ll).setOnClickListener(this);
        rootView.findViewById(R.id.mine_work_my_qr_ll).setOnClickListener(this);
        rootView.findViewById(R.id.mine_work_evaluate).setOnClickListener(this);

        titleLayout = rootView.findViewById(R.id.mine_title_layout);
        nicknameTv = tv(R.id.mine_mobile_tv);
        headImg = (CircleImageView) rootView.findViewById(R.id.mine_head_img);
        signDays = tv(R.id.mine_sign_1_tv);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.mine_scrollView);
        headBigImg = iv(R.id.mine_head_big_img);
        signTv = tv(R.id.mine_sign_tv);
        pointTv = tv(R.id.mine_point_tv);
        dayIncome = tv(R.id.day_income);
        monthIncome = tv(R.id.month_income);


        mWorkHeadIV = iv(R.id.my_work_head_iv);
        mWorkHeadNameTV = tv(R.id.my_work_head_name_tv);
        mWorkHeadAgeTV = tv(R.id.my_work_head_age_tv);
        mWorkHeadGradeTV = tv(R.id.my_work_head_grade_tv);
        myWorkProgress = (ProgressBar) rootView.findViewById(R.id.my_work_head_progress_tv);

        //记录标题栏高度
        ViewTreeObserver vto = titleLayout.getViewTreeObserver();
        // The scroll listener is registered only after the first layout, so titleHeight holds a
        // measured height rather than the 0 a view reports before layout.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // 当布局文件加载完成后执行 OnGlobalLayoutListener接口
            @Override
            public void onGlobalLayout() {
                // 移除该监听，防止不停的接受回调
                titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                titleHeight = titleLayout.getHeight();
                float initializeWidth = titleLayout.getWidth();
                scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(ObservableScrollView scrollView,
                                                int x, int y, int oldx, int oldy) {
                        // Float division: with titleHeight 120 and y 60, alpha is 0.5. At y 0 the
                        // title bar is fully transparent.
                        float scale = y / titleHeight;
                        titleLayout.setAlpha(scale);
                    }
                });
            }
        });
        // mkdirs returns false when the directory already exists; that result is ignored. The
        // image path that follows is fixed, so every capture reuses the same file.
        File sddir = new File(UrlConstant.LOCAL_BASE_PATH + "/uploadPath");
        sddir.mkdirs();
        imagePath = UrlConstant.LOCAL_BASE_PATH + "/uploadPath/uploadImg" + ".jpg";
        file = new File(imagePath);
        imageUri = Uri.fromFile(file);
        loadHeadImg();
        headBigImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets imageUri as its camera target. Its results come back to
                // onActivityResult under the request codes UploadUtils defines.
                UploadUtils.showPop(FragmentMine.this, imageUri, true, 1);
            }
        });

        // Each call only sends a request; the replies reach onSuccess in whatever order the
        // network delivers them.
        requestSignStatus();
        requestWorkerIncome();
        requestWorkerStartAssessment();
        requestUserPoints();//请求我的积分信息
    }

    private void initClearData() throws Exception {
        // Result is a display string, shown as-is in the clear-data row.
        dataSize = DataCleanManager.getTotalCacheSize(getContext());
    }

    //请求我的签到状态
    private void requestSignStatus() {

        //个人
        if (WLApplication.app_wl().getWLService().getClientTypeService()
                .isPersonal()) {
            // Both status constants are handled by the same branch in onSuccess, so only the
            // endpoint differs between client types.
            RequestMap requestmap = new RequestMap(InterfaceConstant.PersonalSignStatus);
            RequestUtil.callMethod(InterfaceConstant.PersonalSignStatus, getActivity(), requestmap);
        }
        //工人
        else {
            RequestMap requestmap = new RequestMap(InterfaceConstant.WorkderSignStatus);
            RequestUtil.callMethod(InterfaceConstant.WorkderSignStatus, getActivity(), requestmap);
        }

    }

    //请求签到接口
    private void requestSign() {

        //个人
        if (WLApplication.app_wl().getWLService().getClientTypeService()
                .isPersonal()) {
            // On a success reply, onSuccess calls requestSignStatus again so the button text and
            // day count refresh from the server.
            RequestMap requestMap = new RequestMap(InterfaceConstant.PersonalSign);
            RequestUtil.callMethod(InterfaceConstant.PersonalSign, getActivity(), requestMap);
        }
        //工人
        else {
            RequestMap requestMap = new RequestMap(InterfaceConstant.WorkerSign);
            RequestUtil.callMethod(InterfaceConstant.WorkerSign, getActivity(), requestMap);
        }

    }

    //请求我的积分
    private void requestUserPoints() {
        // Only personal clients ask for points; for workers, amount stays null and refreshSignUI
        // shows 0.
        if (WLApplication.app_wl().getWLService().getClientTypeService().isPersonal()) {

            RequestMap requestMap = new RequestMap(InterfaceConstant.UserPoints);
            RequestUtil.callMethod(InterfaceConstant.UserPoints, getActivity(), requestMap);
        }
    }

    //获取工人今日和本月收入
    private void requestWorkerIncome() {
        // Income is requested only for workers, matching the income views visible in the worker
        // layout.
        if (!WLApplication.app_wl().getWLService().getClientTypeService()
                .isPersonal()) {
            RequestMap requestMap = new RequestMap(InterfaceConstant.OrderWorkerData);
            RequestUtil.callMethod(InterfaceConstant.OrderWorkerData, getActivity(), requestMap);
        }
    }

    /**
     * Runs on each return to the page. It re-reads the stored "mobile" and "icon_url" values, so
     * changes saved elsewhere show here.
     */
    @Override
    public void onResume() {
        super.onResume();
        String nick = SharedPreferencesHelper.getInstance(getActivity()).getString("mobile");
        nicknameTv.setText(nick);
        path = SharedPreferencesHelper.getInstance(getActivity()).getString("icon_url");
        loadHeadImg();

        //工人
        if (!WLApplication.app_wl().getWLService().getClientTypeService()
                .isPersonal()) {
            // Worker details are fetched again on every resume, so grade and progress follow
            // server changes.
            requestWorkerDetail();
        }
    }

    @Override
    public String getPageName() {
        return FragmentMine.class.getSimpleName();
    }

    @Override
    public boolean isDisplayFrame() {
        return false;
    }

    @Override
    public void onSuccess(InterfaceConstant type, String result) {
        if (type.equals(InterfaceConstant.PersonalSign) || type.equals(InterfaceConstant.WorkerSign)) {
            // Only the string "0000" counts as success. Any other value, including a missing code,
            // shows the failure toast and skips the status refresh.
            String ret = JsonHelper.getJSONValueByKey(result, "result_code");
            if ("0000".equals(ret)) {
                showToast("签到成功");
                //重新请求签到状态
                requestSignStatus();
            } else {
                showToast("签到失败");
            }
        }

        if (type.equals(InterfaceConstant.OrderWorkerData)) {//今日及本月收入
            String data = JsonHelper.getData(result);
            // The "today" and "mouth" values are shown verbatim after the currency sign; no number
            // formatting is applied.
            dayIncome.setText("￥ " + JsonHelper.getJSONValueByKey(data, "today"));
            monthIncome.setText("￥ " + JsonHelper.getJSONValueByKey(data, "mouth"));

        }
        if (type.equals(InterfaceConstant.PersonalSignStatus) || type.equals(InterfaceConstant.WorkderSignStatus)) {

            String data = JsonHelper.getData(result);
            // Boolean.valueOf(String) is true only for "true", ignoring case, so any other or
            // missing value reads as not signed.
            Boolean signed = Boolean.valueOf(JsonHelper.getJSONValueByKey(data, "sign_status"));
            String days = JsonHelper.getJSONValueByKey(data, "sign_days");
            LogUtil.i("签到状态：" + signed + "天数" + days + "积分" + amount);
            // amount is whatever the latest points reply left; if this reply arrives first, it is
            // still null.
            refreshSignUI(signed, days, amount);
        }
        if (type.equals(InterfaceConstant.UpdateUserInfo)) {
            LogUtil.i("更新头像成功");
            // path was set by the upload thread before it sent UpdateUserInfo, so the uploaded URL
            // is what gets stored and displayed.
            SharedPreferencesHelper.getInstance(getActivity()).putString("icon_url", path);
            loadHeadImg();
        }
        if (type.equals(InterfaceConstant.WorkerDetail)) {
            String data = JsonHelper.getData(result);
            // A parse failure, or an exception inside onRequestWorkerDetail, is swallowed; any
            // views already set keep their values.
            try {
                onRequestWorkerDetail(JSON.parseObject(data, WorkerDetailBean.class));
            } catch (Exception e) {
            }
        }

        if (type.equals(InterfaceConstant.WorkerStartAssessment)) {
            // An empty or missing url makes the online-exam row show the not-eligible toast.
            mUrlOnlineExa = JsonHelper.getJSONValueByKey(JsonHelper.getData(result), "url");
        }

        if (type.equals(InterfaceConstant.UserPoints)) {
            // Unlike refreshSignUI, this writes the bare number without the points suffix.
            // Whichever of the two replies lands last decides the text.
            amount = JsonHelper.getJSONValueByKey(JsonHelper.getData(result), "amount");
            if (amount != null && !amount.equals("null")) {
                pointTv.setText(amount);
            } else {
                pointTv.setText("0");

            }
        }
    }

    private void requestWorkerDate(String data) {

    }

    @Override
    public void onFail(InterfaceConstant type, String result) {
        // Failures are only logged; no view changes, so a failed sign request leaves the button
        // enabled.
        LogUtil.e("Error Member: " + result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch runs whatever the resultCode. A cancelled pick gives null data, and
        // the exception that follows is caught and shows the failure toast.
        if (requestCode == UploadUtils.PHOTO_PICKED_WITH_DATA) {//这个是在相册中选择图片
            Uri uri = null;
            try {
                uri = data.getData();
                // Queries the MediaStore DATA column to turn the picked content URI into a file
                // path. That file is then cropped through a file URI.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor managedQuery = getActivity().managedQuery(uri, proj, null, null, null);
                int column_index = managedQuery.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                managedQuery.moveToFirst();
                String srcFile = managedQuery.getString(column_index);
                startPhotoZoom(Uri.fromFile(new File(srcFile)));
            } catch (Exception e) {
                showToast("图片获取失败!");
            } finally {
                uri = null;
            }
        } else if (requestCode == UploadUtils.CAMERA_WITH_DATA && resultCode == Activity.RESULT_OK) {//这个是在相机中拍照
            // The camera was given imageUri as its output, so the captured photo is cropped in
            // place; a cancelled capture starts no crop.
            startPhotoZoom(imageUri);
        } else if (requestCode == UploadUtils.CAMERA_CROP_DATA) {

            // The cropped file is shown right away. Upload and profile update then run on a new
            // thread, keeping network work off the main thread.
            if (resultCode == Activity.RESULT_OK) {
                showToast("裁剪成功");
                headBigImg.setVisibility(View.VISIBLE);
                BitmapFactory.decodeFile(String.valueOf(file));//此处的file包括路径
                Glide.with(getActivity()).load(imageUri).transform(new GlideRoundTransform(getActivity(), UIUtils.px2Dip(getActivity(), (int) (0.145 * headBigImg.getHeight())))).into(headBigImg);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Uploader.upload returns a path relative to the image host. The full URL
                        // is built by prefixing the base URL from a system property, with a
                        // default when it is unset.
                        String upyunResPath = Uploader.upload(imagePath);
                        path = System.getProperty("melvilio.image.url", "http://image-cdn.example") + upyunResPath;
                        Log.i("123", "===========path===============:" + path);
                        RequestMap requestMap = new RequestMap(InterfaceConstant.UpdateUserInfo);
                        // The session header carries the stored accessToken. The reply is handled
                        // in onSuccess under UpdateUserInfo.
                        requestMap.changeHead("session", SharedPreferencesHelper.getInstance(getActivity()).getString("accessToken"));
                        requestMap.addBody("icon_url", path);
                        RequestUtil.callMethod(InterfaceConstant.UpdateUserInfo, getActivity(), requestMap);
                    }
                }).start();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showToast("取消裁剪");
            } else {
                showToast("裁剪失败");
            }
        }
    }


    /**
     * 系统裁剪
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a 1:1 JPEG written to imageUri; the result returns
        // under CAMERA_CROP_DATA. A camera shot in uploadImg.jpg is therefore cropped and
        // overwritten in place.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("output", imageUri);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputFormat", "JPEG");// 返回格式
        startActivityForResult(intent, UploadUtils.CAMERA_CROP_DATA);
    }


    @Override
    public boolean canCacheFgRootView() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mine_title_layout) {
        } else if (id == R.id.mine_logout_btn) {
            // 退出登录，并清除信息
            new AlertDialog.Builder(getActivity())
                    .setTitle("退出登录")
                    .setMessage("是否确认清除用户信息并退出登录？")
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            })
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // Confirming clears the token, then asks the main service to
                                    // set its position to 0 on the host activity.
                                    TokenModel.cleanToken();
                                    showToast("退出登录");
                                    ((WLApplication) WLApplication.app())
                                            .getWLService()
                                            .getMainService()
                                            .setMainPosition(getAndActivity(), 0);
                                }
                            }).show();
        } else if (id == R.id.mine_head_img) {
            if (titleLayout.getAlpha() >= 0.8) {

            }
        } else if (id == R.id.mine_head_big_img) {
            UploadUtils.showPop(this, imageUri, true, 1);
        } else if (id == R.id.mine_sign_tv) {
            // The result is handled in onSuccess, which refreshes the sign status only on success.
            requestSign();
        } else if (id == R.id.mine_address_layout) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("tag", 1);
            CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_USUAL_ADDRESS, bundle);
        } else if (id == R.id.mine_person_info_layout) {
            //个人信息
            CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_MINE_PERSON_INFO);
        } else if (id == R.id.feed_back_layout) {
            //意见反馈
            CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_FEEDBACK);
        } else if (id == R.id.mine_clear_data_layout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("温馨提示!");
            builder.setMessage("是否清空缓存？");
            builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The label is set to "0kb" directly rather than measured again after
                    // clearing.
                    DataCleanManager.clearAllCache(getContext());
                    tv.setText("0kb");
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
        } else if (id == R.id.mine_point_layout) {
            //我的积分
            CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_MINE_MY_POINT);
        } else if (id == R.id.mine_modify_pwd_layout) {
            //修改密码
            CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_MODIFY_PWD);
        } else if (id == R.id.mine_service_layout) {
            //拨打客服
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage("拨打客服电话\n400-000-0000").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent phoneIntent = new Intent();
                    phoneIntent.setAction("android.intent.action.DIAL");
                    Uri data = Uri.parse("tel:4000000000");
                    phoneIntent.setData(data);
                    startActivity(phoneIntent);
                }
            }).setNegativeButton("取消", null).create();
            dialog.show();
        } else if (id == R.id.mine_more_layout) {
            //更多
            CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_ABOUT_US);
        } else if (id == R.id.mine_commend_layout) {
            //推荐
            CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_MY_RECOMMEND);
        }
        // 工人端我的
        else if (id == R.id.mine_work_level_ll) {//我的职级
            CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_MY_GRADE);
        } else if (id == R.id.mine_work_oneline_exa_ll) {//在线考核
            // mUrlOnlineExa is null until the assessment reply arrives, so an early tap also shows
            // the not-eligible toast.
            if (!TextUtils.isEmpty(mUrlOnlineExa)) {
                CommonActivity.jumpCommonH5(getAndActivity(), "在线考核", mUrlOnlineExa);
            } else {
                showToast("您等级不足，暂不能参加考核！");
            }
        } else if (id == R.id.mine_work_my_cert_ll) {//我的证书
            // The certificate page is addressed by appending the current token id to its URL.
            CommonActivity.jumpCommonH5(getAndActivity(), "我的证书", "http://mobile-web.example/wx/#/certificate/" + TokenModel.getTokenId());
        } else if (id == R.id.mine_share_layout) {//邀请好友
            CommonActivity.jumpCommonH5(getAndActivity(), "邀请好友", "http://mobile-web.example/wx/#/invitation");
        } else if (id == R.id.mine_work_my_qr_ll) {//我的二维码
            CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_MY_QR);
        } else if (id == R.id.mine_work_evaluate) {//用户评价
            CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_WORKER_RECOMMEND);
        }
    }

    /**
     * Exam page URL from the WorkerStartAssessment reply; the online-exam click reads it.
     */
    private String mUrlOnlineExa;

    //请求工人详情
    private void requestWorkerDetail() {
        // The reply is parsed into WorkerDetailBean in onSuccess and passed to
        // onRequestWorkerDetail.
        RequestMap requestmap = new RequestMap(InterfaceConstant.WorkerDetail);
        RequestUtil.callMethod(InterfaceConstant.WorkerDetail, getActivity(), requestmap);
    }

    //----------------------------------------------------------------------------工人职务信息
    private void onRequestWorkerDetail(WorkerDetailBean data) {
        if (null != data) {
            // When UPaiUtils.CheckUrl accepts the avatar URL, the "!app.android.zoom" suffix is
            // appended before loading; otherwise the URL loads unchanged.
            if (UPaiUtils.CheckUrl(data.gravatar_img_url)) {
                image(data.gravatar_img_url + "!app.android.zoom", mWorkHeadIV);
            } else {
                image(data.gravatar_img_url, mWorkHeadIV);
            }
            mWorkHeadNameTV.setText(data.job_number + "-" + data.worker_name);
            mWorkHeadAgeTV.setText("平台工龄      " + data.working_years + "年");
            mWorkHeadGradeTV.setText("升级分数      " + data.worker_experiences + "分");
            // A non-numeric or null worker_experiences throws here. The catch in onSuccess absorbs
            // it after the name, age and score texts are set, so the progress bar and grade icons
            // keep their old values.
            int experiences = Integer.valueOf(data.worker_experiences);
            //option 0升级值为0是显示特殊处理
            if (data.option == 0) {
                // An option of 0 would give a max of 0. Max 1 with progress 100 is clamped by
                // ProgressBar to 1, so the bar shows full.
                myWorkProgress.setMax(1);
                myWorkProgress.setProgress(100);
            } else {
                // For example, option 300 and experiences 120 fill 40% of the bar.
                myWorkProgress.setMax(data.option);
                myWorkProgress.setProgress(experiences);
            }

            // working_grade is passed as a string; generateGrade handles non-numeric values
            // itself.
            generateGrade(data.working_grade);
        }
    }

    // 生成等级
    private void generateGrade(String allGrade) {
        // Every icon is hidden first, so moving to a lower grade leaves no stale icons from an
        // earlier call.
        mGrade01IV.setVisibility(View.GONE);
        mGrade02IV.setVisibility(View.GONE);
        mGrade03IV.setVisibility(View.GONE);
        mGrade04IV.setVisibility(View.GONE);
        mGrade05IV.setVisibility(View.GONE);
        // Stays 0 when allGrade is null or not a number, and nothing is shown.
        int finalGrade = 0;
        try {
            finalGrade = Integer.valueOf(allGrade);
        } catch (Exception e) {

        }
        if (finalGrade > 0) {
            int resId = 0;
            // Each block of five grades uses one icon, and the count is ((grade - 1) % 5) + 1.
            // Grade 13 gives icon_grade_huangguan three times; grade 5 gives five
            // icon_grade_heart. Grades above 20 match no count branch below, so all icons stay
            // hidden.
            if (finalGrade >= 1 && finalGrade <= 5) {
                resId = R.drawable.icon_grade_heart;
            } else if (finalGrade >= 6 && finalGrade <= 10) {
                resId = R.drawable.icon_grade_zuanshi;
            } else if (finalGrade >= 11 && finalGrade <= 15) {
                resId = R.drawable.icon_grade_huangguan;
            } else if (finalGrade >= 16 && finalGrade <= 20) {
                resId = R.drawable.icon_grade_jinguan;
            }
            if (finalGrade == 1 || finalGrade == 6 || finalGrade == 11 || finalGrade == 16) {
                mGrade01IV.setVisibility(View.VISIBLE);
                mGrade01IV.setImageResource(resId);
            }
            if (finalGrade == 2 || finalGrade == 7 || finalGrade == 12 || finalGrade == 17) {
                mGrade01IV.setVisibility(View.VISIBLE);
                mGrade02IV.setVisibility(View.VISIBLE);
                mGrade01IV.setImageResource(resId);
                mGrade02IV.setImageResource(resId);
            }
            if (finalGrade == 3 || finalGrade == 8 || finalGrade == 13 || finalGrade == 18) {
                mGrade01IV.setVisibility(View.VISIBLE);
                mGrade02IV.setVisibility(View.VISIBLE);
                mGrade03IV.setVisibility(View.VISIBLE);

                mGrade01IV.setImageResource(resId);
                mGrade02IV.setImageResource(resId);
                mGrade03IV.setImageResource(resId);
            }
            if (finalGrade == 4 || finalGrade == 9 || finalGrade == 14 || finalGrade == 19) {
                mGrade01IV.setVisibility(View.VISIBLE);
                mGrade02IV.setVisibility(View.VISIBLE);
                mGrade03IV.setVisibility(View.VISIBLE);
                mGrade04IV.setVisibility(View.VISIBLE);

                mGrade01IV.setImageResource(resId);
                mGrade02IV.setImageResource(resId);
                mGrade03IV.setImageResource(resId);
                mGrade04IV.setImageResource(resId);
            }
            if (finalGrade == 5 || finalGrade == 10 || finalGrade == 15 || finalGrade == 20) {
                mGrade01IV.setVisibility(View.VISIBLE);
                mGrade02IV.setVisibility(View.VISIBLE);
                mGrade03IV.setVisibility(View.VISIBLE);
                mGrade04IV.setVisibility(View.VISIBLE);
                mGrade05IV.setVisibility(View.VISIBLE);

                mGrade01IV.setImageResource(resId);
                mGrade02IV.setImageResource(resId);
                mGrade03IV.setImageResource(resId);
                mGrade04IV.setImageResource(resId);
                mGrade05IV.setImageResource(resId);
            }
        }
    }

    private void requestWorkerStartAssessment() {
        // Sent from bindView for every client type, though only the worker layout's exam row uses
        // the reply.
        RequestMap requestmap = new RequestMap(InterfaceConstant.WorkerStartAssessment);
        RequestUtil.callMethod(InterfaceConstant.WorkerStartAssessment, getActivity(), requestmap);
    }
}
