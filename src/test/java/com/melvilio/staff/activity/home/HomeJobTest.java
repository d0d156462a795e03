/*
 * Opens MainActivity on its home tab after simulating a network location fix and logging in. It
 * then checks what the home header and list show from the backend's replies, what the location fix
 * leads to, and which pages and screens taps open. openHome waits for the worker card, so each
 * test starts after the worker detail reply has been applied. openedPage, shownIcons and pullDown
 * read the results of taps and drags. Some tests call FragmentHome.onSuccess directly with
 * hand-made JSON to reach reply shapes such as short headline lists and other grade values.
 */
package com.melvilio.staff.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.alreza.lib.utils.SharedPreferencesHelper;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.Marker;
import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.MainActivity;
import com.melvilio.staff.R;
import com.melvilio.staff.presenter.PresenterOnlineStore;
import com.zenvetra.api.entity.NearServiceBean;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.helper.WLServerInfoHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 9 to 13: the home tab, its location, the nearby map, the self-service tab, the order
 * shortcuts; on a phone tall enough for the whole home header, which pull-down needs in view.
 */
@Config(qualifiers = "w360dp-h640dp")
public class HomeJobTest extends AppTestBase {
    private MainActivity openHome() {
        // The default fix lies in Shanghai. The city label, the cached coordinates and the nearby
        // markers asserted later all follow from these two numbers.
        return openHome(31.23, 121.47);
    }

