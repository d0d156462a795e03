/*
 * Hosts the staff app's four-tab main screen (home, schedule, orders, my account), with each tab a
 * fragment in a FragmentTabHost. initBindView builds every tab indicator through generateTab,
 * which records it in mTabLabels. The shared listener then restyles each recorded indicator
 * whenever the tab changes. Network results that reach the activity are filtered here and passed
 * on to whichever fragment fills the tab content area. A one-time guide overlay shows on first
 * launch, and leaving needs two Back presses within two seconds.
 */
package com.melvilio.staff;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.melvilio.staff.activity.home.FragmentHome;
import com.melvilio.staff.activity.home.FragmentSchedule;
import com.zenvetra.base.BaseActivity;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.constant.UserDataUtil;
import com.zenvetra.helper.PushHelper;
import com.zenvetra.helper.WLServerInfoHelper;
import com.zenvetra.my.FragmentMine;
import com.zenvetra.order.FragmentOrder;
import com.zenvetra.utils.JsonHelper;
import com.alreza.lib.utils.SharedPreferencesHelper;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    /**
     * Tab titles in tab order; the resolved strings also serve as tab spec ids, which is how the
     * listener matches a selected tab to its TabProperty.
     */
    private static final int[] NAME_TABS = {R.string.tab_home, R.string.tab_schedule,
            R.string.tab_order, R.string.tab_my};

    /**
     * Icon pairs indexed like NAME_TABS: element 0 is the unselected icon, element 1 the selected
     * one.
     */
    private static final int[][] IMAGE_TABS = {
            {R.drawable.tab_circle_normal, R.drawable.tab_circle_pressed_worker},
            {R.drawable.tab_schedule_common, R.drawable.tab_schedule_selected},
            {R.drawable.tab_shop_cart_normal, R.drawable.tab_shop_cart_pressed_worker},
            {R.drawable.tab_my_normal, R.drawable.tab_my_pressed_worker}};

    private FragmentTabHost mTabHost;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private ArrayList<TabProperty> mTabLabels = new ArrayList<TabProperty>();
    private boolean isExitApp = false;
    private Handler handler = new Handler();

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initBindView() {
        final ImageView imGuide = (ImageView) findViewById(R.id.im_guide);
        final int[] IM_GUIDE = new int[]{R.drawable.icon_guide,R.drawable.icon_guide2};
        // The preference defaults to 1 when absent, so only the first run shows the guide; it is
        // then stored as 2, so later launches hide it at once.
        int isFirst = SharedPreferencesHelper.getInstance(getApplicationContext())
                .getInteger("firstLoad", 1);
        if (isFirst == 1) {
            imGuide.setVisibility(View.VISIBLE);
            SharedPreferencesHelper.getInstance(getApplicationContext())
                    .putInteger("firstLoad", 2);

        } else {
            imGuide.setVisibility(View.GONE);
        }
        // Each tap shows the second guide image and bumps count; on the second tap count reaches 2
        // and the overlay is hidden. count is a field because an anonymous listener cannot change
        // a local variable.
        imGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imGuide.setImageResource(IM_GUIDE[1]);
                count++;
                if (count == 2) {
                    imGuide.setVisibility(View.GONE);

                }
            }
        });

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        // The four addTab calls must keep the NAME_TABS and IMAGE_TABS order, since generateTab
        // indexes both arrays by position and appends to mTabLabels in call order.
        mTabHost.addTab(
                mTabHost.newTabSpec(getTabSpecId(0)).setIndicator(generateTab(0)),
                FragmentHome.class, null);
        mTabHost.addTab(
                mTabHost.newTabSpec(getTabSpecId(1)).setIndicator(generateTab(1)),
                FragmentSchedule.class, null);
        mTabHost.addTab(
                mTabHost.newTabSpec(getTabSpecId(2)).setIndicator(generateTab(2)),
                FragmentOrder.class, null);
        mTabHost.addTab(
                mTabHost.newTabSpec(getTabSpecId(3)).setIndicator(generateTab(3)),
                FragmentMine.class, null);
        mTabHost.setOnTabChangedListener(listener);
        // The listener is attached only after tab 0 is already current, so it is called by hand to
        // give the first tab its selected look; setCurrentTab below fires it again only if the
        // requested index differs from 0.
        listener.onTabChanged(getTabSpecId(0));
        // Screens that finish an order come back here on the tab they name.
        mTabHost.setCurrentTab(getIntent().getIntExtra("key_home_position", 0));
    }

    private String getTabSpecId(int position) {
        return getString(NAME_TABS[position]);
    }

    @Override
    public void onResume() {
        super.onResume();
        PushHelper.getInstance().registerUser();
    }

    private View generateTab(int position) {
        View tabView = View.inflate(this, R.layout.item_tab, null);
        TabProperty tab = new TabProperty();
        tab.title = getTabSpecId(position);
        tab.normalIcon = IMAGE_TABS[position][0];
        tab.pressIcon = IMAGE_TABS[position][1];
        tab.indicator = (TextView) tabView.findViewById(R.id.tab_text);
        tab.unRead = (TextView) tabView.findViewById(R.id.unread);
        tab.indicator.setText(NAME_TABS[position]);
        Drawable drawable = getResources().getDrawable(IMAGE_TABS[position][0]);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tab.indicator.setCompoundDrawables(null, drawable, null, null);
        mTabLabels.add(tab);
        return tabView;
    }

    /**
     * Restyles every recorded tab on each change: the tab whose title equals tabId gets the theme
     * blue and its pressed icon, and all others get black and their normal icon. For example,
     * choosing the schedule tab passes its title, so only mTabLabels entry 1 is highlighted.
     */
    TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            for (TabProperty tab : mTabLabels) {
                // When logged out, it opens the login screen and stops at the first tab, leaving
                // all indicators unchanged.
                if (!UserDataUtil.isLogin(MainActivity.this)) {
                    CommonActivity.startCommonActivityForResult(MainActivity.this,CommonActivity.TYPE_LOGIN);
                    break;
                }
                Drawable drawable;
                if (tabId.equals(tab.title)) {
                    tab.indicator.setTextColor(
                            getResources().getColor(R.color.color_cb_theme_blue));
                    drawable = getResources().getDrawable(tab.pressIcon);
                } else {
                    tab.indicator.setTextColor(
                            getResources().getColor(R.color.color_black));
                    drawable = getResources().getDrawable(tab.normalIcon);
                }
                drawable.setBounds(0, 0,
                        drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tab.indicator.setCompoundDrawables(null, drawable, null, null);

            }
        }
    };

    @Override
    public void onSuccess(InterfaceConstant type, String result) {
        if (isNotAvailable() || TextUtils.isEmpty(result)) {
            return;
        }
        String data = JsonHelper.getJSONValueByKey(result, "result_data");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (type == InterfaceConstant.ServiceList) {
            WLServerInfoHelper.onRequestPostServerList(data);
        }
        // The current tab fragment receives the full raw result, not the extracted result_data, so
        // it parses the response itself.
        Fragment currentFragment = getSupportFragmentManager()
                .findFragmentById(R.id.realtabcontent);
        if (currentFragment != null && currentFragment instanceof BaseFragment) {
            ((BaseFragment) currentFragment).onSuccess(type, result);
        }

    }

    @Override
    public void onFail(InterfaceConstant type, String result) {
        if (isNotAvailable()) {
            return;
        }
        Fragment currentFragment = getSupportFragmentManager()
                .findFragmentById(R.id.realtabcontent);
        // Failures reach only the order tab's fragment; other tabs get no failure callback from
        // here.
        if (currentFragment != null && currentFragment instanceof FragmentOrder) {
            ((FragmentOrder) currentFragment).onFail(type, result);
        }
    }

    static class TabProperty {
        String title;
        int normalIcon;
        int pressIcon;
        TextView indicator;
        TextView unRead;
    }

    /**
     * A first Back press shows a toast and arms isExitApp for 2000 ms; a second press inside that
     * window finishes. Other keys, such as volume, go on to the system.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExitApp) {
                finish();
            } else {
                showToast("再按一次退出应用！");
                isExitApp = true;
                handler.postDelayed(new Runnable() {
                    public void run() {
                        isExitApp = false;
                    }
                }, 2000);
            }
            // Returning true consumes Back, so the default handling that would close the activity
            // is skipped on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    int count=0;
}
