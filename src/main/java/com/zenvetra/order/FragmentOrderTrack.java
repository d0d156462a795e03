/*
 * Lets the user write a tracking note for an order, attach photos or a short video, and post them.
 * A grid shows the attachment list, whose first slot is an empty-string placeholder drawn as the
 * upload icon. Tapping that slot checks camera and storage permissions, then offers camera, album
 * or video, and each result is appended to the list. The foot button requires note text, uploads
 * every non-empty path on an io thread and turns each returned path into a full image URL. It then
 * sends the OrderTrack request with the note, the user or worker type and the joined URLs. A
 * successful post opens the unpaid-order screen for orderSn and closes this one.
 */
package com.zenvetra.order;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvetra.R;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.base.WLApplication;
import com.zenvetra.constant.AppConstants;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.upload.upyun.Uploader;
import com.zenvetra.utils.LogUtil;
import com.zenvetra.view.MyGridView;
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

public class FragmentOrderTrack extends BaseFragment {

    @Override
    public void bindView(View mainView) {
        super.bindView(mainView);
        // The client type decides whether requestOrderTrack posts the track as User or Worker.
        isPersonal = ((WLApplication) WLApplication.app()).getWLService().getClientTypeService().isPersonal();
        // initData must run before the adapter and listeners are set up, since all of them read
        // mPhotoList.
        initData(mainView);
        Bundle bundle = getArguments();
        // Without arguments, orderId and orderSn stay null.
        if (bundle!=null){
            orderId = bundle.getString("orderId");
            orderSn = bundle.getString("orderSn");
        }
        mPhotoAdapter = new MyGridAdapter();
        gridView.setAdapter(mPhotoAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the placeholder slot at position 0 starts adding; taps on attachments do
                // nothing.
                if (position == 0) {
                    checkAndAddPhoto();
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and cannot be removed, which keeps it at the head
                // of the list. Any other position drops that attachment; for example, with entries
                // placeholder, a, b, a long press on position 2 removes b.
                if (position == 0 || position >= mPhotoList.size()) {
                    return false;
                }

                mPhotoList.remove(position);
                mPhotoAdapter.notifyDataSetChanged();
                return false;
            }

        });
    }

    private void initData(View mainView) {
        gridView = (MyGridView) mainView.findViewById(R.id.order_track_grid_view);
        editOrderTrack = (EditText) mainView.findViewById(R.id.edit_order_track);
        // Index 0 holds an empty string as the upload-icon slot and real paths follow from index
        // 1; the adapter and the upload loop both rely on this layout.
        mPhotoList = new ArrayList<String>();
        mPhotoList.add("");


    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_order_track;
    }

    @Override
    public String getPageName() {
        return FragmentOrderTrack.class.getSimpleName();
    }

    @Override
    public void onSuccess(InterfaceConstant type, String responseData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_sn", orderSn);
        CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_INDENT_UNPAID,bundle);
        getActivity().finish();
    }

    @Override
    public void onFail(InterfaceConstant type, String msg) {
        showToast(msg);
    }

    @Override
    public boolean isDisplayDefaultFoot() {
        setFootBtnText("发表记录");
        return true;

    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        setActionTVTitle("跟踪记录");
        return true;
    }


    @Override
    public void onClickFootBtn() {
        // Nothing is uploaded or sent unless checkRelease accepts the note text.
        if (checkRelease()) {
            uploadPhotoAndRelease();
        }
    }

    private void uploadPhotoAndRelease() {
        showProgress();
        // After initData, mPhotoList keeps its placeholder, so the upload branch runs. With no
        // attachments it emits nothing, completes at once and sends the track without images.
        if (mPhotoList == null || mPhotoList.size() == 0) {
            requestOrderTrack();
        } else {
            //上传图片
            if (mUploadPhotos == null) {
                mUploadPhotos = new ArrayList<>();
            }
            // Cleared so that URLs from an earlier attempt are not sent again.
            mUploadPhotos.clear();
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    // Uploads run one after another on the io scheduler, in list order; the
                    // placeholder is skipped because it is empty.
                    for (String path : mPhotoList) {
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        // Only paths containing ".mp4" go through uploadVideo; everything else goes
                        // through upload.
                        if (path.contains(".mp4")) {
                            subscriber.onNext(Uploader.uploadVideo(path));
                            continue;
                        }
                        subscriber.onNext(Uploader.upload(path));
                    }
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            // All uploads have finished here, so mUploadPhotos holds every URL
                            // that came back.
                            requestOrderTrack();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e("upload img error:" + e.toString());
                            // An upload failure ends the stream, but the track is still sent,
                            // carrying only the URLs collected before the error.
                            requestOrderTrack();
                        }

                        @Override
                        public void onNext(String path) {
                            if (!TextUtils.isEmpty(path)) {
                                // Each returned path is appended to the image host. An empty
                                // result adds no URL.
                                mUploadPhotos.add(System.getProperty("melvilio.image.url", "http://images.example") + path);
                                LogUtil.e("upload img Path:" + path);
                            }
                        }
                    });
        }
    }

    private void requestOrderTrack() {
        // Reached on the main thread, either directly or after the upload stream ends.
        showProgress();
        RequestMap requestMap = new RequestMap(InterfaceConstant.OrderTrack);
        requestMap.addBody("order_id", orderId);
        // The note is trimmed, matching the check in checkRelease.
        requestMap.addBody("track_content", editOrderTrack.getText().toString().trim());
        if (isPersonal) {
            requestMap.addBody("track_type", "User");
        } else {
            requestMap.addBody("track_type", "Worker");
        }

        //添加图片地址
        if (mUploadPhotos != null && mUploadPhotos.size() > 0) {
            StringBuilder paths = new StringBuilder();
            for (String path : mUploadPhotos) {
                if (paths.toString().length() > 0) {
                    paths.append(",");
                }
                paths.append(path);
            }
            requestMap.addBody("track_images", paths);
        }
        // The reply arrives in onSuccess or onFail.
        RequestUtil.callMethod(InterfaceConstant.OrderTrack,getActivity(),requestMap);
    }

    private boolean checkRelease() {
        // Text of only spaces counts as empty, as it is trimmed when sent.
        if (TextUtils.isEmpty(editOrderTrack.getText().toString().trim())) {
            showToast("请输入详情描述或备注");
            return false;
        }
        return true;
    }


    // 编辑内容
    EditText editOrderTrack;
    // Photo
    private final int FLAG_PHOTO_CAPTURE = 0x19;   // 25
    /**
     * Request code for the video capture; together with the photo and album codes it lets
     * onActivityResult tell the results apart.
     */
    private final int FLAG_VIDEO_CAPTURE = 0x16;   // 22
    private final int FLAG_PHOTO_ALBUM = 0x15;     // 21
    /**
     * Request code for the camera and storage permission request, matched in
     * onRequestPermissionsResult.
     */
    private final int FLAG_PERMISSIONS = 0x1A;     // 26

    /**
     * Set just before the camera is launched and read back in onActivityResult, since the capture
     * result is matched to this file path.
     */
    private String mCameraPath;                    // 相机路径
    /**
     * Same role as mCameraPath, for the video capture.
     */
    private String mVideoPath;                     // 摄像路径
    MyGridView gridView;                           // 图片显示GridView
    /**
     * Attachment paths behind the grid, placeholder first.
     */
    private List<String> mPhotoList;       // 图片路径
    /**
     * Full URLs built from upload results, rebuilt on each post.
     */
    private List<String> mUploadPhotos;    // 上传的图片路径
    MyGridAdapter mPhotoAdapter;                   // GridViewAdapter
    /**
     * The list may reach this many attachments plus the placeholder, because choiceAddPhotoDialog
     * stops only once the list size exceeds this value.
     */
    private static final int FAST_MAX_IMAGES_SIZE = 5;        // 最大照片数量
    private String orderId;
    /**
     * True for a personal client; it picks the track_type that is sent.
     */
    private boolean isPersonal;
    private String orderSn;

    /*
     * 检测添加图片
     */
    public void checkAndAddPhoto() {
        // Runtime permissions exist from API 23. The dialog opens at once only when camera and
        // storage are both granted; otherwise onRequestPermissionsResult opens it after the
        // answer.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasreadPermission = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasPermission = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA);
            if (hasreadPermission == PackageManager.PERMISSION_GRANTED
                    && hasPermission == PackageManager.PERMISSION_GRANTED) {
                choiceAddPhotoDialog();
            } else {
                // Camera is listed first and storage second, and onRequestPermissionsResult reads
                // the results in that order.
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, FLAG_PERMISSIONS);
            }
        } else {
            // 6.0以下无需动态申请权限
            choiceAddPhotoDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == FLAG_PERMISSIONS) {
            // Index 0 is the camera and index 1 is storage. The dialog opens whatever the answer;
            // a denial only shows a toast. An interrupted request comes back empty, a
            // cancellation: nothing opens.
            if (grantResults.length < 2) {
                return;
            }
            if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
                showToast("权限获取成功");
            }
            if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                showToast("您已经拒绝相册权限，相册使用会受到影响");
            }
            choiceAddPhotoDialog();
        }
    }

    /*
       *添加图片弹出窗
       */
    public void choiceAddPhotoDialog() {
        // The size includes the placeholder, so adding stops at five attachments: at size 6 this
        // toast shows and nothing opens.
        int sizeOfPhotoList = mPhotoList.size();
        if (sizeOfPhotoList > FAST_MAX_IMAGES_SIZE) {
            showToast(String.format("照片数超过%d张，不可添加，如需更改请长按删除",
                    FAST_MAX_IMAGES_SIZE));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择")
                .setSingleChoiceItems(new String[]{"拍照", "相册","视频"}, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0:
                                // Returning here skips the dismiss at the end, so the dialog stays
                                // open.
                                if (!CameraUtil.hasCamera(getActivity())) {
                                    showToast("无可用拍照应用");
                                    return;
                                }
                                try {
                                    // The temp path is stored in mCameraPath before launch so
                                    // onActivityResult can add it. An IOException is only logged,
                                    // and the dialog is still dismissed.
                                    mCameraPath = CameraUtil.createCameraTempPath(AppConstants.PATH_CAMERA_PATH);
                                    LogUtils.e("camera path:" + mCameraPath);
                                    //调用系统的拍照功能
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"
                                    //指定调用相机拍照后照片的储存路径
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraPath)));
                                    try {
                                        // If the camera fails to start, a toast shows, and nothing
                                        // is added because no capture result arrives.
                                        startActivityForResult(intent, FLAG_PHOTO_CAPTURE);
                                    } catch (Exception e) {
                                        showToast("相机打开失败，请检查是否打开拍照权限");
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                // Free slots, not counting the placeholder. For example, with two
                                // attachments the size is 3, so 5 - 3 + 1 = 3 may still be picked.
                                int fastMaxCount = FAST_MAX_IMAGES_SIZE - mPhotoList.size() + 1;
                                if (fastMaxCount > 0) {
                                    startActivityForResult(
                                            PhotoAlbumDirFunctionActivity
                                                    .getLaunchIntentMultipleChoice(getActivity(), fastMaxCount),
                                            FLAG_PHOTO_ALBUM);
                                    break;
                                }
                                return;
                            case 2:
                                if (!CameraUtil.hasCamera(getActivity())) {
                                    showToast("无可用拍照应用");
                                    return;
                                }
                                try {
                                    // Works like the photo case, but the capture is limited to ten
                                    // seconds at low quality and the file path is kept in
                                    // mVideoPath.
                                    mVideoPath = CameraUtil.createVideoTempPath(AppConstants.PATH_CAMERA_PATH);
                                    LogUtils.e("camera path:" + mVideoPath);
                                    //调用系统的摄像功能
                                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                    // 限定时长10秒
                                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,10);
                                    // 视频质量0-不清晰 1-清晰
                                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,0);
                                    //指定摄像后视频的储存路径
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mVideoPath)));
                                    try {
                                        startActivityForResult(intent, FLAG_VIDEO_CAPTURE);
                                    } catch (Exception e) {
                                        showToast("相机打开失败，请检查是否打开拍照权限");
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                        // Reached after each case that breaks, so the dialog closes once a source
                        // is launched or its launch has failed.
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed captures add nothing. The checks below are separate, and each
        // matches its own request code.
        if (resultCode == Activity.RESULT_OK) {// 成功
            if(requestCode==FLAG_VIDEO_CAPTURE){
                if (TextUtils.isEmpty(mVideoPath)) {
                    return;
                }
                // The video joins the same list as the photos; uploadPhotoAndRelease tells it
                // apart by a path that contains ".mp4".
                mPhotoList.add(mVideoPath);
                mPhotoAdapter.notifyDataSetChanged();
                LogUtil.e(mVideoPath.toString());
            }
            // 相机返回
            if (requestCode == FLAG_PHOTO_CAPTURE) {
                if (TextUtils.isEmpty(mCameraPath)) {
                    return;
                }
                mPhotoList.add(mCameraPath);
                mPhotoAdapter.notifyDataSetChanged();
            }

            // 获取相册返回
            if (data != null && requestCode == FLAG_PHOTO_ALBUM) {
                // The album picker returns the chosen paths under "data_key". They are appended
                // after the existing entries, so the placeholder stays first.
                ArrayList<String> photoList = data
                        .getStringArrayListExtra("data_key");
                if (photoList != null && photoList.size() > 0) {
                    mPhotoList.addAll(photoList);
                    mPhotoAdapter.notifyDataSetChanged();
                }
            }

        }

    }

    /**
     * GridView适配器
     *
     */
    class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts the placeholder, so an empty attachment list still shows one cell.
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
            View view = getActivity().getLayoutInflater().inflate(
                    R.layout.item_add_photo, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // Cells are square, five to a row; the margin is in px already. For example, a
            // 1080 px screen at density 3 gives (1080 - 60 - 360) / 5 = 132 px per side.
            int width = (UIUtils.getWidth(getActivity())
                    - (int) getActivity().getResources()
                                    .getDimension(R.dimen.default_margin)
                                    * 2 - UIUtils.dip2Px(getActivity(), 120)) / 5; // 每行5个item
            lp.width = width;
            lp.height = width;
            imageView.setLayoutParams(lp);

            // The placeholder slot shows the upload icon; each other slot loads its path through
            // image from the base fragment.
            if (position == 0) {
                imageView.setImageResource(R.drawable.icon_upload);
            } else {

                image(mPhotoList.get(position), imageView);
            }
            return view;
        }
    }
}
