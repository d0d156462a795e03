/*
 * Robolectric tests of PullToRefreshListView's pull gestures with both ends enabled. setUp puts
 * the view in an activity and records each refresh callback as "down" or "up". drag feeds a
 * synthetic stroke of a press, ten moves and a lift, then idles the main looper so posted work
 * runs. The tests check the refresh distance, that a refresh in progress blocks another until
 * onRefreshComplete, and that only an edge the list is showing can be pulled.
 */
package com.alreza.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alreza.lib.view.library.PullToRefreshBase;
import com.alreza.lib.view.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
    private PullToRefreshListView view;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshListView(activity);
        activity.setContentView(view);
        view.setMode(PullToRefreshBase.Mode.BOTH);
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(float fromY, float toY) {
        // Example: drag(50, 350) presses at y 50, moves to 80, 110 and on up to 350 in steps of
        // 30, 10 ms apart, and lifts at t + 120.
        long t = SystemClock.uptimeMillis();
        // The arguments are down time, event time, action, x, y and meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    50, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullPastAnEdgeRefreshesThatWayOnceUntilComplete() {
        // A 50-pixel pull is expected to fall short of the refresh distance.
        drag(100, 150);           // under the refresh distance: nothing
        drag(50, 350);            // down past the top
        drag(50, 350);            // still refreshing: ignored
        view.onRefreshComplete();
        // With no adapter the list is empty and shows both its top and its bottom, so an upward
        // pull starts a refresh from the end.
        drag(350, 50);            // up past the bottom of the empty list
        assertEquals(List.of("down", "up"), calls);
    }

    @Test
    public void onlyTheEdgeTheListShowsPulls() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            rows.add("row " + i);
        }
        view.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, rows));
        shadowOf(Looper.getMainLooper()).idle();
        // Sixty rows overflow the list, which starts at its top, so pulling up scrolls the rows
        // instead of refreshing.
        drag(350, 50);            // at the top, not the bottom: the list scrolls
        assertEquals(List.of(), calls);
        // setSelection(0) brings the top back into view after the scroll above.
        view.getRefreshableView().setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(50, 350);
        assertEquals(List.of("down"), calls);

        view.onRefreshComplete();
        // PULL_FROM_END turns off pulling from the start, so the downward pull after it adds no
        // call.
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        drag(50, 350);
        assertEquals(List.of("down"), calls);
    }
}
