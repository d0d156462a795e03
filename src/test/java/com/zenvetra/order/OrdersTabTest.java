package com.zenvetra.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alreza.lib.view.library.PullToRefreshListView;
import com.melvilio.server.BackendServer;
import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.MainActivity;
import com.melvilio.staff.R;
import com.zenvetra.base.CommonActivity;

import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * Logs in and opens the orders tab of the main screen, whose worker rows open the order screens;
 * reaches into the stand-in's orders and services.
 */
public abstract class OrdersTabTest extends AppTestBase {
    protected MainActivity main;

    protected void openOrdersTab() {
        logIn();
        main = launch(new Intent(app, MainActivity.class));
        // Robolectric's TabHost keeps no tab views to tap: select the tab as a tap does.
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        waitFor("orders", () -> main.findViewById(R.id.indent_unpaid_lv) != null && list().getCount() > 0);
    }

    protected PullToRefreshListView pullList() {
        return (PullToRefreshListView) main.findViewById(R.id.indent_unpaid_lv);
    }

    protected ListView list() {
        return pullList().getRefreshableView();
    }

    /** The row as the list binds it for the adapter position. */
    protected View row(int position) {
        return list().getAdapter().getView(position + list().getHeaderViewsCount(), null, list());
    }

    protected View row(String orderSn) {
        return row(position(orderSn));
    }

    protected int position(String orderSn) {
        for (int i = 0; i < list().getCount() - list().getHeaderViewsCount(); i++) {
            if (orderSn.equals(((TextView) row(i).findViewById(R.id.indent_unpaid_num)).getText().toString())) {
                return i;
            }
        }
        fail("no row " + orderSn);
        return -1;
    }

    /** The stand-in's live state of that name: orders, services. */
    @SuppressWarnings("unchecked")
    protected <T> T backend(String name) throws Exception {
        Field field = BackendServer.class.getDeclaredField("backend");
        field.setAccessible(true);
        Object backend = field.get(server);
        field = backend.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(backend);
    }

    /** Adds copies of SN1001's order to price under the sns prefix + 0, 1, ... */
    protected void addCopies(String prefix, int count) throws Exception {
        JSONArray orders = backend("orders");
        for (int i = 0; i < count; i++) {
            orders.add(((JSONObject) orders.getJSONObject(0).clone()).fluentPut("order_sn", prefix + i));
        }
    }

    /** Adds SN1001's order to price as the newest one, under another sn, with no client id and no service date. */
    protected void addOrderWithoutClientOrDate(String orderSn) throws Exception {
        JSONArray orders = backend("orders");
        JSONObject order = (JSONObject) orders.getJSONObject(0).clone();
        JSONObject customer = (JSONObject) order.getJSONObject("order_customer").clone();
        customer.remove("service_date");
        order.remove("client_id");
        orders.add(order.fluentPut("order_sn", orderSn).fluentPut("order_customer", customer)
                .fluentPut("order_create_time", "2999-01-01 00:00:00"));
    }

    /** Taps the row's action button and starts the screen it asks for. */
    protected CommonActivity openFromRow(String orderSn, int expectedType) {
        row(orderSn).findViewById(R.id.indent_price).performClick();
        Intent next = shadowOf(app).peekNextStartedActivity();
        assertEquals(expectedType, next.getIntExtra(CommonActivity.FG_TYPE, -1));
        return launchNext();
    }

    protected AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    protected void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
