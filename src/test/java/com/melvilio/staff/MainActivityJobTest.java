/*
 * Drives MainActivity after a login. It checks the two-step guide overlay, then finds the four tab
 * labels by their text and checks which one carries the theme colour as the current tab changes.
 * Key presses then check that only Back is handled and that two Backs within the window finish the
 * screen. A second launch at the end checks that the dismissed guide stays hidden, which relies on
 * what the first launch recorded lasting within the same test.
 */
package com.melvilio.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenvetra.order.FragmentOrder;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 8: the four tabs, the first-launch guide, the selected tab's colour, Back twice to exit, other keys left alone. */
public class MainActivityJobTest extends AppTestBase {
    @Test
    public void tabsGuideAndBackTwice() {
        logIn();
        MainActivity main = launch(new Intent(app, MainActivity.class));
        ImageView guide = main.findViewById(R.id.im_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The first tap only swaps the guide to its second picture and leaves it visible; the
        // second tap hides it.
        guide.performClick();
        assertEquals(R.drawable.icon_guide2, shadowOf(guide.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());

        // Robolectric's TabHost keeps the tab views itself and switches as a tab's tap does.
        TabHost host = main.findViewById(android.R.id.tabhost);
        // Several views may carry the same text, so the last match in traversal order is taken as
        // that tab's label.
        List<TextView> labels = new ArrayList<TextView>();
        for (String label : Arrays.asList("首页", "自助服务", "订单", "我的")) {
            ArrayList<View> found = new ArrayList<View>();
            host.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            labels.add((TextView) found.get(found.size() - 1));
        }
        assertSelected(main, labels, 0);
        // Switching to index 2 goes through the tab change path. Idling the looper lets the
        // fragment change commit before the content fragment is looked up.
        host.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof FragmentOrder);
        assertSelected(main, labels, 2);

        // Keys other than Back, such as volume, are left to the system.
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        // A second Back after the 2 s window only warns again; the next one within it exits.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        waitForToast("再按一次退出应用！");
        // The count is taken after the first warning, so the next assertion proves that the later
        // Back shows exactly one more toast.
        int toasts = ShadowToast.shownToastCount();
        // Moving the main looper's clock 2100 ms past the first Back puts the next Back outside
        // the 2 s window, so it counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.dispatchKeyEvent(back);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // This Back comes at the same clock time as the previous one, so it falls inside the
        // window and finishes the activity.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());

        // A fresh MainActivity in the same test must not show the guide the earlier launch
        // dismissed.
        MainActivity again = launch(new Intent(app, MainActivity.class));
        assertEquals(View.GONE, again.findViewById(R.id.im_guide).getVisibility());
    }

    /**
     * Compares each label's current text colour with the resolved colour resource: theme blue for
     * the selected index, black for the rest. The label text serves as the failure message.
     */
    private void assertSelected(MainActivity main, List<TextView> labels, int selected) {
        for (int i = 0; i < labels.size(); i++) {
            TextView label = labels.get(i);
            int colour = i == selected ? R.color.color_cb_theme_blue : R.color.color_black;
            assertEquals(label.getText().toString(), main.getResources().getColor(colour), label.getCurrentTextColor());
        }
    }
}

