/*
 * Drives an order review screen. It shows the service details passed in the arguments and collects
 * an overall satisfaction choice, four star ratings, free text and up to five photos, then uploads
 * the photos and posts the review. The OrderEvaluate object is the shared state: the face buttons,
 * rating bars and text check write into it, and requestCommentAdd reads it into the request body.
 * mPhotoList backs the photo grid, with an empty string at index 0 standing for the add tile, so
 * the counts and indexes below are offset by one. Submitting runs checkRelease, then
 * uploadPhotoAndRelease, which uploads each local photo off the main thread and sends the request
 * only after that.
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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetra.R;
import com.zenvetra.api.entity.order.OrderEvaluate;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.constant.AppConstants;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.upload.upyun.Uploader;
import com.zenvetra.utils.LogUtil;
import com.zenvetra.utils.UPaiUtils;
import com.zenvetra.view.MyGridView;
import com.alreza.lib.utils.CameraUtil;
import com.alreza.lib.utils.LogUtils;
import com.alreza.lib.utils.SharedPreferencesHelper;
import com.alreza.lib.utils.UIUtils;
import com.alreza.lib.view.photoalbum.PhotoAlbumDirFunctionActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener for the three satisfaction faces; the other views get anonymous
 * listeners in bindView and initData.
 */
public class FragmentOrderComment extends BaseFragment implements View.OnClickListener {
    LinearLayout lineVeryGood, lineCommonly, lineDissatisfied;
    TextView tvType;
    TextView tvSn;
    TextView tvStore;
    EditText editComment;
    TextView estimateRegulation;

    RatingBar rtAttitude,rtQuality,rtTechnology,rtSpeed;
    TextView tvAttitude,tvQuality,tvTechnology,tvSpeed;
    MyGridView gridView;
    MyGridAdapter mPhotoAdapter;
    /**
     * Paths shown in the photo grid. Index 0 holds the empty placeholder for the add tile, which
     * the long-click handler never removes, and camera or album paths are appended after it.
     */
    private List<String> mPhotoList;
    /**
     * Paths returned by the uploader, each joined to the image host; refilled on each submit and
     * read by requestCommentAdd.
     */
    private List<String> mUploadPhotos;

    /**
     * Review being built; it is created in initData, so every access below assumes initData has
     * already run.
     */
    private OrderEvaluate evaluate;

    /**
     * Photo limit, not counting the placeholder, so with it the list holds at most six entries
     * when filled one at a time.
     */
    private static final int FAST_MAX_IMAGES_SIZE = 5;

    ImageView imgVeryGood;
    ImageView imgCommonly;
    ImageView imgDissatisfied;
    TextView tvGood,tvCommonly,tvDissatisfied;

    /**
     * Target file of the last camera launch, read back in onActivityResult to add the captured
     * photo.
     */
    private String mCameraPath;
    /**
     * Request codes that tell camera and album results apart in onActivityResult, plus the code
     * for the permission request.
     */
    private final int FLAG_PHOTO_CAPTURE = 250;
    private final int FLAG_PHOTO_ALBUM = 251;
    private final int FLAG_PERMISSIONS = 256;

