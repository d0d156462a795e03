/*
 * Launches the app through the package manager's launch intent and checks the location permission
 * flow, then the delayed hand-off. With the permissions denied, the activity requests them; the
 * test answers with denials and expects a warning toast. Advancing the main looper clock by 800 ms
 * releases the hand-off: to the login screen when logged out, and to MainActivity on a second
 * launch after logIn.
 */
package com.zenvetra.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.MainActivity;
import com.zenvetra.base.CommonActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Job 1: the launcher asks for location, then hands off after 800 ms to login or to the main screen. */
public class LoadingJobTest extends AppTestBase {
    @Test
    public void asksForLocationThenHandsOff() {
        // The permissions are denied up front, so the activity has to ask instead of finding them
        // granted.
        shadowOf(app).denyPermissions(LoadingActivity.PERMISSIONS);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoadingActivity loading = launch(launcher);
        ShadowActivity.PermissionsRequest ask = shadowOf(loading).getLastRequestedPermission();
        assertArrayEquals(LoadingActivity.PERMISSIONS, ask.requestedPermissions);
        // Two denials are passed back for the requested permissions through the activity's own
        // result callback.
        loading.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitForToast("您已拒绝定位权限，定位受到影响");

        shadowOf(loading).clearNextStartedActivities(); // the system's permission prompt
        // Moves the main looper's clock forward 800 ms, so the hand-off the activity posted with
        // that delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent login = shadowOf(loading).getNextStartedActivity();
        // The login screen is a CommonActivity chosen by the FG_TYPE extra.
        assertEquals(CommonActivity.TYPE_LOGIN, login.getIntExtra(CommonActivity.FG_TYPE, 0));

        logIn();
        // The same launcher intent is used again; only the login state differs from the first run.
        launch(launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
