/*
 * Builds and submits a service order form in which the user picks a service type, a service
 * network, a service time and an address, chooses tags, attaches up to five photos and enters a
 * name, phone and remark. bindView wires the views, takes the starting type and network from the
 * fragment arguments, falls back to the first entry of the server list for the type, and asks the
 * server for that type's tags. Each picker screen is started for a result, and onActivityResult
 * stores the returned bean and refreshes its label. The footer button runs checkRelease, then
 * uploadPhotoAndRelease uploads local photos on an io thread and calls requestOrderAdd. The order
 * response reaches onSuccess, which hands it to onRequestOrderAdd to open the main screen.
 * mPhotoList keeps an empty placeholder at index 0 for the add button, and the grid adapter, the
 * click handlers and the upload loop all depend on it.
 */
package com.zenvetra.order;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zenvetra.R;
import com.zenvetra.api.entity.AddressBean;
import com.zenvetra.api.entity.Indent;
import com.zenvetra.api.entity.NearServiceBean;
import com.zenvetra.api.entity.ServiceDetailTagsBean;
import com.zenvetra.api.entity.ServiceTypeBean;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.base.WLApplication;
import com.zenvetra.constant.AppConstants;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.helper.WLServerInfoHelper;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.upload.upyun.Uploader;
import com.zenvetra.utils.JsonHelper;
import com.zenvetra.utils.LogUtil;
import com.zenvetra.utils.Util;
import com.zenvetra.view.MyGridView;
import com.zenvetra.view.SimpleTextWatcher;
import com.alreza.lib.base.vm.CheckViewVM;
import com.alreza.lib.utils.CameraUtil;
import com.alreza.lib.utils.LogUtils;
import com.alreza.lib.utils.UIUtils;
import com.alreza.lib.view.photoalbum.PhotoAlbumDirFunctionActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentEditOrder extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell results apart, so they must differ from
     * 1001 and from the CommonActivity type codes that are also used as request codes in this
     * fragment.
     */
    private final int FLAG_PHOTO_CAPTURE = 25;
    private final int FLAG_PHOTO_ALBUM = 21;
    private final int FLAG_PERMISSIONS = 26;
    /**
     * The photo cap is checked against mPhotoList.size(), which includes the placeholder, so it
     * allows five real photos.
     */
    private static final int FAST_MAX_IMAGES_SIZE = 5; // 最大图片支持数量
    /**
     * Set just before the camera starts, because the camera app writes the image to this file and
     * only the path comes back through this field when the capture result arrives.
     */
    private String mCameraPath; // 设置拍照图片临时路径

    TextView mItemServerTV;
    ImageView mItemServerIV;
    ImageView mItemServerArrowIV;

    TextView mItemServiceTimeTV;
    TextView mItemServiceNetworkTV;

    EditText mPhoneET;
    EditText mNameET;

    RecyclerView mTagsRV;
    MyTagsAdapter mTagsAdapter;
    /**
     * One entry per tag name with its checked flag. onRequestServiceDetail fills it, the tags
     * adapter shows and toggles it, and requestOrderAdd sends the checked names.
     */
    private List<CheckViewVM<String>> mTagsList;

    MyGridView gridView;
    MyGridAdapter mPhotoAdapter;
    /**
     * Index 0 always holds "" as the add-photo button, and real local paths start at index 1.
     * initData must create it before the grid adapter reads it.
     */
    private List<String> mPhotoList;
    /**
     * Remote image URLs built from the upload results, joined with commas into service_imgs.
     */
    private List<String> mUploadPhotos;
    EditText mDetailET;
    /**
     * Most recent phone text, updated by the text watcher and again, trimmed, by requestOrderAdd.
     */
    String mobile;

    TextView addressTv;
    /**
     * Set only from the address picker result (request 1001, result 2001); checkRelease refuses to
     * submit while it is null.
     */
    private AddressBean mCurrAddress;

    private ServiceTypeBean mServiceTypeBean;
    private ServiceTime mServiceTimeBean;
    private NearServiceBean mServiceNetworkBean;

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_edit_order;
    }

    @Override
    public void bindView(View root) {
        super.bindView(root);
        root.findViewById(R.id.edit_order_address_layout).setOnClickListener(this);
        root.findViewById(R.id.id_edit_order_type_layout_ll).setOnClickListener(this);
        root.findViewById(R.id.id_edit_order_server_network_layout_ll).setOnClickListener(this);
        root.findViewById(R.id.id_edit_order_service_time_layout_ll).setOnClickListener(this);


        mTagsRV = (RecyclerView) root.findViewById(R.id.edit_order_tags_rv);
        gridView = (MyGridView) root.findViewById(R.id.edit_order_grid_view);

        addressTv = tv(R.id.edit_order_address_tv);
        mItemServerIV = iv(R.id.id_server_website_view_iv);
        mItemServerTV = tv(R.id.id_server_website_view_tv);
        mItemServerArrowIV = iv(R.id.id_server_website_arrow_iv);

        mItemServiceNetworkTV = tv(R.id.id_edit_order_service_network_tv);
        mItemServiceTimeTV = tv(R.id.id_edit_order_service_time_tv);

        mPhoneET = (EditText) root.findViewById(R.id.edit_order_phone_et);
        mNameET = (EditText) root.findViewById(R.id.id_edit_order_name_et);
        mDetailET = (EditText) root.findViewById(R.id.id_edit_order_detail);

        // Validation runs only when the text is exactly 11 characters long and only shows a toast.
        // checkRelease later requires only that the field is not empty.
        mPhoneET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mobile = mPhoneET.getText().toString();
                int length = mobile.length();
                if (length == 11) {
                    if (!Util.checkMobile(mobile)) {
                        showToast("手机号码不合法！");
                    }
                }
            }
        });

        // Arguments are optional. Their keys are the same ones the picker screens use for their
        // result extras.
        if (getArguments() != null) {
            if (getArguments().containsKey("key_object_service_type")) {
                mServiceTypeBean= (ServiceTypeBean) getArguments().getSerializable("key_object_service_type");
            }
            if (getArguments().containsKey("key_object_service_network")) {
                mServiceNetworkBean= (NearServiceBean) getArguments().getSerializable("key_object_service_network");
            }
        }

        // With no type passed in, the first entry of the server list is used. If that list is null
        // or empty, the type stays null and no tag request is sent.
        if (mServiceTypeBean == null) {
            if (WLServerInfoHelper.getServerListBean() != null && WLServerInfoHelper.getServerListBean().size() > 0) {
                mServiceTypeBean = WLServerInfoHelper.getServerListBean().get(0);
            }
        }


        // Must come before the adapters are set, since both adapters read mTagsList and mPhotoList
        // and would fail on a null list.
        initData();

        mTagsRV.setHasFixedSize(true);

        mTagsAdapter = new MyTagsAdapter();
        mTagsRV.setAdapter(mTagsAdapter);
        // Two rows that scroll sideways, so tags flow left to right across the rows.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        mTagsRV.setLayoutManager(mLayoutManager);

        mPhotoAdapter = new MyGridAdapter();
        gridView.setAdapter(mPhotoAdapter);

        // Only the placeholder cell at position 0 opens the photo picker; tapping a photo does
        // nothing.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 添加图片按钮
                if (position == 0) {
                    checkAndAddPhoto();
                }
            }
        });

        // A long press removes the photo at that position and redraws the grid. Position 0 is
        // skipped so the add button is never removed, and both paths return false.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    return false;
                }
                if (i < mPhotoList.size()) {
                    mPhotoList.remove(i);
                    mPhotoAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        // Issued after mTagsAdapter is set, since the response handler calls notifyDataSetChanged
        // on it.
        requestServiceDetail();
    }

    /**
     * 检查权限并添加图片
     */
    public void checkAndAddPhoto() {
        // Runtime permission checks apply from API 23. Below that, permissions come from
        // installation and the chooser opens at once.
        if (Build.VERSION.SDK_INT >= 23) {
            // 检查相机以及相册的权限 并且进行添加图片
           int  storagePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            // If either permission is missing, both are requested together, so a result that is
            // not cancelled carries two entries in a fixed order.
            if (storagePermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED) {
                // 没有权限申请权限
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, FLAG_PERMISSIONS);

            } else {
                // 有权限则直接进行添加图片链接
                choiceAddPhotoDialog();
            }
        } else {
            // 6.0 以前无需进行权限的检查
            // 直接进行添加图片链接
            choiceAddPhotoDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case FLAG_PERMISSIONS:
                // Indexes follow the order of the permissions array passed to requestPermissions:
                // 0 is CAMERA and 1 is READ_EXTERNAL_STORAGE. Reordering that array changes which
                // message belongs to which result. An interrupted request comes back empty, a
                // cancellation: nothing opens.
                if (grantResults.length < 2) {
                    break;
                }
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("您已经拒绝拍照权限，相机使用会受到影响");
                }
                if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    showToast("您已经拒绝相册权限，相册使用会受到影响");
                }
                // The chooser opens whether or not the permissions were granted, so a denial only
                // produces the warning toasts.
                choiceAddPhotoDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 添加选择照片的弹出dialog
     */
    public void choiceAddPhotoDialog() {
        // With 4 photos the size is 5 and remainSize is 0, so the chooser still opens. With 5
        // photos the size is 6, remainSize is -1, and adding is refused.
        int remainSize = FAST_MAX_IMAGES_SIZE - mPhotoList.size(); // 列表首项为添加按钮，不计入照片数
        // 照片数已经达到最大数，不提供更多的添加
        if (remainSize < 0) {
            showToast(String.format("照片数超过%d张，不可添加，如需更改请长按删除", FAST_MAX_IMAGES_SIZE));
            return;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("选择")
                    .setSingleChoiceItems(new String[]{String.format("拍照", FAST_MAX_IMAGES_SIZE), String.format("相册", FAST_MAX_IMAGES_SIZE)}, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:{
                                    // 拍照
                                    // 开启系统拍照
                                    if (!CameraUtil.hasCamera(getActivity())) {
                                        showToast("无可用拍照应用");
                                        return;
                                    }
                                    try {
                                        // The temp file path has to exist before the intent is
                                        // built. On IOException the error is only printed, no
                                        // camera starts and the dialog is dismissed.
                                        mCameraPath = CameraUtil.createCameraTempPath(AppConstants.PATH_CAMERA_PATH);
                                        LogUtils.e("camera path:" + mCameraPath);
                                        // 更新文件路径到照片
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 跳转到相机Activity
                                        // Because EXTRA_OUTPUT is given, the camera saves the full
                                        // image to that file and may return no data Intent.
                                        // onActivityResult therefore handles the capture before
                                        // its data null check.
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(new File(mCameraPath)));
                                        try {
                                            startActivityForResult(intent, FLAG_PHOTO_CAPTURE);
                                        } catch (Exception e) {
                                            showToast("相机打开失败，请检查是否打开拍照权限");
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }
                                case 1: {
                                    // Tells the album how many more it may pick. With 2 photos the
                                    // size is 3, so addSize = 5 - 3 + 1 = 3, which brings the
                                    // total to five.
                                    int addSize = FAST_MAX_IMAGES_SIZE - mPhotoList.size() + 1;
                                    if (addSize > 0) {
                                        // 选择相册
                                        startActivityForResult(PhotoAlbumDirFunctionActivity.getLaunchIntentMultipleChoice(getActivity(), addSize), FLAG_PHOTO_ALBUM);
                                    } else {
                                        // Returning here also leaves the dialog open.
                                        return;
                                    }
                                    break;
                                }
                            }
                            // Reached only through a break, that is, after a camera or album
                            // launch was attempted.
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null).show();
        }
    }

    /**
     * The time bean is still null on first call, so refreshServiceTime changes nothing then. The
     * type label is filled if a type was chosen in bindView.
     */
    private void initData() {
        refreshServiceType();
        refreshServiceTime();


        mTagsList = new ArrayList<>();
        mPhotoList = new ArrayList<>();
        // The placeholder that the grid draws as the upload button.
        mPhotoList.add("");
    }

    @Override
    public void onClick(View v) {
        // Dispatch goes by the clicked view's id across the four pickers.
        int i = v.getId();
        if (i == R.id.edit_order_address_layout) {
            Bundle bundle = new Bundle();
            final Intent intent = new Intent();
            // The address picker uses request code 1001, and its result is accepted only with
            // result code 2001.
            startActivityForResult(CommonActivity.getLaunchIntent(getActivity(), CommonActivity.TYPE_USUAL_ADDRESS), 1001);

        }else if (i == R.id.id_edit_order_type_layout_ll) {
            Bundle bundle = new Bundle();
            if (mServiceTypeBean != null) {
                // Passes the current type so the picker can start from it; with no type chosen the
                // bundle stays empty.
                bundle.putSerializable("key_object_service_type", mServiceTypeBean);
            }
            startActivityForResult(CommonActivity.getLaunchIntent(getActivity(), CommonActivity.TYPE_SERVICE_TYPE, bundle), CommonActivity.TYPE_SERVICE_TYPE);
        }else if (i == R.id.id_edit_order_server_network_layout_ll) {
            startActivityForResult(CommonActivity.getLaunchIntent(getActivity(), CommonActivity.TYPE_SERVICE_NETWORK), CommonActivity.TYPE_SERVICE_NETWORK);
        }else if (i == R.id.id_edit_order_service_time_layout_ll) {
            Bundle bundle;
            bundle = new Bundle();
            if (bundle != null) {
                // The current time bean, possibly null, is passed to the time picker.
                bundle.putSerializable("key_object_service_time", mServiceTimeBean);
            }
            CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_SERVICE_TIME, bundle);

        }
    }

    @Override
    public String getPageName() {
        return FragmentEditOrder.class.getSimpleName();
    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        // Sets the title bar text as a side effect and then turns the default title on.
        setActionTVTitle("填写订单");
        return true;
    }
    @Override
    public boolean isDisplayFrame() {
        return true;
    }

    @Override
    public boolean isDisplayDefaultFoot() {
        // Sets the footer button text. Presses on it arrive in onClickFootBtn.
        setFootBtnText("提交订单");
        return true;
    }

    @Override
    public void onSuccess(InterfaceConstant type, String response) {
        // Stops before touching views if the fragment is no longer usable.
        if (isNotAvailable()) return;
        dismissProgress();
        // The payload is the result_data value of the JSON response. An empty response or an empty
        // result_data only closes the progress and does nothing else.
        if (!TextUtils.isEmpty(response)) {
            String resultData = JsonHelper.getJSONValueByKey(response, "result_data");
            if (!TextUtils.isEmpty(resultData)) {
                if (type == InterfaceConstant.ServiceDetail) {
                    onRequestServiceDetail(resultData);
                } else if (type == InterfaceConstant.OrderAdd) {
                    onRequestOrderAdd(resultData);
                }
            }
        }
    }

    @Override
    public void onFail(InterfaceConstant type, String response) {
        if (isNotAvailable()) return;
        dismissProgress();
        if (!TextUtils.isEmpty(response)) {
            // The server's result_msg is shown as a toast. Without one the failure passes silently
            // apart from closing the progress.
            String msg = JsonHelper.getJSONValueByKey(response, "result_msg");
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch does not check RESULT_OK; it depends on the address picker's own result code
        // 2001.
        if (requestCode == 1001 && resultCode == 2001 && data != null) {
            mCurrAddress = (AddressBean) data.getSerializableExtra("address");
            if (mCurrAddress != null) {
                // The label joins the area address and the detail text with no separator, and the
                // address also fills the name and phone fields.
                addressTv.setText(mCurrAddress.address + mCurrAddress.address_detail);
                mNameET.setText(mCurrAddress.name);
                mPhoneET.setText(mCurrAddress.mobile);
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            // Handled before the data null check, since a camera given EXTRA_OUTPUT may return a
            // null Intent.
            if (requestCode == FLAG_PHOTO_CAPTURE) {
                if (TextUtils.isEmpty(mCameraPath)) {
                    return; // 拍照路径出错
                }
                mPhotoList.add(mCameraPath);
                mPhotoAdapter.notifyDataSetChanged();
            }
            if (data == null) return;
            switch (requestCode) {
                case FLAG_PHOTO_ALBUM: {
                    // 相册
                    ArrayList<String> list = data.getStringArrayListExtra("data_key");// 图片本地地址
                    // The album returns local paths under "data_key"; a null or empty list leaves
                    // the grid unchanged.
                    if (list != null && list.size() > 0) {
                        mPhotoList.addAll(list);
                        mPhotoAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case CommonActivity.TYPE_SERVICE_TYPE: {
                    if (data.hasExtra("key_object_service_type")) {
                        mServiceTypeBean = (ServiceTypeBean) data.getSerializableExtra("key_object_service_type");
                        // A new type reloads the tags, and onRequestServiceDetail rebuilds them
                        // with every checked flag cleared.
                        refreshServiceType();
                        // 刷新detail
                        requestServiceDetail();
                    }
                    break;
                }
                case CommonActivity.TYPE_SERVICE_NETWORK:
                    if (data.hasExtra("key_object_service_network")) {
                        mServiceNetworkBean = (NearServiceBean) data.getSerializableExtra("key_object_service_network");
                        refreshServiceNetwork();
                    }
                    break;
                case CommonActivity.TYPE_SERVICE_TIME:
                    if (data.hasExtra("key_object_service_time")) {
                        mServiceTimeBean = (ServiceTime) data.getSerializableExtra("key_object_service_time");
                        refreshServiceTime();
                    }
                    break;
            }
        }
    }

    /**
     * Loads the type's image into the icon and its title into the label; with a null type the
     * views stay as they are.
     */
    public void refreshServiceType() {
        if (mServiceTypeBean != null) {
            image(mServiceTypeBean.getService_img_url(), mItemServerIV);
            mItemServerTV.setText(mServiceTypeBean.getService_title());
        }
    }
    public void refreshServiceNetwork() {
        if (mServiceNetworkBean != null) {
            mItemServiceNetworkTV.setText(mServiceNetworkBean.getTitle());
        }
    }
    public void refreshServiceTime() {
        if (mServiceTimeBean != null) {
            mItemServiceTimeTV.setText(mServiceTimeBean.serviceTime);
        }
    }

    // 请求服务的标签等
    public void requestServiceDetail() {
        if (mServiceTypeBean != null) {
            RequestMap requestMap = new RequestMap(InterfaceConstant.ServiceDetail);
            requestMap.addBody("service_id", mServiceTypeBean.getService_id());
            RequestUtil.callMethod(InterfaceConstant.ServiceDetail, getActivity(), requestMap);
        }
    }
    public void onRequestServiceDetail(String resultData) {
       // When the response has no tags value, the current tags stay as they were.
       String  tagsString = JsonHelper.getJSONValueByKey(resultData, "tags");
        if (!TextUtils.isEmpty(tagsString)) {
            final List<ServiceDetailTagsBean> list = JSONArray.parseArray(tagsString, ServiceDetailTagsBean.class);
            if (mTagsList == null) mTagsList = new ArrayList<>();
            // Clearing first means a reply with an empty array leaves an empty tag row instead of
            // the old tags.
            mTagsList.clear();
            if (list == null || list.size()==0){
                mTagsAdapter.notifyDataSetChanged();
            }else {
                // Every tag gets a new view model, so earlier checked states are lost. For
                // example, a reply listing two tags gives two unchecked chips.
                for (ServiceDetailTagsBean tag : list) {
                    mTagsList.add(new CheckViewVM<>(tag.getTag_name()));
                }
                mTagsAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Missing beans are sent as "", since checkRelease has already refused nulls on the normal
     * path. The phone is re-read and trimmed here instead of relying on the watcher's value.
     */
    public void requestOrderAdd() {
        showProgress();
        RequestMap requestMap = new RequestMap(InterfaceConstant.OrderAdd);
        requestMap.addBody("customer_address", mCurrAddress == null ? "" : mCurrAddress.getAddress());
        requestMap.addBody("customer_address_detail", mCurrAddress == null ? "" : mCurrAddress.getAddress_detail());
        requestMap.addBody("customer_address_area", mCurrAddress == null ? "" : mCurrAddress.getArea());
        mobile = mPhoneET.getText().toString().trim();
        requestMap.addBody("customer_mobile", mobile);
        requestMap.addBody("customer_name", mNameET.getText().toString().trim());
        requestMap.addBody("service_id", mServiceTypeBean == null ? "" : mServiceTypeBean.getService_id());

        StringBuilder builder = new StringBuilder();
        if (mUploadPhotos != null && mUploadPhotos.size() > 0) {
            for (String url : mUploadPhotos) {
                // Commas go only between items, so two URLs a and b give "a,b" and no URLs give
                // "".
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(url);
            }
        }
        requestMap.addBody("service_imgs", builder.toString());
        requestMap.addBody("service_remark", mDetailET.getText().toString());

        builder = new StringBuilder();
        if (mTagsList != null) {
            // Only checked tags are sent, in list order, with the same comma joining as the image
            // URLs.
            for (CheckViewVM<String> vm : mTagsList) {
                if (vm.isChecked()) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(vm.getObj());
                }
            }
        }
        requestMap.addBody("service_tags", builder.toString());
        requestMap.addBody("service_time", mServiceTimeBean == null ? "" : mServiceTimeBean.serviceTime);
        requestMap.addBody("store_id", mServiceNetworkBean == null ? "" : mServiceNetworkBean.getStore_id());
        RequestUtil.callMethod(InterfaceConstant.OrderAdd, getActivity(), requestMap);
    }


    /**
     * After initData the list always holds the placeholder, so this branch is taken. The empty
     * placeholder path is skipped in the loop, so only real photos are uploaded.
     */
    public void uploadPhotoAndRelease() {
        if (mPhotoList != null && mPhotoList.size() != 0) {
            if (mUploadPhotos == null) mUploadPhotos = new ArrayList<>();
            // Cleared on every submit so that a second press does not send the URLs of the first
            // attempt twice.
            mUploadPhotos.clear();
            showProgress();
            // 上传图片
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    // Uploads run one after another on the io thread, and each result goes to
                    // onNext on the main thread.
                    for (String path : mPhotoList) {
                        if (!TextUtils.isEmpty(path)) {
                            String rep = Uploader.upload(path);
                            subscriber.onNext(rep);
                        }
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // The order is sent only after every upload has reported.
                    requestOrderAdd();
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.e("upload img error:" + e.toString());
                    // An upload error still submits the order, carrying whatever URLs were
                    // collected before the failure.
                    requestOrderAdd();
                }

                @Override
                public void onNext(String path) {
                    // An empty upload result is dropped. Each non-empty path is appended to a base
                    // URL read from a system property, with a built-in default when that property
                    // is unset.
                    if (!TextUtils.isEmpty(path)) {
                        mUploadPhotos.add(System.getProperty("melvilio.image.url", "http://images.example") + path);
                        LogUtil.e("upload img Path:" + path);
                    }
                }
            });
        } else {
            requestOrderAdd();
        }

    }

    /**
     * 检查是否可以提交
     *
     * @return true 为可以，其他为不可以
     */
    public boolean checkRelease() {
        // 校验参数的合法性
        if (mServiceTypeBean == null) {
            // 服务
            showToast("请选择服务类型");
        } else if (TextUtils.isEmpty(mNameET.getText().toString().trim())) {
            // Checks run in this order, and only the first missing field is reported. The phone
            // check only requires non-empty text.
            showToast("请输入姓名");
        } else if (TextUtils.isEmpty(mPhoneET.getText().toString().trim())) {
            showToast("请输入有效的电话号码");
        } else if (mCurrAddress == null) {
            showToast("请选择服务地址");
        } else if (mServiceTimeBean == null) {
            showToast("请选择服务时间");
        } else if (mServiceNetworkBean == null) {
            showToast("请选择服务网点");
        } else {
        // Reached only when every required field is set.
        return true;
        }
        return false;
    }

    public void onRequestOrderAdd(String resultData) {
        // 回到首页的订单列表
        Intent intent = ((WLApplication) WLApplication.app()).getWLService().getMainService().getMainService(getAndActivity());
        intent.putExtra("key_home_position", 2);
        intent.putExtra("key_home_position_order", 2);

        // The parsed order travels to the main screen as an extra.
        Indent indent = JSON.parseObject(resultData, Indent.class);
        intent.putExtra("key_object_indent", indent);

        String orderStatus = indent.getOrder_status();
        // Both branches open the main screen and finish the host activity. Any status other than
        // "2" also requests the app key afterwards.
        if ("2".equals(orderStatus)) {
            startActivity(intent);
            getAndActivity().finish();
        } else {
            // 其他状态额外更新appkey
            startActivity(intent);
            getAndActivity().finish();
            ((WLApplication) WLApplication.app()).getWLService().getAppKeyService().getAppKey();
        }
    }

    @Override
    public void onClickFootBtn() {
        // The order is submitted only when checkRelease passes; photos are uploaded first and then
        // requestOrderAdd is called.
        super.onClickFootBtn();
        // 点击确定按钮
        if (checkRelease()) { //下订单
            uploadPhotoAndRelease();
        }
    }

    /**
     * Shows mTagsList as selectable chips and writes each tap straight into the checked flag that
     * requestOrderAdd reads.
     */
    class MyTagsAdapter extends RecyclerView.Adapter<MyTagsAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_edit_order_recycler, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The tag's text and its checked style are shown here, as a recycled holder keeps the
            // colors of its previous tag; the click handler changes them with the flag.
            holder.text.setText(mTagsList.get(position).getObj());
            holder.text.setTextColor(Color.parseColor(mTagsList.get(position).isChecked() ? "#FFFFFF" : "#999999"));
            holder.text.setBackgroundResource(mTagsList.get(position).isChecked() ? R.drawable.shape_corners_green : R.drawable.shape_corners_white_storke_gray);

            // A new listener is set on every bind, so a recycled holder always toggles the tag it
            // currently shows. The click changes the view and the flag directly without notifying
            // the adapter.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTagsList.get(position).isChecked()) {
                        holder.text.setTextColor(Color.parseColor("#999999"));
                        holder.text.setBackgroundResource(R.drawable.shape_corners_white_storke_gray);
                        mTagsList.get(position).setChecked(false);
                    } else {
                        holder.text.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.text.setBackgroundResource(R.drawable.shape_corners_green);
                        mTagsList.get(position).setChecked(true);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Depends on initData having created mTagsList before the adapter was set.
            return mTagsList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView text;
            public LinearLayout layout;

            public ViewHolder(View v) {
                super(v);
                text = (TextView) v.findViewById(R.id.text);
                layout = (LinearLayout) v.findViewById(R.id.layout);
            }
        }

    }


    /**
     * Backs the photo grid with mPhotoList, drawing the placeholder as the upload button.
     */
    class MyGridAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Includes the placeholder, so a list with no photos still shows one cell.
            return mPhotoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPhotoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated for each call, and convertView is not reused.
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_add_photo, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Cell side = (screen width - margin * 2 - dip2Px(120)) / 5; the margin is in px
            // already. For example, 1080 px wide at density 3 gives (1080 - 60 - 360) / 5 = 132 px
            // per square cell.
            int mWidth = UIUtils.getWidth(getActivity()) - ((int) getActivity().getResources().getDimension(R.dimen.default_margin)) * 2 - UIUtils.dip2Px(getActivity(), 120);
            // Five equal square cells fit across one row.
            mWidth = mWidth/5;// 每行显示5个
            params.width = mWidth;
            params.height = mWidth;
            imageView.setLayoutParams(params);
            // 第一个按钮
            if (position == 0) {
                // The placeholder at position 0 always shows the upload icon; every other cell
                // loads its local path.
                imageView.setImageResource(R.drawable.icon_upload);
            }else {
                image(mPhotoList.get(position),imageView);
            }
            return view;
        }
    }


}
