/*
 * Drives the measure screen through door, which fills one door block by its child index, and the
 * submit button. The first test adds two doors to make three, fills them, and checks the open_to
 * of each stored door and the finish screen. The second test checks the order of the toasts for a
 * missing height, width and direction, and that nothing is saved when checks fail.
 */
package com.zenvetra.order;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.melvilio.staff.MainActivity;
import com.melvilio.staff.R;
import com.zenvetra.base.CommonActivity;

import org.junit.Test;

/** Job 18: measure an order's doors (69), then the finish screen (70) back to main. */
public class FragmentMeasureJobTest extends OrdersTabTest {
    /**
     * Set by each test before door is used, since door looks up its block under this screen.
     */
    private CommonActivity measure;

    /**
     * Fills the door block at index with a height and a width, then taps each given direction box
     * in order.
     */
    private void door(int index, String height, String width, int... directions) {
        ViewGroup door = (ViewGroup) ((ViewGroup) measure.findViewById(R.id.indent_change_record_layout_ll)).getChildAt(index);
        ((TextView) door.findViewById(R.id.et_measure_doorHeight)).setText(height);
        ((TextView) door.findViewById(R.id.et_measure_doorWidth)).setText(width);
        // The boxes of one door act as one choice, so the last box tapped is the direction that
        // gets stored.
        for (int box : directions) {
            door.findViewById(box).performClick();
        }
    }

    @Test
    public void measuresDoorsAndReturnsToMain() {
        openOrdersTab();
        measure = openFromRow("SN1002", CommonActivity.TYPE_MEASURE);
        click(measure, R.id.view_foot_btn);
        // An empty submit fails on door 1's height first.
        waitForToast("门1请输入门高");
        assertEquals("增加门数", text(measure, R.id.view_action_right_tv));
        // Each tap adds a door, so two taps make three door blocks.
        click(measure, R.id.view_action_right_tv);
        click(measure, R.id.view_action_right_tv);
        door(0, "2100", "900", R.id.left_inside_measure_check_01);
        // Door 2's choice is changed: its boxes act as one choice.
        door(1, "2000", "800", R.id.left_inside_measure_check_01, R.id.right_out_measure_check_01);
        door(2, "2000", "800", R.id.left_out_measure_check_01);
        type(measure, R.id.et_measure_record, "两樘门");
        click(measure, R.id.view_foot_btn);
        waitFor("measured", () -> "20".equals(server.order("SN1002").getString("order_status")));
        JSONArray doors = server.order("SN1002").getJSONObject("order_measure_data").getJSONArray("data");
        assertEquals("门2", doors.getJSONObject(1).getString("door_num"));
        String[] stored = new String[3];
        for (int i = 0; i < 3; i++) {
            stored[i] = doors.getJSONObject(i).getString("open_to");
        }
        // Door 2 is stored as 右外开, the box tapped last, not 左内开.
        assertArrayEquals(new String[]{"左内开", "右外开", "左外开"}, stored);
        CommonActivity finish = launchNext();
        assertEquals(CommonActivity.TYPE_MEASURE_FINISH, finish.getIntent().getIntExtra(CommonActivity.FG_TYPE, -1));
        click(finish, R.id.btn_finish);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each door is checked in turn for height, then width, then opening direction. */
    @Test
    public void checksEachDoorInOrder() {
        logIn();
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", "1002");
        // Opens the screen directly with the order id under "id", without going through the orders
        // tab.
        measure = launchCommon(CommonActivity.TYPE_MEASURE, bundle);
        door(0, "2100", "");
        click(measure, R.id.view_foot_btn);
        waitForToast("门1请输入门宽");
        door(0, "2100", "900");
        click(measure, R.id.view_foot_btn);
        waitForToast("门1请选择门开向");
        // Only one door exists at this point, so the lookup on the activity reaches door 1's box.
        click(measure, R.id.left_out_measure_check_01);
        click(measure, R.id.view_action_right_tv);
        click(measure, R.id.view_foot_btn);
        waitForToast("门2请输入门高");
        door(1, "2000", "800");
        click(measure, R.id.view_foot_btn);
        waitForToast("门2请选择门开向");
        // After the failed checks the order is still at status 3, since nothing was sent.
        assertEquals("3", server.order("SN1002").getString("order_status"));
    }
}
