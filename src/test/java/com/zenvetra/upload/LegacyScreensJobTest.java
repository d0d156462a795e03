package com.zenvetra.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.R;

import org.junit.Test;

/** Job 38: the legacy photo screens and the old order list are declared and open. */
public class LegacyScreensJobTest extends AppTestBase {
    @Test
    public void legacyScreensOpen() {
        for (Class<?> screen : new Class<?>[]{AlbumActivity.class, ImageFileActivity.class, IndentActivity.class}) {
            assertFalse(open(new Intent(app, screen)).isFinishing());
        }
        Intent gallery = new Intent(app, GalleryActivity.class)
                .putExtra("position", "0")
                .putExtra("billImage", "http://127.0.0.1:" + server.getPort() + "/files/avatar.png");
        Activity shown = open(gallery);
        assertEquals(1, ((ViewPager) shown.findViewById(R.id.gallery01)).getAdapter().getCount());
    }

    private Activity open(Intent intent) {
        assertNotNull("not declared: " + intent.getComponent(), app.getPackageManager().resolveActivity(intent, 0));
        return launch(intent);
    }
}