    private MainActivity openHome(double latitude, double longitude) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // The fix is simulated before login and launch, so the location manager already holds it
        // when the home tab asks.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        logIn();
        MainActivity main = launch(new Intent(app, MainActivity.class));
        // The worker card text only appears once the worker detail reply has arrived and been
        // applied.
        waitFor("worker card", () -> "J001-张三".equals(text(main, R.id.view_home_head_info_name_tv)));
        return main;
    }

    /** The web page the app opened last: its title and the url its web view loads. */
    private String openedPage() {
        // launchNext starts the screen the tap asked for and fails if none was asked. This helper
        // therefore also proves that a page opened, and it returns the page's title and loaded url
        // joined by one space, which callers match with a regex.
        Activity page = launchNext();
        return text(page, R.id.view_action_title_tv) + " "
                + shadowOf((WebView) page.findViewById(R.id.fg_common_h5_wb)).getLastLoadedUrl();
    }

    /**
     * Only visible icons are checked against the drawable. With drawable 0 the helper can only
     * return 0, because any visible icon would fail the assertion.
     */
    private int shownIcons(MainActivity main, int drawable) {
        int shown = 0;
        for (int id : new int[]{R.id.fg_grade_01_iv1, R.id.fg_grade_02_iv1, R.id.fg_grade_03_iv1,
                R.id.fg_grade_04_iv1, R.id.fg_grade_05_iv1}) {
            ImageView icon = main.findViewById(id);
            if (icon.getVisibility() == View.VISIBLE) {
                assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
                shown++;
            }
        }
        return shown;
    }

    /**
     * A finger dragged down the home list, as a pull-down refresh. The spinner calls the refresh
     * listener when its animation ends in a drawing pass, which Robolectric never runs: the test
     * calls it then.
     */
    private void pullDown(MainActivity main) throws Exception {
        SwipeRefreshLayout swipe = main.findViewById(R.id.fg_recycler_swipe);
        long t = SystemClock.uptimeMillis();
        // The touch starts at y 20 and moves in 40 px steps to 600. All events share one
        // timestamp, and the spinner must be refreshing after the up event.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(swipe.isRefreshing());
        // mListener is SwipeRefreshLayout's private field holding the refresh listener. Reading it
        // by reflection lets the test fire onRefresh itself.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void homeShowsWorkerCountersHeadlinesAdsAndExam() throws Exception {
        MainActivity main = openHome();
        // Age, score and the diamond icons come from the worker detail that openHome already
        // waited for, so they need no wait. The avatar and the counters arrive separately and are
        // waited for.
        assertEquals("5", text(main, R.id.view_home_head_info_age));
        assertEquals("85分", text(main, R.id.view_home_head_info_fen));
        assertEquals(2, shownIcons(main, R.drawable.icon_grade_zuanshi));
        waitFor("avatar", () -> ((ImageView) main.findViewById(R.id.view_home_head_info_iv)).getDrawable() != null);
        waitFor("counters", () -> "2".equals(text(main, R.id.tv_view_home_head_count_new))
                && "3".equals(text(main, R.id.tv_view_home_head_count_today))
                && "3".equals(text(main, R.id.tv_view_home_head_count_tomorrow)));
        // The corner badge on the new-order counter is expected visible while that counter is 2.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_view_home_head_corner_new).getVisibility());

        waitFor("headlines", () -> "安装工等级规则调整通知".equals(text(main, R.id.work_head_adv_2)));
        assertEquals("冬季上门服务安全须知", text(main, R.id.work_head_adv_1));
        click(main, R.id.work_head_adv_1);
        // openedPage gives "title url". Here the title must be the headline's subject and the url
        // must be a file served under /files/.
        assertTrue(openedPage().matches("动态 http.*/files/news-safety.html"));

        RecyclerView list = main.findViewById(R.id.fg_recycler_recycler);
        // The rows are read only once the adapter holds 3 items, so they are bound. The older ad
        // title must not be among them.
        waitFor("ad rows", () -> list.getAdapter().getItemCount() == 3);
        List<String> rows = texts(list);
        assertTrue(rows.contains("推荐好友得积分") && rows.contains("门锁配件新品上架"));
        assertFalse(rows.contains("旧活动"));
        // Child 1 is the second laid-out row, which the assertion ties to the invite ad page.
        list.getChildAt(1).performClick();
        assertTrue(openedPage().matches("推荐好友得积分 http.*/files/ad-invite.html"));

        // The exam banner shows whichever of the worker detail and the exam url came first.
        waitFor("exam banner", () -> main.findViewById(R.id.im_bg_exam).getVisibility() == View.VISIBLE);
        // Pull-down asks the worker detail again.
        type(main, R.id.view_home_head_info_name_tv, "");
        pullDown(main);
        waitFor("worker card again", () -> "J001-张三".equals(text(main, R.id.view_home_head_info_name_tv)));
        click(main, R.id.im_go_exam);
        assertTrue(openedPage().matches("在线考核 http.*/files/exam.html"));
        // The exam page was opened from the banner while it was visible. Its back button then
        // hides the banner.
        click(main, R.id.im_back_exam);
        assertEquals(View.GONE, main.findViewById(R.id.im_bg_exam).getVisibility());
    }

    /** A headline slot with one entry, then one with no list: taps on a missing headline open nothing. */
    @Test
    public void headlineSlotWithFewEntries() {
        MainActivity main = openHome();
        waitFor("headlines", () -> "安装工等级规则调整通知".equals(text(main, R.id.work_head_adv_2)));
        FragmentHome home = (FragmentHome) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        // A headline reply with one entry fills slot 1 with its title and with the date part of
        // create_time, as the next two assertions trace. Slot 2 has no entry to open.
        home.onSuccess(InterfaceConstant.Adv, "{\"result_data\":{\"adv_id\":\"580ec256df46c6518c30acb9\",\"ad_list\":[{\"ad_title\":"
                + "\"接单流程更新\",\"ad_subject\":\"动态\",\"ad_url\":\"http://app.company.example/news/1\",\"create_time\":\"2024-05-06 09:00:00\"}]}}");
        assertEquals("接单流程更新", text(main, R.id.work_head_adv_1));
        assertEquals("2024-05-06", text(main, R.id.work_head_adv_time_1));
        // Clearing pending starts makes the null checks below mean that the taps themselves
        // started nothing.
        shadowOf(app).clearNextStartedActivities();
        click(main, R.id.work_head_adv_2);
        assertNull(shadowOf(app).getNextStartedActivity());
        // A reply with no ad_list at all: a tap on slot 1 must then open nothing either.
        home.onSuccess(InterfaceConstant.Adv, "{\"result_data\":{\"adv_id\":\"580ec256df46c6518c30acb9\"}}");
        click(main, R.id.work_head_adv_1);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void locationFixSetsCityAndCachesServices() {
        MainActivity main = openHome();
        // The preferences below are read only after the city label shows, so they are already
        // written by then.
        waitFor("city", () -> "上海市".equals(text(main, R.id.home_action_left_tv)));
        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance(app);
        assertEquals("上海市", sp.getString("LocationCity"));
        // The cached coordinates are the fix's doubles as strings; for example, 31.23 is stored as
        // "31.23".
        assertEquals("31.23", sp.getString("MyLat"));
        assertEquals("121.47", sp.getString("MyLng"));
        // The service list is held statically by WLServerInfoHelper and filled by its own reply,
        // so it is waited for apart from the city.
        waitFor("service list", () -> WLServerInfoHelper.getServerListBean() != null);
        assertEquals("木门安装", WLServerInfoHelper.getServerListBean().get(0).getService_name());
    }

    @Test
    public void locationIconOpensNearbyStoresMap() {
        MainActivity main = openHome();
        waitFor("city", () -> "上海市".equals(text(main, R.id.home_action_left_tv)));
        click(main, R.id.my_location);
        NearMapActivity map = launchNext();
        AMap aMap = ((com.amap.api.maps2d.MapView) map.findViewById(R.id.near_map_view)).getMap();
        // The map camera must start on the simulated fix, within 0.001 degrees.
        assertEquals(31.23, aMap.getCameraPosition().target.latitude, 0.001);
        assertEquals(121.47, aMap.getCameraPosition().target.longitude, 0.001);
        List<String> titles = new ArrayList<String>();
        // Zoomed out to the whole city: the screen holds every marker.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(9));
        // At zoom 9 the four on-screen markers include one titled for the user's own position. A
        // Beijing store must not be among them.
        waitFor("store markers", () -> aMap.getMapScreenMarkers().size() == 4);
        for (Marker marker : aMap.getMapScreenMarkers()) {
            titles.add(marker.getTitle());
        }
        assertTrue(titles.toString(), titles.contains("我的位置") && titles.contains("浦东服务网点"));
        assertFalse(titles.contains("王府井服务网点"));
    }

    /** In Beijing one store has no photos; a search by city alone has no position to measure from. */
    @Test
    public void storesWithoutPhotosOrPosition() {
        // These coordinates put the fix in Beijing, so the city label and the stores follow from
        // them.
        MainActivity main = openHome(39.98, 116.31);
        waitFor("city", () -> "北京市".equals(text(main, R.id.home_action_left_tv)));
        click(main, R.id.my_location);
        NearMapActivity map = launchNext();
        AMap aMap = ((com.amap.api.maps2d.MapView) map.findViewById(R.id.near_map_view)).getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(9));
        waitFor("store markers", () -> aMap.getMapScreenMarkers().size() == 3);

        List<NearServiceBean> found = new ArrayList<NearServiceBean>();
        // A bare view collects whatever refreshOnlineStore delivers; the other callbacks are left
        // empty.
        new PresenterOnlineStore(new PresenterOnlineStore.LocationOnlineStoreView() {
            public void refreshOnlineStore(List<NearServiceBean> list, int allCount, int pageCount) {
                found.addAll(list);
            }

            public void locationCity(String city) {
            }

            public void showLoadingDialog() {
            }

            public void dismissLoadingDialog() {
            }
        }).requestOnlineStore(map, "北京市");
        // Each store from this city-only search must have a null distance, because no position was
        // passed. The store title names the failing case.
        waitFor("stores", () -> found.size() == 2);
        for (NearServiceBean store : found) {
            assertNull(store.getTitle(), store.distance);
        }
    }

    @Test
    public void selfServiceTabGoesBackInPageHistory() {
        MainActivity main = openHome();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("自助服务", text(main, R.id.view_action_title_tv));
        WebView web = main.findViewById(R.id.fg_common_h5_wb);
        String first = web.getUrl();
        assertEquals("http://service.example/wx/#/knowledge/1", first);
        click(main, R.id.view_action_left_tv);
        // With no history, the left button does not call goBack on the web view.
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        // A link followed to a second page.
        shadowOf(web).pushEntryToHistory(first);
        shadowOf(web).pushEntryToHistory("http://service.example/wx/#/knowledge/2");
        click(main, R.id.view_action_left_tv);
        assertEquals(first, web.getUrl());
    }

    @Test
    public void orderShortcutsOpenFilteredOrders() {
        MainActivity main = openHome();
        int[] shortcuts = {R.id.home_head_order_new_tv, R.id.home_head_order_today_tv,
                R.id.home_head_order_tomorrow_tv, R.id.home_head_order_finish_tv};
        String[] titles = {"新的订单", "当日订单", "明日订单", "完成订单"};
        int[] counts = {2, 3, 3, 4};
        // For each shortcut the test taps it, starts the orders screen it asked for and checks the
        // title. It then waits until the data rows, the adapter count minus header and footer
        // views, reach the expected count.
        for (int i = 0; i < shortcuts.length; i++) {
            click(main, shortcuts[i]);
            Activity orders = launchNext();
            assertEquals(titles[i], text(orders, R.id.view_action_title_tv));
            ListView rows = ((com.alreza.lib.view.library.PullToRefreshListView)
                    orders.findViewById(R.id.list_indent_all)).getRefreshableView();
            // Copied to a local so the lambda can capture it, since i is not effectively final.
            int count = counts[i];
            waitFor(titles[i], () -> rows.getAdapter() != null
                    && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == count);
        }
    }

    /** Rules of the header: icon tier by band of five, icon count by the place in the band. */
    @Test
    public void gradeBands() {
        MainActivity main = openHome();
        FragmentHome home = (FragmentHome) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        // Traced pairs: 3 gives three hearts and 10 five diamonds, a full second band. 11 gives
        // one icon of the third tier and 19 four of the fourth (19 minus 15). 21 and a non-number
        // show no icons.
        String[] grades = {"3", "10", "11", "19", "21", "x"};
        int[] icons = {R.drawable.icon_grade_heart, R.drawable.icon_grade_zuanshi,
                R.drawable.icon_grade_huangguan, R.drawable.icon_grade_jinguan, 0, 0};
        int[] shown = {3, 5, 1, 4, 0, 0};
        for (int i = 0; i < grades.length; i++) {
            home.onSuccess(InterfaceConstant.WorkerDetail,
                    "{\"result_data\":{\"worker_name\":\"张三\",\"working_grade\":\"" + grades[i] + "\"}}");
            // For the last two cases the drawable is 0, so shownIcons passes only if no icon is
            // visible.
            assertEquals(grades[i], shown[i], shownIcons(main, icons[i]));
        }
    }
}
