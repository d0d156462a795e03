/*
 * Drives the order comment screen's add-photo grid through a camera capture under Robolectric. The
 * test taps the first cell and picks the dialog's first item twice. The first time no activity
 * answers ACTION_IMAGE_CAPTURE, so a toast is expected. Before the second tap a fake camera is
 * registered, so a capture intent starts. The test then writes the photo itself, sends RESULT_OK
 * back and waits for the grid to show it.
 */
package com.zenvetra.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ImageView;

import com.alreza.lib.utils.CameraUtil;
import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.R;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.constant.AppConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Job 37: the comment screen's add-photo cell takes a photo through CameraUtil's paths. */
public class PhotoCaptureJobTest extends AppTestBase {
    @Test
    public void capturedPhotoJoinsTheGrid() throws Exception {
        // Both permissions are granted on the shadow application before the comment screen is
        // launched.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        Bundle bundle = new Bundle();
        bundle.putString("order_sn", "SN1007");
        CommonActivity comment = launchCommon(CommonActivity.TYPE_INDENT_COMMENT, bundle);
        GridView grid = (GridView) comment.findViewById(R.id.order_comment_add_photo);

        // No camera app yet.
        pick(grid, 0);
        // Expected toast while no activity resolves the capture intent.
        waitForToast("无可用拍照应用");

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Capture";
        // Registered for the bare ACTION_IMAGE_CAPTURE intent, so the second tap finds this
        // camera.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        pick(grid, 0);
        // Takes the intent the second tap started.
        Intent capture = shadowOf(comment).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(output.getPath());
        // The screen must place the output file directly in AppConstants.PATH_CAMERA_PATH.
        assertEquals(new File(AppConstants.PATH_CAMERA_PATH), photo.getParentFile());
        // No real camera runs, so the test writes a 40×30 PNG to the output file in its place.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The data intent is null, so the screen has to use the output path it chose, not anything
        // in the result.
        shadowOf(comment).receiveResult(capture, Activity.RESULT_OK, null);

        // Two children means the add cell at 0 plus the new photo at 1; the condition also waits
        // until the photo's ImageView holds a drawable.
        waitFor("photo cell", () -> grid.getChildCount() == 2
                && ((ImageView) grid.getChildAt(1).findViewById(R.id.image)).getDrawable() != null);
        // The adapter item for the photo is its absolute path string.
        assertEquals(photo.getAbsolutePath(), grid.getAdapter().getItem(1));
    }

    /** Taps the grid cell, then the dialog's item (0 拍照, 1 相册). */
    private void pick(GridView grid, int item) {
        // Clicks position 0, the add cell.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The list position is the chosen dialog item.
        dialog.getListView().performItemClick(null, item, item);
    }
}
