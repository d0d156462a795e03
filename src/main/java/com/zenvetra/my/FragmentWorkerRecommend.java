/*
 * Shows the user's evaluations filtered by score, with three radio buttons that pick the score and
 * a list that shows the fetched reviews. bindView finds the views and builds the adapters. It then
 * either checks a button from the "id" argument, whose listener restyles the buttons and requests
 * that score, or requests score 3 directly. Each request sends the stored access token and the
 * score, and onSuccess parses result_data into the list adapter in reversed order. currentItem
 * holds the last chosen filter, so checking the same button again only redraws the icons.
 */
package com.zenvetra.my;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenvetra.R;
import com.zenvetra.api.entity.MyRecommendBean;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.utils.JsonHelper;
import com.zenvetra.utils.LogUtil;
import com.zenvetra.utils.UPaiUtils;
import com.zenvetra.view.MyListView;
import com.alreza.lib.base.AndAdapter;
import com.alreza.lib.utils.SharedPreferencesHelper;
import com.alreza.lib.utils.UIUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentWorkerRecommend extends BaseFragment {
    MyListView listView;
    /**
     * Rows parsed from the last non-empty result_data; each successful reply replaces this list
     * with a new one.
     */
    private List<MyRecommendBean> commendList;
    private AndAdapter<MyRecommendBean> commendAdapter;
    private ArrayList<String> images;
    /**
     * Grid adapter of the row bound most recently; each row with photos builds its own and
     * overwrites this field.
     */
    private AndAdapter<String> myGridAdapter;
    /**
     * Left icons of the good, so-so and not-good buttons in that order; changeDrawable reloads
     * them.
     */
    private Drawable drawable1;
    private Drawable drawable2;
    private Drawable drawable3;
    RadioGroup radioGroup;
    RadioButton radioButtonSoSo;
    RadioButton radioButtonGood;
    RadioButton radioButtonNotGood;

    /**
     * Filter ids kept in currentItem; their values are not the scores sent, which
     * changeButtonStyle maps as good to 3, so-so to 2 and not good to 1.
     */
    private static final int ITEM_GOOD = 1;
    private static final int ITEM_SOSO = 3;
    private static final int ITEM_NOT_GOOD = 2;
    /**
     * 0 matches none of the three ids, so the first check of any button always gets past the
     * duplicate test and sends a request.
     */
    private int currentItem = 0;

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_worker_recommend;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        listView = (MyListView) view.findViewById(R.id.my_recommend_list_view);
        radioGroup = (RadioGroup) view.findViewById(R.id.recommend_radio_group);
        radioButtonSoSo = (RadioButton) view.findViewById(R.id.recommend_radio_button_2);
        radioButtonGood = (RadioButton) view.findViewById(R.id.recommend_radio_button_1);
        radioButtonNotGood = (RadioButton) view.findViewById(R.id.recommend_radio_button_3);
        // initData creates commendAdapter, so it must run before the adapter is set;
        // initRadioButtons installs the listener, so it must run before the check below.
        initData();
        initRadioButtons();
        listView.setAdapter(commendAdapter);
        setListViewHeightBasedOnChildren(listView);
        // The "id" value indexes a three-element array, so it must be 0, 1 or 2.
        if (getArguments() != null && getArguments().containsKey("id")) {
            // Opened after a comment: id 0, 1 or 2 checks the button of its score, which loads it.
            radioGroup.check(new int[]{R.id.recommend_radio_button_1, R.id.recommend_radio_button_2,
                    R.id.recommend_radio_button_3}[getArguments().getInt("id")]);
        } else {
            // With no id no button is checked, so currentItem stays 0 and score 3 is loaded
            // without restyling any button.
            requestMyRecommend(3);
        }
    }

    /**
     * 我的评价
     */
    private void requestMyRecommend(int score) {
        // The access token from shared preferences goes in the session header and the score in
        // evaluate_score; onSuccess below reads the reply's result_data.
        RequestMap requestMap = new RequestMap(InterfaceConstant.MyRecommend);
        requestMap.changeHead("session", SharedPreferencesHelper.getInstance(getActivity()).getString("accessToken"));
        requestMap.addBody("evaluate_score", score);
        RequestUtil.callMethod(InterfaceConstant.MyRecommend, getActivity(), requestMap);
    }


    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onSuccess(InterfaceConstant _interfaceName, String dataJSON) {
        if (isNotAvailable()) {
            return;
        }
        // An empty or absent result_data leaves the rows already on screen.
        String result_data = JsonHelper.getJSONValueByKey(dataJSON, "result_data");
        if (!TextUtils.isEmpty(result_data)) {
            Type type = new TypeToken<ArrayList<MyRecommendBean>>() {
            }.getType();
            // The new list is reversed before display, so a reply of [a, b, c] shows as c, b, a.
            commendList.clear();
            commendList = JsonHelper.parserJson2List(result_data, type);
            Collections.reverse(commendList);
            commendAdapter.setAll(commendList);
            LogUtil.e("集合长度" + commendList.size());
        }

    }

    /**
     * Failures do nothing, so the previous rows stay shown.
     */
    @Override
    public void onFail(InterfaceConstant _interfaceName, String msg) {

    }


    /**
     * Sets the starting icons, with the good button showing its checked icon, then installs the
     * listener that drives filtering.
     */
    private void initRadioButtons() {
        drawable1 = getResources().getDrawable(R.drawable.ic_satisfy_ischecked_worker);
        // setCompoundDrawables draws with the drawable's own bounds, so each icon is first sized
        // to 25 dp square.
        drawable1.setBounds(0, 0, UIUtils.dip2Px(getActivity(), 25),
                UIUtils.dip2Px(getActivity(), 25));
        radioButtonGood.setCompoundDrawables(drawable1, null, null, null);

        drawable2 = getResources().getDrawable(R.drawable.ic_satisfy);
        drawable2.setBounds(0, 0, UIUtils.dip2Px(getActivity(), 25),
                UIUtils.dip2Px(getActivity(), 25));
        radioButtonSoSo.setCompoundDrawables(drawable2, null, null, null);

        drawable3 = getResources().getDrawable(R.drawable.ic_unsatisfy);
        drawable3.setBounds(0, 0, UIUtils.dip2Px(getActivity(), 25),
                UIUtils.dip2Px(getActivity(), 25));
        radioButtonNotGood.setCompoundDrawables(drawable3, null, null, null);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                //这里要记住上一次checked的位置
                if (i == R.id.recommend_radio_button_1) {
                    // The icon swap runs before the duplicate check, so checking the same button
                    // again still redraws the icons but returns without a new request.
                    changeDrawable(1);
                    if (currentItem == ITEM_GOOD) return;
                    currentItem = ITEM_GOOD;
                } else if (i == R.id.recommend_radio_button_2) {
                    changeDrawable(2);
                    if (currentItem == ITEM_SOSO) return;
                    currentItem = ITEM_SOSO;
                } else if (i == R.id.recommend_radio_button_3) {
                    changeDrawable(3);
                    if (currentItem == ITEM_NOT_GOOD) return;
                    currentItem = ITEM_NOT_GOOD;
                }
                // Reached only when the choice changed: restyles the buttons and fetches the
                // matching score.
                changeButtonStyle(currentItem);
            }
        });
    }

    /**
     * Resets all three buttons to a white background and black text, then highlights the chosen
     * one and requests its score; an item outside the three constants, such as 0, leaves all
     * buttons plain and sends nothing.
     */
    public void changeButtonStyle(int item) {
        radioButtonGood.setBackgroundResource(R.drawable.shape_radio_button_white_bg);
        radioButtonGood.setTextColor(Color.BLACK);
        radioButtonSoSo.setBackgroundResource(R.drawable.shape_radio_button_white_bg);
        radioButtonSoSo.setTextColor(Color.BLACK);
        radioButtonNotGood.setBackgroundResource(R.drawable.shape_radio_button_white_bg);
        radioButtonNotGood.setTextColor(Color.BLACK);
        switch (item) {
            case ITEM_GOOD:
                radioButtonGood.setBackgroundResource(R.drawable.shape_radio_button_green_bg);
                radioButtonGood.setTextColor(Color.parseColor("#4b89dc"));
                requestMyRecommend(3);
                break;
            case ITEM_SOSO:
                radioButtonSoSo.setBackgroundResource(R.drawable.shape_radio_button_green_bg);
                radioButtonSoSo.setTextColor(Color.parseColor("#4b89dc"));
                requestMyRecommend(2);
                break;
            case ITEM_NOT_GOOD:
                radioButtonNotGood.setBackgroundResource(R.drawable.shape_radio_button_green_bg);
                radioButtonNotGood.setTextColor(Color.parseColor("#4b89dc"));
                requestMyRecommend(1);
                break;
        }
    }


    /**
     * Creates the backing list and the row adapter; each row binds one MyRecommendBean.
     */
    private void initData() {
        commendList = new ArrayList<>();
        images = new ArrayList<>();

        commendAdapter = new AndAdapter<MyRecommendBean>(getActivity(), R.layout.item_my_recommend) {
            @Override
            protected void update(MyRecommendBean item, View convertView, int pos) {
                if (item == null) return;
                if (item.evaluate_worker != null) {
                    ((TextView) convertView.findViewById(R.id.commend_job_no_tv)).setText("服务工号：" + item.evaluate_worker.getWorker_sn());
                }
                ((TextView) convertView.findViewById(R.id.commend_content_tv)).setText(item.evaluate_content);
                ((TextView) convertView.findViewById(R.id.commend_sn_tv)).setText(item.order_sn);
                ((TextView) convertView.findViewById(R.id.commend_service_type_tv)).setText(item.evaluate_service.getService_name());
                ImageView imageView1 = (ImageView) convertView.findViewById(R.id.commend_service_type_img);
                // Addresses that UPaiUtils.CheckUrl accepts get the !app.android.zoom suffix
                // appended; other addresses load as given.
                if (UPaiUtils.CheckUrl(item.evaluate_service.getService_img_url())) {
                    image(item.evaluate_service.getService_img_url() + "!app.android.zoom", imageView1);
                } else {
                    image(item.evaluate_service.getService_img_url(), imageView1);
                }

                ((TextView) convertView.findViewById(R.id.commend_date_tv)).setText(item.evaluate_time.substring(0, 10));
                GridView myGridView = (GridView) convertView.findViewById(R.id.gridView_img);
                // Shadows the field of the same name: this row's own photo list, which the grid
                // adapter below captures.
                final ArrayList<String> images = item.evaluate_images;
                // A grid adapter is built only for rows with at least one photo.
                if (images != null && images.size() != 0) {
                    myGridAdapter = new AndAdapter<String>(getActivity(), R.layout.item_my_recommend_image) {
                        @Override
                        protected void update(String item, View convertView, int pos) {
                            ImageView imageView = (ImageView) convertView.findViewById(R.id.my_recommend_img);
                            // clicked gets this position and the image id; onClick below acts only
                            // when the clicked view is that image and pos is inside the list.
                            clicked(pos, R.id.my_recommend_img, convertView);
                            if (images != null) {
                                if (UPaiUtils.CheckUrl(images.get(pos))) {
                                    image(images.get(pos) + "!app.android.zoom", imageView);
                                } else {
                                    image(images.get(pos), imageView);
                                }
                            }
                        }

                        @Override
                        protected void onClick(int pos, View v) {
                            super.onClick(pos, v);
                            if (images != null && pos < images.size() && v.getId() == R.id.my_recommend_img) {
                                // Opens the full-size viewer for the tapped photo, titled "browse
                                // large image".
                                CommonActivity.jumpPhotoImage(getAndActivity(), "浏览大图", images.get(pos));
                            }
                        }
                    };
                    myGridView.setAdapter(myGridAdapter);
                    myGridAdapter.setAll(images);
                }
            }
        };
        commendAdapter.setAll(commendList);
    }

    /**
     * Splits a comma-separated address string into images, e.g. "a,b" adds two entries; null or
     * empty input is turned into "" first, which split returns as one empty entry.
     */
    private void getUrlToList(String url, ArrayList<String> images) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        String[] str = url.split(",");
        for (int i = 0; i < str.length; i++) {
            images.add(str[i]);
        }
    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        setActionTVTitle("我的评价");
        return true;
    }

    /**
     * Sets the list's height to the sum of every row's measured height plus one divider between
     * each pair of rows, e.g. three 100 px rows with 2 px dividers give 304 px.
     */
    public static void setListViewHeightBasedOnChildren(MyListView listView) {
        // 获取ListView对应的Adapter
        if (listView == null) {
            return;
        }

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is UNSPECIFIED with size 0, so each row reports its natural size
            // regardless of the list's width.
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * item is the button position 1, 2 or 3, not the ITEM_ constant. The matching button gets its
     * checked icon and the other two get unchecked ones; any other value keeps the current
     * drawables.
     */
    public void changeDrawable(int item) {
        switch (item) {
            case 1:
                drawable1 = getResources().getDrawable(R.drawable.ic_satisfy_ischecked_worker);
                drawable2 = getResources().getDrawable(R.drawable.ic_satisfy);
                drawable3 = getResources().getDrawable(R.drawable.ic_unsatisfy);
                break;
        }
        switch (item) {
            case 2:
                drawable2 = getResources().getDrawable(R.drawable.ic_satisfy_ischecked_worker);
                drawable1 = getResources().getDrawable(R.drawable.ic_satisfy);
                drawable3 = getResources().getDrawable(R.drawable.ic_unsatisfy);
                break;
        }
        switch (item) {
            case 3:
                drawable3 = getResources().getDrawable(R.drawable.ic_unsatisfy_ischecked_worker);
                drawable1 = getResources().getDrawable(R.drawable.ic_satisfy);
                drawable2 = getResources().getDrawable(R.drawable.ic_satisfy);
                break;
        }
        // Drawables freshly loaded from resources have empty bounds, so they are sized again
        // before setCompoundDrawables uses them.
        drawable1.setBounds(0, 0, UIUtils.dip2Px(getActivity(), 25),
                UIUtils.dip2Px(getActivity(), 25));
        drawable2.setBounds(0, 0, UIUtils.dip2Px(getActivity(), 25),
                UIUtils.dip2Px(getActivity(), 25));
        drawable3.setBounds(0, 0, UIUtils.dip2Px(getActivity(), 25),
                UIUtils.dip2Px(getActivity(), 25));
        radioButtonGood.setCompoundDrawables(drawable1, null, null, null);
        radioButtonSoSo.setCompoundDrawables(drawable2, null, null, null);
        radioButtonNotGood.setCompoundDrawables(drawable3, null, null, null);
    }
}
