package com.zenvetra.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.melvilio.staff.AppTestBase;

import org.junit.Test;

/** Job 39: the share callback screens are declared and open on the share SDK's stand-in. */
public class ShareCallbackJobTest extends AppTestBase {
    @Test
    public void shareCallbackScreensOpen() {
        for (Class<?> screen : new Class<?>[]{WXEntryActivity.class, WBShareActivity.class}) {
            Intent intent = new Intent(app, screen);
            assertNotNull("not declared: " + screen, app.getPackageManager().resolveActivity(intent, 0));
            assertFalse(launch(intent).isFinishing());
        }
    }
}
