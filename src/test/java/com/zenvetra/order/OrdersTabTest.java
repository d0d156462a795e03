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

import com.alreza.lib.view.library.PullToRefreshListView;
import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.MainActivity;
import com.melvilio.staff.R;
import com.zenvetra.base.CommonActivity;

import org.robolectric.shadows.ShadowAlertDialog;

/** Logs in and opens the orders tab of the main screen, whose worker rows open the order screens. */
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
        for (int i = 0; i < list().getCount() - list().getHeaderViewsCount(); i++) {
            View row = row(i);
            if (orderSn.equals(((TextView) row.findViewById(R.id.indent_unpaid_num)).getText().toString())) {
                return row;
            }
        }
        fail("no row " + orderSn);
        return null;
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
