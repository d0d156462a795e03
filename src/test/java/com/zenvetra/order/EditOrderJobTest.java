/*
 * Runs the create-order form end to end, from a logged-in main screen that holds a simulated
 * location fix and a loaded service list. The test starts with validation toasts, then sets the
 * fields in order through pick. pick opens each chooser screen, taps an item and feeds the
 * chooser's result back into the form. The photo step is driven by hand: a denied camera
 * permission answered with empty arrays, then a grant, the dialog's second choice and a faked
 * picker result. It ends by checking the tab main shows and the fields the backend stored for
 * SN2001.
 */
package com.zenvetra.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.MainActivity;
import com.melvilio.staff.R;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.helper.WLServerInfoHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Job 25: create an order with a service type, tag, address, network, time and a photo (after an
 * interrupted permission request).
 */
public class EditOrderJobTest extends AppTestBase {
    @Test
    public void createsOrderAndReturnsToOrders() throws Exception {
        logIn();
        // Camera and storage start granted; the photo step below revokes the camera on purpose.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2397);
        fix.setLongitude(121.4846);
        fix.setTime(System.currentTimeMillis());
        // Gives the location manager a current network fix before main starts.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        launch(new Intent(app, MainActivity.class));
        // Main fills the service list helper. The edit form shows that list's first service by
        // default.
        waitFor("service list", () -> WLServerInfoHelper.getServerListBean() != null);
        // Clears main's pending activities, so the later launchNext gets the one the form starts.
        shadowOf(app).clearNextStartedActivities();

        CommonActivity edit = launchCommon(CommonActivity.TYPE_ORDER_EDIT, null);
        assertEquals("木门测量与安装", text(edit, R.id.id_server_website_view_tv));
        // An empty form fails first on the name. After an invalid 11-digit phone is typed, the
        // phone check's toast comes next.
        click(edit, R.id.view_foot_btn);
        waitForToast("请输入姓名");
        type(edit, R.id.edit_order_phone_et, "12345678901");
        waitForToast("手机号码不合法！");

        // A tag ticked before the type changes: the new type's tags show unticked.
        RecyclerView tags = edit.findViewById(R.id.edit_order_tags_rv);
        waitFor("tags of the door", () -> tags.findViewHolderForAdapterPosition(1) != null);
        tags.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text).performClick();
        // Changes the service type to the picker's second item. The tag ticked before the change
        // must not carry over.
        pick(edit, R.id.id_edit_order_type_layout_ll, 1);
        assertEquals("实木地板铺装", text(edit, R.id.id_server_website_view_tv));
        waitFor("tags of the floor", () -> tags.getAdapter().getItemCount() == 2 && tags.findViewHolderForAdapterPosition(1) != null);
        // An unticked tag is drawn in #999999. The floor type's two tags both start that way.
        assertEquals(Color.parseColor("#999999"), ((TextView) tags.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text)).getCurrentTextColor());
        tags.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text).performClick();
        // The first saved address fills the customer's name and phone, and the phone field shows
        // it here.
        pick(edit, R.id.edit_order_address_layout, 0);
        assertEquals("13900000001", text(edit, R.id.edit_order_phone_et));
        pick(edit, R.id.id_edit_order_server_network_layout_ll, 0);
        assertEquals("黄浦服务网点", text(edit, R.id.id_edit_order_service_network_tv));
        pick(edit, R.id.id_edit_order_service_time_layout_ll, 0);
        // Kept so the stored service_date can be checked to start with it.
        String day = text(edit, R.id.id_edit_order_service_time_tv);

        File photo = new File(app.getCacheDir(), "site.jpg");
        // Three bytes are enough, because only the file's path is checked in the stored order.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        GridView grid = edit.findViewById(R.id.edit_order_grid_view);
        // Without the camera the screen asks for it; an interrupted request answers empty arrays.
        shadowOf(app).denyPermissions("android.permission.CAMERA");
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Answers the last permission request with empty arrays, which is how an interrupted
        // request is reported. The screen must survive this before the next tap.
        edit.onRequestPermissionsResult(shadowOf(edit).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putStringArrayListExtra("data_key", chosen));
        type(edit, R.id.id_edit_order_detail, "客厅 30 平");
        click(edit, R.id.view_foot_btn);
        // Submitting ends the form when the backend accepts it.
        waitFor("main screen", edit::isFinishing);

        MainActivity main = launchNext();
        // Main opens on its third tab, index 2, after the order is created.
        assertEquals(2, ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        JSONObject order = server.order("SN2001");
        assertEquals("s2", order.getString("service_id"));
        assertEquals("黄浦服务网点", order.getJSONObject("order_store").getString("store_name"));
        // Only the tag ticked after the type change is stored.
        assertEquals("安装踢脚线", order.getString("service_tags"));
        assertEquals("李四", order.getJSONObject("order_customer").getString("customer_name"));
        assertTrue(order.getJSONObject("order_customer").getString("service_date").startsWith(day));
        assertTrue(order.getString("service_imgs").endsWith("site.jpg"));
    }

    /** Taps a row of the form, picks the item of the screen it opens and hands its answer back. */
    private void pick(CommonActivity edit, int row, int item) {
        click(edit, row);
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        CommonActivity picker = launch(started.intent);
        // The address row opens a screen with its own list. Every other row opens the shared
        // service picker list.
        ListView list = picker.findViewById(row == R.id.edit_order_address_layout ? R.id.usual_address_list_view : R.id.service_picker_list);
        // Waits until the list has loaded enough items to hold the index asked for.
        waitFor("choices", () -> list.getAdapter() != null && list.getAdapter().getCount() > item);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        assertTrue(picker.isFinishing());
        // Hands back whatever result code and intent the picker set when it finished.
        shadowOf(edit).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
