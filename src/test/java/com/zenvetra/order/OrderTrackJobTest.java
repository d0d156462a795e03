/*
 * Logs in and opens the order tracking screen with the order's id and sn, then checks that an
 * empty submit is refused with a toast. With the camera denied, it taps the add tile and answers
 * the permission request with empty arrays. It then grants the camera and adds a photo and a video
 * through `pickMedia`, types a description and submits. It checks the detail screen that opens
 * next and the server's stored record, whose comma-separated media list must hold a served .jpg
 * and then an .mp4.
 */
package com.zenvetra.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.R;
import com.zenvetra.base.CommonActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Job 22: a tracking record with a photo and a video (after an interrupted permission request),
 * uploaded, then the order detail.
 */
public class OrderTrackJobTest extends AppTestBase {
    @Test
    public void postsRecordWithMedia() throws Exception {
        logIn();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        // Registers a camera activity for ACTION_IMAGE_CAPTURE, so that intent resolves in
        // Robolectric's package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Bundle args = new Bundle();
        args.putString("orderId", "1001");
        args.putString("orderSn", "SN1001");
        CommonActivity track = launchCommon(CommonActivity.TYPE_ORDER_TRACK, args);
        // Submitting with no description is refused with a toast.
        click(track, R.id.view_foot_btn);
        waitForToast("请输入详情描述或备注");
        // Without the camera the screen asks for it; an interrupted request answers empty arrays.
        shadowOf(app).denyPermissions("android.permission.CAMERA");
        GridView grid = track.findViewById(R.id.order_track_grid_view);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Answers the last permission request with empty arrays, as Android does when a request is
        // interrupted; the test goes on only if the screen copes with this.
        track.onRequestPermissionsResult(shadowOf(track).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        // Granted again so the photo and video picks below can go ahead.
        shadowOf(app).grantPermissions("android.permission.CAMERA");

        File photo = new File(app.getCacheDir(), "door.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        // Item 1 returns the photo's path in a list under "data_key".
        pickMedia(track, 1, new Intent().putStringArrayListExtra("data_key", chosen));
        // Item 2 is answered RESULT_OK with no intent, yet the record still gets an .mp4 entry, as
        // asserted below.
        pickMedia(track, 2, null);
        type(track, R.id.edit_order_track, "已上门，门框需修整");
        click(track, R.id.view_foot_btn);
        waitFor("order detail", track::isFinishing);

        CommonActivity detail = launchNext();
        // The screen that opens after the upload is the order detail type.
        assertEquals(CommonActivity.TYPE_INDENT_UNPAID, detail.getIntent().getIntExtra(CommonActivity.FG_TYPE, 0));
        waitFor("detail", () -> "订单号：SN1001".equals(text(detail, R.id.indent_detail_sn)));
        // This order has no remark, so only the label shows.
        assertEquals("备注：", text(detail, R.id.indent_detail_remark));
        JSONObject record = server.order("SN1001").getJSONArray("order_track_records").getJSONObject(0);
        assertEquals("已上门，门框需修整", record.getString("recordContent"));
        // The media list is comma-separated, with the photo first and then the video.
        String[] images = record.getString("trackImages").split(",");
        assertEquals(2, images.length);
        assertTrue(images[0], images[0].endsWith(".jpg") && images[1].endsWith(".mp4"));
        assertServed(images[0], new byte[]{1, 2, 3});
    }

    /** Taps the add tile, picks the dialog's item and answers the screen it starts with RESULT_OK. */
    private void pickMedia(CommonActivity track, int item, Intent result) {
        // Reads the grid again on each call, since the adapter may have changed after the earlier
        // picks.
        GridView grid = track.findViewById(R.id.order_track_grid_view);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The latest dialog is the one the add-tile tap just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        // Consumes the started intent, so each call answers only its own pick.
        Intent started = shadowOf(track).getNextStartedActivityForResult().intent;
        shadowOf(track).receiveResult(started, Activity.RESULT_OK, result);
    }
}
