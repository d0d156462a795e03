/*
 * Builds a staff home screen whose list header shows the worker's profile, order counts, two
 * headline links and an exam banner, while the list rows show ads from one ad slot.
 * initRefreshList fires the location lookup and the assessment, worker detail, order count and two
 * ad requests. Their replies come back through onSuccess in any order, and onSuccess sends each
 * one to its renderer by its InterfaceConstant type. The assessment reply and the worker-detail
 * reply share mUrlOnlineExa and showExam, so the exam banner appears only once both have arrived.
 * A location fix stores the city and coordinates and starts the store and server-list requests.
 */
package com.melvilio.staff.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.reflect.TypeToken;
import com.melvilio.staff.R;
import com.melvilio.staff.presenter.PresenterOnlineStore;
import com.zenvetra.api.entity.AdvBean;
import com.zenvetra.api.entity.AdvData;
import com.zenvetra.api.entity.CountDateBean;
import com.zenvetra.api.entity.NearServiceBean;
import com.zenvetra.api.entity.WorkerDetailBean;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.base.RecyclerFragment;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.helper.WLServerInfoHelper;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.utils.JsonHelper;
import com.zenvetra.utils.LogUtil;
import com.alreza.lib.base.AndRecycleAdapter;
import com.alreza.lib.utils.SharedPreferencesHelper;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class FragmentHome extends RecyclerFragment implements View.OnClickListener, AMapLocationListener, PresenterOnlineStore.LocationOnlineStoreView {

    private TextView tvWorkerName;
    private TextView tvWorkingYear;
    private TextView tvFen;
    private ImageView imageView;
    private ImageView mGrade01IV;
    private ImageView mGrade02IV;
    private ImageView mGrade03IV;
    private ImageView mGrade04IV;
    private ImageView mGrade05IV;
    private ImageView myLocation;
    private TextView workAdv1;
    private TextView workAdv2;
    private TextView advTime1;
    private TextView advTime2;
    private ImageView bgExam;
    private ImageView bgBack;
    private ImageView bgGoExam;

    private View mHeadView;
    private TextView tvNewCount;
    private TextView tvTodayCount;
    private TextView tvTomorrowCount;
    private TextView tvLeftAction;

    private ImageView cornerNew;
    private ImageView cornerToday;
    private ImageView cornerTomorrow;

    /**
     * Both are created only in requestLocation and stay null until then.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    private PresenterOnlineStore mPresenterOnlineStore;

    private ViewGroup view;

    /**
     * Holds the headline slot's AdvBean and starts as an empty bean in initRefreshList, so the
     * headline tap handlers can check its list before any reply.
     */
    private AdvBean advList;
    /**
     * Starts true and turns false the first time a worker-detail reply finds an exam url, so the
     * banner is shown at most once per fragment instance.
     */
    private boolean showExam = true;
    /**
     * Stays null until an assessment reply with a non-empty result_data arrives.
     */
    private String mUrlOnlineExa;

    @Override
    public AndRecycleAdapter getAndRecycleAdapter() {
        // The head view is inflated here and nowhere else, and initRefreshList looks up its views,
        // so this method has to run before initRefreshList.
        mHeadView = LayoutInflater.from(getAndActivity()).inflate(R.layout.view_home_head, null);

        mHeadView.findViewById(R.id.home_head_order_new_tv).setOnClickListener(this);
        mHeadView.findViewById(R.id.home_head_order_today_tv).setOnClickListener(this);
        mHeadView.findViewById(R.id.home_head_order_tomorrow_tv).setOnClickListener(this);
        mHeadView.findViewById(R.id.home_head_order_finish_tv).setOnClickListener(this);
        bgExam = (ImageView) mHeadView.findViewById(R.id.im_bg_exam);
        bgBack = (ImageView) mHeadView.findViewById(R.id.im_back_exam);
        bgGoExam = (ImageView) mHeadView.findViewById(R.id.im_go_exam);
        // The corner badges belong to the head view; showCount toggles them before any ad row exists.
        cornerNew = (ImageView) mHeadView.findViewById(R.id.img_view_home_head_corner_new);
        cornerToday = (ImageView) mHeadView.findViewById(R.id.img_view_home_head_corner_today);
        cornerTomorrow = (ImageView) mHeadView.findViewById(R.id.img_view_home_head_corner_tomorrow);

        // The adapter starts with no data. Its rows appear only when refreshAd passes it the
        // filtered list of the second ad slot.
        return new AndRecycleAdapter<AdvData>(getAndActivity(), mHeadView, null) {

            @Override
            public int getItemViewDataType() {
                // Every row uses the same item_home layout, so a single view type is enough.
                return 0;
            }

            @Override
            public AndViewHolder onCreateViewDataHolder(ViewGroup parent, int viewType) {
                return new AndViewHolder(LayoutInflater.from(getAndActivity()).inflate(R.layout.item_home, parent, false)) {
                    ImageView ivNewGoods;
                    TextView tvNewGoods;
                    TextView nearAd;

                    @Override
                    protected void onCreateView(View root) {
                        ivNewGoods = (ImageView) root.findViewById(R.id.img_view_new_goods);
                        tvNewGoods = (TextView) root.findViewById(R.id.tv_view_new_goods);

                        nearAd = (TextView) root.findViewById(R.id.near_ad_activity);
                    }

                    @Override
                    public void onClick(View v, AdvData item) {
                    }

                    @Override
                    public void onBindUpdate(final AdvData item, int position) {
                        // Each row shows the ad's title, its image (which refreshAd may have
                        // replaced with the slot image) and its subject.
                        tvNewGoods.setText(item.getAd_title());
                        image(item.getAd_img_url(), ivNewGoods);
                        nearAd.setText(item.getAd_subject());
                    }

                    @Override
                    public void onItemClick(AdvData item, int position) {
                        // A row tap opens the common H5 page with the ad's title and url under the
                        // keys key_title and key_url. The holder's own onClick does nothing.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("key_title", item.getAd_title());
                        bundle.putSerializable("key_url", item.getAd_url());
                        CommonActivity.startCommonActivityForResult(getActivity(),
                                CommonActivity.TYPE_COMMON_H5, bundle);
                    }
                };
            }
        };
    }

    /**
     * Shows one to five icons: the tier icon comes from which block of five the grade falls in,
     * and the count is the grade's position within that block. For example, "8" falls in 6 to 10,
     * so it uses icon_grade_zuanshi and, matching the 8 in the third condition, shows three icons.
     */
    private void generateGrade(String grade) {
        // All five are hidden first, so a lower grade on a later refresh does not leave icons from
        // an earlier one showing.
        mGrade01IV.setVisibility(View.GONE);
        mGrade02IV.setVisibility(View.GONE);
        mGrade03IV.setVisibility(View.GONE);
        mGrade04IV.setVisibility(View.GONE);
        mGrade05IV.setVisibility(View.GONE);
        int gd = 0;

        try {
            // A null or non-numeric grade throws, is caught and becomes 0, which leaves all icons
            // hidden.
            gd = Integer.valueOf(grade);
        } catch (Exception e) {
            gd = 0;
        }

        // A grade above 20 passes this check but sets no resource and matches no count condition,
        // so every icon stays hidden.
        if (gd > 0) {
            int resourceId = 0;
            if (gd >= 1 && gd <= 5) {
                resourceId = R.drawable.icon_grade_heart;
            } else if (gd >= 6 && gd <= 10) {
                resourceId = R.drawable.icon_grade_zuanshi;
            } else if (gd >= 11 && gd <= 15) {
                resourceId = R.drawable.icon_grade_huangguan;
            } else if (gd >= 16 && gd <= 20) {
                resourceId = R.drawable.icon_grade_jinguan;
            }

            if (gd == 1 || gd == 6 || gd == 11 || gd == 16) {
                mGrade01IV.setVisibility(View.VISIBLE);
                mGrade01IV.setImageResource(resourceId);
            }

            if (gd == 2 || gd == 7 || gd == 12 || gd == 17) {
                mGrade01IV.setVisibility(View.VISIBLE);
                mGrade02IV.setVisibility(View.VISIBLE);

                mGrade01IV.setImageResource(resourceId);
                mGrade02IV.setImageResource(resourceId);
            }

            if (gd == 3 || gd == 8 || gd == 13 || gd == 18) {
                mGrade01IV.setVisibility(View.VISIBLE);
                mGrade02IV.setVisibility(View.VISIBLE);
                mGrade03IV.setVisibility(View.VISIBLE);

                mGrade01IV.setImageResource(resourceId);
                mGrade02IV.setImageResource(resourceId);
                mGrade03IV.setImageResource(resourceId);
            }

            if (gd == 4 || gd == 9 || gd == 14 || gd == 19) {
                mGrade01IV.setVisibility(View.VISIBLE);
                mGrade02IV.setVisibility(View.VISIBLE);
                mGrade03IV.setVisibility(View.VISIBLE);
                mGrade04IV.setVisibility(View.VISIBLE);

                mGrade01IV.setImageResource(resourceId);
                mGrade02IV.setImageResource(resourceId);
                mGrade03IV.setImageResource(resourceId);
                mGrade04IV.setImageResource(resourceId);
            }

            if (gd == 5 || gd == 10 || gd == 15 || gd == 20) {
                mGrade01IV.setVisibility(View.VISIBLE);
                mGrade02IV.setVisibility(View.VISIBLE);
                mGrade03IV.setVisibility(View.VISIBLE);
                mGrade04IV.setVisibility(View.VISIBLE);
                mGrade05IV.setVisibility(View.VISIBLE);

                mGrade01IV.setImageResource(resourceId);
                mGrade02IV.setImageResource(resourceId);
                mGrade03IV.setImageResource(resourceId);
                mGrade04IV.setImageResource(resourceId);
                mGrade05IV.setImageResource(resourceId);
            }
        }
    }

    @Override
    public void initRefreshList() {
        // The presenter is created before requestLocation so that onLocationChanged finds it
        // non-null.
        mPresenterOnlineStore = new PresenterOnlineStore(this);
        advList = new AdvBean();
        tvWorkerName = (TextView) mHeadView.findViewById(R.id.view_home_head_info_name_tv);
        tvWorkingYear = (TextView) mHeadView.findViewById(R.id.view_home_head_info_age);
        tvFen = (TextView) mHeadView.findViewById(R.id.view_home_head_info_fen);
        imageView = (ImageView) mHeadView.findViewById(R.id.view_home_head_info_iv);
        mGrade01IV = (ImageView) mHeadView.findViewById(R.id.fg_grade_01_iv1);
        mGrade02IV = (ImageView) mHeadView.findViewById(R.id.fg_grade_02_iv1);
        mGrade03IV = (ImageView) mHeadView.findViewById(R.id.fg_grade_03_iv1);
        mGrade04IV = (ImageView) mHeadView.findViewById(R.id.fg_grade_04_iv1);
        mGrade05IV = (ImageView) mHeadView.findViewById(R.id.fg_grade_05_iv1);
        myLocation = (ImageView) mHeadView.findViewById(R.id.my_location);
        workAdv1 = (TextView) mHeadView.findViewById(R.id.work_head_adv_1);
        workAdv2 = (TextView) mHeadView.findViewById(R.id.work_head_adv_2);
        advTime1 = (TextView) mHeadView.findViewById(R.id.work_head_adv_time_1);
        advTime2 = (TextView) mHeadView.findViewById(R.id.work_head_adv_time_2);
        workAdv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reads the headline slot's AdvBean at click time. Before that slot's reply,
                // or while it has no entry, the tap opens nothing.
                if (advList.getAd_list() != null && advList.getAd_list().size() > 0) {
                    CommonActivity.jumpCommonH5(getAndActivity(), advList.getAd_list().get(0).getAd_subject(), advList.getAd_list().get(0).getAd_url());
                }
            }
        });
        workAdv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as above, for the second entry.
                if (advList.getAd_list() != null && advList.getAd_list().size() > 1) {
                    CommonActivity.jumpCommonH5(getActivity(), advList.getAd_list().get(1).getAd_subject(), advList.getAd_list().get(1).getAd_url());
                }
            }
        });
        tvNewCount = (TextView) mHeadView.findViewById(R.id.tv_view_home_head_count_new);
        tvTomorrowCount = (TextView) mHeadView.findViewById(R.id.tv_view_home_head_count_tomorrow);
        tvTodayCount = (TextView) mHeadView.findViewById(R.id.tv_view_home_head_count_today);
        tvLeftAction = (TextView) mHeadView.findViewById(R.id.home_action_left_tv);

        // Each request is asynchronous, so the views below may be filled in any order as their
        // replies arrive.
        requestLocation();
        myLocation.setOnClickListener(v -> startActivity(new Intent(getActivity(), NearMapActivity.class)));
        requestWorkerStartAssessment();
        requestWorkerDetail();
        requestCountDate();
        // Each of the two slot ids is matched again in refreshAd: the first fills the headlines
        // and the second fills the list rows.
        requestAdv("580ec256df46c6518c30acb9");
        requestAdv("57ff1d3bdf46c63623a50493");

    }

    private void requestLocation() {
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationOption = new AMapLocationClientOption();
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
            }
        });
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // With once-location set, a single fix is delivered per startLocation call, so the city is
        // resolved once per initRefreshList.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationListener(this);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    private void requestWorkerDetail() {
        RequestMap requestmap = new RequestMap(InterfaceConstant.WorkerDetail);
        RequestUtil.callMethod(InterfaceConstant.WorkerDetail, getActivity(), requestmap);
    }

    private void requestWorkerStartAssessment() {
        RequestMap requestmap = new RequestMap(InterfaceConstant.WorkerStartAssessment);
        RequestUtil.callMethod(InterfaceConstant.WorkerStartAssessment, getActivity(), requestmap);
    }

    /**
     * Asks for one ad slot's entries in ascending "order". The reply carries the slot id, and
     * refreshAd uses that id to decide where the entries go.
     */
    public void requestAdv(String adv_id) {
        RequestMap requestMap = new RequestMap(InterfaceConstant.Adv);
        requestMap.addBody("adv_id", adv_id);
        requestMap.addBody("order_by", "order asc");
        RequestUtil.callMethod(InterfaceConstant.Adv, getActivity(), requestMap);
    }

    private void requestCountDate() {
        RequestMap requestMap = new RequestMap(InterfaceConstant.OrderCountDate);
        RequestUtil.callMethod(InterfaceConstant.OrderCountDate, getActivity(), requestMap);
    }

    @Override
    public void refreshingPullDown() {
        // Ends the pull animation at once and then refetches only the worker detail and the
        // counts. The ads, the assessment and the location are not requested again here.
        onRefreshComplete();
        requestWorkerDetail();
        requestCountDate();
    }

    @Override
    public void refreshingMore() {
    }

    @Override
    public void onRequestOnline(int pageIndex, int size) {

    }

    @Override
    public String getPageName() {
        return FragmentHome.class.getSimpleName();
    }


    @Override
    public void onSuccess(InterfaceConstant type, String json) {
        // A reply without result_data, or with an empty one, is ignored for every type, including
        // the assessment url.
        String resultData = JsonHelper.getJSONValueByKey(json, "result_data");

        if (!TextUtils.isEmpty(resultData)) {
            if (type.equals(InterfaceConstant.OrderCountDate)) {
                showCount(resultData);
            } else if (type.equals(InterfaceConstant.Adv)) {
                refreshAd(JsonHelper.parserJson2Object(resultData, AdvBean.class));
            } else if (type.equals(InterfaceConstant.WorkerDetail)) {
                onRequestWorkerDetail(JSON.parseObject(resultData, WorkerDetailBean.class));
            }

            // The stored url is what lets onRequestWorkerDetail show the exam banner on a later
            // worker-detail response; while the banner waits, the worker detail is asked again, as
            // its reply may have come first.
            if (type.equals(InterfaceConstant.WorkerStartAssessment)) {
                mUrlOnlineExa = JsonHelper.getJSONValueByKey(resultData, "url");
                if (showExam) {
                    requestWorkerDetail();
                }
            }
        }
    }

    private void onRequestWorkerDetail(WorkerDetailBean workerDetailBean) {
        if (workerDetailBean != null) {
            // The name line reads job_number, then a dash, then worker_name.
            tvWorkerName.setText(workerDetailBean.job_number + "-" + workerDetailBean.worker_name);
            tvWorkingYear.setText(workerDetailBean.working_years);
            tvFen.setText(workerDetailBean.worker_experiences + "分");
            // generateGrade and the avatar load need the grade views that initRefreshList looked
            // up.
            generateGrade(workerDetailBean.working_grade);
            image(workerDetailBean.gravatar_img_url, imageView);

            // While no assessment reply has arrived, a worker-detail reply updates the profile
            // only and leaves showExam as it is.
            if (mUrlOnlineExa != null) {
                if (showExam) {
                    bgBack.setVisibility(View.VISIBLE);
                    bgExam.setVisibility(View.VISIBLE);
                    bgGoExam.setVisibility(View.VISIBLE);

                    bgGoExam.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the exam with the url held at click time. The fresh assessment
                            // request only updates mUrlOnlineExa later, and since showExam is
                            // false by then, it does not refetch the worker detail.
                            requestWorkerStartAssessment();
                            CommonActivity.jumpCommonH5(getAndActivity(), "在线考核", mUrlOnlineExa);
                        }
                    });

                    // Back only hides the three banner views. The banner does not return in this
                    // fragment instance because showExam is already false.
                    bgBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bgBack.setVisibility(View.GONE);
                            bgExam.setVisibility(View.GONE);
                            bgGoExam.setVisibility(View.GONE);
                        }
                    });
                }

                showExam = false;
            }
        }
    }

    private void refreshAd(AdvBean advList) {
        // A null list is treated as empty: the headline branch then fills nothing and the row
        // branch clears the rows.
        List<AdvData> ad_list = advList.getAd_list();

        if (ad_list == null) {
            ad_list = new ArrayList<>();
        }
        int size = ad_list.size();
        for (int i = 0; i < size; i++) {
            // An item with no image gets the slot's adv_img as its image.
            if (TextUtils.isEmpty(ad_list.get(i).getAd_img_url())) {
                ad_list.get(i).setAd_img_url(advList.getAdv_img());
            }
        }
        // Ids that match neither slot are dropped without any view change.
        if (advList.getAdv_id().equals("580ec256df46c6518c30acb9")) {
            // The headline taps read the headline slot, not the ad rows' slot that may come later.
            this.advList = advList;
            // A slot with fewer than two entries fills only the headlines it has.
            if (ad_list.size() > 0) {
                workAdv1.setText(advList.getAd_list().get(0).getAd_title());
                String time = advList.getAd_list().get(0).getCreate_time();
                // Only the first ten characters of create_time are shown.
                advTime1.setText(time.substring(0, 10));
            }
            if (ad_list.size() > 1) {
                workAdv2.setText(advList.getAd_list().get(1).getAd_title());
                String time1 = advList.getAd_list().get(1).getCreate_time();
                advTime2.setText(time1.substring(0, 10));
            }
            LogUtil.e("新闻动态");
        } else if (advList.getAdv_id().equals("57ff1d3bdf46c63623a50493")) {
            // The data list is never filled, so the log below prints an empty list.
            List<AdvData> data = new ArrayList<>();
            LogUtil.e("ssssssssssssssssssss");
            for (int i = 0; i < ad_list.size(); i++) {
                // Keeps only the entries whose ad_status is "2", removing the others in place, and
                // i-- re-checks the index that now holds the next entry. For example, statuses [2,
                // 1, 1, 2] reduce to [2, 2].
                if (!ad_list.get(i).getAd_status().equals("2")) {
                    ad_list.remove(i);
                    i--;
                }
            }

            // The adapter receives the same list object that was filtered in place.
            mAdapter.setData(ad_list);
            LogUtil.e(data.toString());
        }
    }

    /**
     * Parses the count list and builds today's and tomorrow's dates as yyyy-MM-dd strings in the
     * device's default time zone, then matches each entry against them. Entries with neither date
     * are skipped.
     */
    private void showCount(String resultData) {
        Type type = new TypeToken<ArrayList<CountDateBean>>() {
        }.getType();
        ArrayList<CountDateBean> countDateList;
        countDateList = JsonHelper.parserJson2List(resultData, type);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date();
        String todayTime = formatter.format(today);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(today);
        // Calendar carries month and year rollover, so the last day of a month gives the first day
        // of the next one.
        calendar.add(Calendar.DATE, 1);
        Date tomorrow = calendar.getTime();
        String tomorrowTime = formatter.format(tomorrow);

        if (countDateList != null) {
            for (CountDateBean countdate : countDateList) {
                // An entry with assigned_time counts only as a new order for today. Its
                // service_date is not read, because of the else-if below.
                if (countdate.assigned_time != null) {

                    if (countdate.assigned_time.equals(todayTime)) {
                        // Only this branch makes a count and its corner badge visible. The today
                        // and tomorrow counts change their text and keep the visibility they
                        // already have.
                        tvNewCount.setText("" + countdate.count);
                        tvNewCount.setVisibility(View.VISIBLE);
                        cornerNew.setVisibility(View.VISIBLE);
                    }
                    if (tvNewCount.getText() == null) {
                        tvNewCount.setVisibility(View.GONE);
                        cornerNew.setVisibility(View.GONE);
                    }

                } else if (countdate.service_date != null) {

                    if (countdate.service_date.equals(todayTime)) {
                        tvTodayCount.setText("" + countdate.count);
                        if (tvTodayCount.getText() == null) {
                            tvTodayCount.setVisibility(View.GONE);
                            cornerToday.setVisibility(View.GONE);
                        }
                    } else if (countdate.service_date.equals(tomorrowTime)) {
                        tvTomorrowCount.setText("" + countdate.count);
                        if (tvTomorrowCount.getText() == null) {
                            tvTomorrowCount.setVisibility(View.GONE);
                            cornerTomorrow.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFail(InterfaceConstant type, String msg) {

    }

    @Override
    public boolean isDisplayFrame() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the four order header views are registered with this listener. Each one maps to a
        // TYPE of new, today, tomorrow or finish for the order list screen.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.home_head_order_new_tv:
                bundle.putSerializable("TYPE", "new");
                break;
            case R.id.home_head_order_today_tv:
                bundle.putSerializable("TYPE", "today");
                break;
            case R.id.home_head_order_tomorrow_tv:
                bundle.putSerializable("TYPE", "tomorrow");
                break;
            case R.id.home_head_order_finish_tv:
                bundle.putSerializable("TYPE", "finish");
                break;
        }
        CommonActivity.startCommonActivityForResult(getActivity(),
                CommonActivity.TYPE_INDENT_ALL, bundle);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 means the fix succeeded. A failed fix leaves the stored city and
            // the header text as they were.
            if (aMapLocation.getErrorCode() == 0) {
                //解析定位结果
                SharedPreferencesHelper.getInstance(getActivity()).putString("LocationCity", aMapLocation.getCity());
                // The coordinates are stored as decimal strings, built by appending an empty
                // string to the doubles.
                SharedPreferencesHelper.getInstance(getActivity()).putString("MyLat", aMapLocation.getLatitude() + "");
                SharedPreferencesHelper.getInstance(getActivity()).putString("MyLng", aMapLocation.getLongitude() + "");
                // The store request below reads the city back from this header view, so the text
                // must be set before the request.
                tvLeftAction.setText(aMapLocation.getCity());
                if (mPresenterOnlineStore != null) {
                    mPresenterOnlineStore.requestOnlineStore(getAndActivity(), tvLeftAction.getText().toString(), "home");
                }
                // The server list is requested only after a successful fix.
                WLServerInfoHelper.requestPostServerList(getAndActivity());
            }
        }
    }

    @Override
    public void locationCity(String city) {

    }

    @Override
    public void refreshOnlineStore(List<NearServiceBean> beans, int total, int pageCount) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }
}