    /**
     * Overall score codes sent as evaluate_score; onSuccess maps them to the ids 0, 1 and 2.
     */
    private final String GOOD = "3";
    private final String COMMONLY = "2";
    private final String DISSATISFIED = "1";

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        // initData must run first, because it finds the views and creates evaluate, and the
        // argument handling below uses both.
        initData(rootView);
        if (this.getArguments() != null) {
            Bundle bundle = this.getArguments();
            if (!TextUtils.isEmpty(bundle.getString("service_type"))) {
                tvType.setText(bundle.getString("service_type"));
            }
            // Serial and worker appear only when both are present, joined by a tab.
            if (!TextUtils.isEmpty(bundle.getString("service_sn")) && !TextUtils.isEmpty(bundle.getString("service_worker"))) {
                tvSn.setText(bundle.getString("service_sn") + "\t" + bundle.getString("service_worker"));
            }
            if (!TextUtils.isEmpty(bundle.getString("service_store"))) {
                tvStore.setText(bundle.getString("service_store"));
            }
            // The order number is the only argument stored on the review; the other arguments are
            // for display only.
            if (!TextUtils.isEmpty(bundle.getString("order_sn"))) {
                evaluate.setOrder_sn(bundle.getString("order_sn"));
            }
        }
        estimateRegulation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_ESTIMATE_REGULATION);
            }
        });
        mPhotoAdapter = new MyGridAdapter();
        gridView.setAdapter(mPhotoAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile at index 0 opens the picker; taps on photos do nothing.
                if (position == 0) {
                    checkAndAddPhoto();
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Long press deletes a photo and refreshes the grid. Index 0 is skipped so the add
                // tile stays. Returning false leaves the event unconsumed.
                if (position != 0 && position < mPhotoList.size()) {
                    mPhotoList.remove(position);
                    mPhotoAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
    }
    /**
     * Binds the views, seeds the photo list with its placeholder, creates evaluate and wires the
     * four rating bars, so that each change is written into evaluate as a string and shown next to
     * its bar.
     */
    private void initData(View rootView){
        rootView.findViewById(R.id.order_comment_very_good).setOnClickListener(this);
        rootView.findViewById(R.id.order_comment_commonly).setOnClickListener(this);
        rootView.findViewById(R.id.order_comment_dissatisfied).setOnClickListener(this);
        lineVeryGood= (LinearLayout)rootView.findViewById(R.id.order_comment_very_good);
        lineCommonly= (LinearLayout)rootView.findViewById(R.id.order_comment_commonly);
        lineDissatisfied= (LinearLayout)rootView.findViewById(R.id.order_comment_dissatisfied);

        editComment = (EditText) rootView.findViewById(R.id.comment_content);
        estimateRegulation = (TextView) rootView.findViewById(R.id.estimate_regulation);
        gridView = (MyGridView) rootView.findViewById(R.id.order_comment_add_photo);

        tvType=tv(R.id.order_comment_service_type);
        tvSn=tv(R.id.order_comment_service_sn);
        tvStore=tv(R.id.order_comment_service_store);

        rtAttitude=(RatingBar) rootView.findViewById(R.id.rt_attitude);
        rtQuality=(RatingBar) rootView.findViewById(R.id.rt_quality);
        rtTechnology=(RatingBar) rootView.findViewById(R.id.rt_technology);
        rtSpeed=(RatingBar) rootView.findViewById(R.id.rt_speed);
        tvAttitude=tv(R.id.tv_score_attitude);
        tvQuality=tv(R.id.tv_score_quality);
        tvTechnology=tv(R.id.tv_score_technology);
        tvSpeed=tv(R.id.tv_score_speed);

        imgVeryGood=iv(R.id.img_very_good);
        imgCommonly=iv(R.id.img_commonly);
        imgDissatisfied=iv(R.id.img_dissatisfied);

        tvGood=tv(R.id.tv_verygood);
        tvCommonly=tv(R.id.tv_commonly);
        tvDissatisfied=tv(R.id.tv_dissatisfied);

        mPhotoList = new ArrayList<>();
        mPhotoList.add("");
        // Created before the rating listeners below, which write into it on every rating change.
        evaluate=new OrderEvaluate("3","5","5","5","5");

        rtAttitude.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float is stored in its string form, so a rating of 4.5 is stored as "4.5"
                // and shown as "4.5分"; the other three bars follow the same pattern.
                evaluate.setEvaluate_score_attitude(String.valueOf(rating));
                tvAttitude.setText(rating+"分");
            }
        });
        rtQuality.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                evaluate.setEvaluate_score_quality(String.valueOf(rating));
                tvQuality.setText(rating+"分");
            }
        });
        rtSpeed.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                evaluate.setEvaluate_score_speed(String.valueOf(rating));
                tvSpeed.setText(rating+"分");
            }
        });
        rtTechnology.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                evaluate.setEvaluate_score_technical(String.valueOf(rating));
                tvTechnology.setText(rating+"分");
            }
        });
    }

    /**
     * On API 23 and above, both camera and storage permissions must be granted before the dialog
     * opens. If either is missing, both are requested with FLAG_PERMISSIONS and this tap opens
     * nothing.
     */
    public void checkAndAddPhoto() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                choiceAddPhotoDialog();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, FLAG_PERMISSIONS);
            }
        } else {
            choiceAddPhotoDialog();
        }
    }

    public void choiceAddPhotoDialog() {
        // The size includes the placeholder, so the check blocks only once five photos are
        // present: the placeholder plus five photos is six, which exceeds five.
        int photoCount = mPhotoList.size();
        if (photoCount > FAST_MAX_IMAGES_SIZE) {
            showToast(String.format("照片数超过%d张，不可添加，如需更改请长按删除", FAST_MAX_IMAGES_SIZE));
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("选择")
                .setSingleChoiceItems(new String[]{"拍照", "相册"}, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Choice 0 is the camera and choice 1 the album, in the order of the item
                        // array above.
                        switch (which) {
                            case 0:// 拍照
                                // With no camera app, the return leaves the dialog open after the
                                // toast. Otherwise the temp file path is created and stored before
                                // the launch so that onActivityResult can add it.
                                if (CameraUtil.hasCamera(getActivity())) {
                                    try {
                                        mCameraPath = CameraUtil.createCameraTempPath(AppConstants.PATH_CAMERA_PATH);
                                        LogUtils.e("camera path:" + mCameraPath);
                                        Intent intent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraPath)));
                                        try {
                                            // Launch failures are caught and reported by toast
                                            // instead of ending the screen.
                                            startActivityForResult(intent, FLAG_PHOTO_CAPTURE);
                                        } catch (Exception e) {
                                            showToast("相机打开失败，请检查是否打开拍照权限");
                                        }
                                    } catch (IOException e) {
                                        // If the temp path cannot be created, nothing is launched
                                        // and the dialog is still dismissed below.
                                        e.printStackTrace();
                                    }

                                } else {
                                    showToast("无可用拍照应用");
                                    return;
                                }
                                break;
                            case 1:// 相册
                                // Remaining album slots are the limit minus the photo count, where
                                // the count is size minus 1. With only the placeholder this gives
                                // 5 - 1 + 1 = 5; with three photos, 5 - 4 + 1 = 2.
                                int maxSize = FAST_MAX_IMAGES_SIZE - mPhotoList.size() + 1;
                                if (maxSize > 0) {
                                    startActivityForResult(PhotoAlbumDirFunctionActivity.getLaunchIntentMultipleChoice(getActivity(), maxSize)
                                            , FLAG_PHOTO_ALBUM);
                                } else {
                                    // With no slots left, the return keeps the dialog open without
                                    // launching the album.
                                    return;
                                }
                                break;
                        }
                        // Reached only when a branch breaks, that is after a launch attempt or a
                        // failed temp path.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_order_comment;
    }

    @Override
    public String getPageName() {
        return FragmentOrderComment.class.getSimpleName();
    }

    @Override
    public void onSuccess(InterfaceConstant type, String result) {
        LogUtil.e(result);
        Bundle bundle=new Bundle();
        int id=1;
        // Maps the overall score to the id passed on: GOOD gives 0, DISSATISFIED 2, and COMMONLY
        // or any other value 1.
        if(evaluate.getEvaluate_score().equals(GOOD)){
            id=0;
        }else if(evaluate.getEvaluate_score().equals(COMMONLY)){
            id=1;
        }else if(evaluate.getEvaluate_score().equals(DISSATISFIED)){
            id=2;
        }
        bundle.putSerializable("id",id);
        CommonActivity.startCommonActivityForResult(getActivity(),CommonActivity.TYPE_MY_RECOMMEND,bundle);
        // The next screen is started before the host activity is closed.
        getAndActivity().finish();
    }

    @Override
    public void onFail(InterfaceConstant type, String error) {
        showToast(error);
    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        // Sets the action text to the submit label as a side effect, then returns true.
        setActionTVTitle("发表评价");
        return true;
    }

    @Override
    public boolean isDisplayDefaultFoot() {
        // The footer button gets the same submit label; onClickFootBtn handles its taps.
        setFootBtnText("发表评价");
        return true;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Each branch sets the score, highlights the chosen face and its label, and resets the
        // other two, so only one face looks selected.
        if (viewId == R.id.order_comment_very_good) {// 很满意
            evaluate.setEvaluate_score(GOOD);
            imgVeryGood.setImageResource(R.drawable.ic_satisfy_checked1);
            tvGood.setTextColor(Color.rgb(247,85,85));

            imgCommonly.setImageResource(R.drawable.ic_satisfy);
            tvCommonly.setTextColor(Color.BLACK);
            imgDissatisfied.setImageResource(R.drawable.ic_unsatisfy);
            tvDissatisfied.setTextColor(Color.BLACK);
        } else if (viewId == R.id.order_comment_commonly) {//一般
            evaluate.setEvaluate_score(COMMONLY);
            imgVeryGood.setImageResource(R.drawable.ic_satisfy);
            tvGood.setTextColor(Color.BLACK);
            imgCommonly.setImageResource(R.drawable.ic_satisfy_checked);
            tvCommonly.setTextColor(Color.rgb(246,189,53));
            imgDissatisfied.setImageResource(R.drawable.ic_unsatisfy);
            tvDissatisfied.setTextColor(Color.BLACK);
        } else if (viewId == R.id.order_comment_dissatisfied) {//不满意
            evaluate.setEvaluate_score(DISSATISFIED);
            imgVeryGood.setImageResource(R.drawable.ic_satisfy);
            tvGood.setTextColor(Color.BLACK);
            imgCommonly.setImageResource(R.drawable.ic_satisfy);
            tvCommonly.setTextColor(Color.BLACK);
            imgDissatisfied.setImageResource(R.drawable.ic_unsatisfy_checked);
            tvDissatisfied.setTextColor(Color.rgb(153,153,153));
        }
    }
    @Override
    public void onClickFootBtn() {

        // Photos are uploaded and the review posted only when the text and the overall score pass
        // checkRelease.
        if(checkRelease()){
            uploadPhotoAndRelease();
        }
    }
    private boolean checkRelease(){
        // A comment counts as missing when the view is null or its text is empty after trimming.
        if(editComment==null||TextUtils.isEmpty(editComment.getText().toString().trim())){
            showToast("您还没有写评价内容哦");
            return false;
        }else{
            // The trimmed text is saved on evaluate before the score check, so it is kept even
            // when that check fails.
            evaluate.setEvaluate_content(editComment.getText().toString().trim());
            // An empty overall score stops the submission with a prompt.
            if(TextUtils.isEmpty(evaluate.getEvaluate_score())){
                showToast("请给我们的打个总分");
                return false;
            }
            return true;
        }
    }

    public void uploadPhotoAndRelease() {
        showProgress();
        // With no entries at all there is nothing to upload, so the request is sent at once.
        if (mPhotoList == null || mPhotoList.size() == 0) {
            requestCommentAdd();
            return;
        }
        if (mUploadPhotos == null) {
            mUploadPhotos = new ArrayList<>();
        }
        // Cleared so that a repeated submit does not resend paths from an earlier attempt.
        mUploadPhotos.clear();
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Runs on an io thread. Uploads happen one after another in list order, and the
                // empty placeholder is skipped.
                for (String p : mPhotoList) {
                    if (!TextUtils.isEmpty(p)) {
                        subscriber.onNext(Uploader.upload(p));
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                // Delivered on the main thread; the request is sent only after every upload has
                // finished.
                requestCommentAdd();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("upload img error:" + e.toString());
                // A failed upload still submits the review, carrying only the paths gathered
                // before the error.
                requestCommentAdd();
            }

            @Override
            public void onNext(String path) {
                // Empty results from the uploader are dropped, so they never reach
                // evaluate_images.
                if (!TextUtils.isEmpty(path)) {
                    // The returned path is joined to the image host to build the URL that is
                    // sent in evaluate_images.
                    mUploadPhotos.add(System.getProperty("melvilio.image.url", "http://images.example") + path);
                    LogUtil.e("upload img Path:" + path);
                }
            }
        });
    }

    private void requestCommentAdd(){
        showProgress();
        RequestMap map=new RequestMap(InterfaceConstant.CommentAdd);
        // The session header carries the accessToken from shared preferences.
        map.changeHead("session", SharedPreferencesHelper.getInstance(getActivity()).getString("accessToken"));
        // Each field falls back to an empty string when evaluate is null.
        map.addBody("evaluate_content", evaluate==null?"":evaluate.getEvaluate_content());
        map.addBody("evaluate_score",evaluate==null?"":evaluate.getEvaluate_score());
        map.addBody("evaluate_score_attitude",evaluate==null?"":evaluate.getEvaluate_score_attitude());
        map.addBody("evaluate_score_quality",evaluate==null?"":evaluate.getEvaluate_score_quality());
        map.addBody("evaluate_score_speed",evaluate==null?"":evaluate.getEvaluate_score_speed());
        map.addBody("evaluate_score_technical", evaluate == null ? "" : evaluate.getEvaluate_score_technical());
        // The review time is the device's local time when the request is built.
        map.addBody("evaluate_time", getNowTime());
        map.addBody("evaluate_type", evaluate == null ? "" : evaluate.getEvaluate_type());
        map.addBody("order_sn",evaluate==null?"":evaluate.getOrder_sn());
        JSONArray photos;
        // evaluate_images is added only when at least one upload returned a path; entries keep
        // their upload order.
        if (mUploadPhotos != null && mUploadPhotos.size() > 0) {
            photos = new JSONArray();
            for (int i = 0; i < mUploadPhotos.size(); i++) {
                try {
                    photos.put(i, mUploadPhotos.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            map.addBody("evaluate_images", photos);
        }

        RequestUtil.callMethod(InterfaceConstant.CommentAdd, getActivity(), map);
    }
    private String getNowTime(){
        // The pattern puts four spaces between the date and the time.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
        String date = sDateFormat.format(new Date());
        return date;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers add nothing.
        if(resultCode == Activity.RESULT_OK){
            // A camera result adds the temp path stored when the capture was launched; an empty
            // path adds nothing.
            if (requestCode == FLAG_PHOTO_CAPTURE) {
                if (TextUtils.isEmpty(mCameraPath))
                    return;
                mPhotoList.add(mCameraPath);
                mPhotoAdapter.notifyDataSetChanged();
            }
            if (data != null) {
                if (requestCode == FLAG_PHOTO_ALBUM) {
                    // Album picks come back as a string list under data_key and are appended after
                    // the existing photos.
                    ArrayList<String> photos = data.getStringArrayListExtra("data_key");
                    if (photos != null && photos.size() > 0) {
                        mPhotoList.addAll(photos);
                        mPhotoAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * Grid adapter over mPhotoList: position 0 always shows the add icon, and later positions show
     * photos.
     */
    class MyGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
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
            // Inflates a fresh item on each call instead of reusing convertView.
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_add_photo, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Item side = (screen width - 2 * default_margin - dip2Px(120)) / 5; getDimension is in
            // px already. For example, a 1080 px screen at density 3 gives (1080 - 60 - 360) / 5 =
            // 132 px square.
            int parentWidth = UIUtils.getWidth(getActivity()) - (int) getActivity().getResources().getDimension(R.dimen.default_margin) * 2 - UIUtils.dip2Px(getActivity(), 120);
            int item = parentWidth / 5;
            lp.width = item;
            lp.height = item;
            imageView.setLayoutParams(lp);

            // The placeholder at index 0 shows the upload icon instead of loading an image.
            if (position == 0) {
                imageView.setImageResource(R.drawable.icon_upload);
            } else {
                // Paths that CheckUrl accepts are loaded with the "!app.android.zoom" suffix;
                // other paths are loaded as given.
                if (UPaiUtils.CheckUrl(mPhotoList.get(position))) {
                    image(mPhotoList.get(position) + "!app.android.zoom", imageView);
                } else {
                    image(mPhotoList.get(position), imageView);
                }
            }
            return view;
        }
    }
}
