/*
 * Checks that the legacy album, image-file, order-list and gallery screens are declared and open
 * without finishing. It also checks that the gallery's delete button removes the path on the page
 * shown. The gallery gets its URLs from the test server's /files/ in the "billImage" extra, joined
 * by "@@", with "position" given as text. The delete test seeds Bimp.tempSelectBitmap, a static
 * list that clearSelection empties after each test.
 */
package com.zenvetra.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.R;
import com.zenvetra.upload.photo.Bimp;
import com.zenvetra.upload.photo.ImageItem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 38: the legacy photo screens and the old order list are declared and open; the gallery deletes a page. */
public class LegacyScreensJobTest extends AppTestBase {
    @Test
    public void legacyScreensOpen() {
        // Each screen must still be running right after launch.
        for (Class<?> screen : new Class<?>[]{AlbumActivity.class, ImageFileActivity.class, IndentActivity.class}) {
            assertFalse(open(new Intent(app, screen)).isFinishing());
        }
        Intent gallery = new Intent(app, GalleryActivity.class)
                .putExtra("position", "0")
                .putExtra("billImage", "http://127.0.0.1:" + server.getPort() + "/files/avatar.png");
        // A single URL with no "@@" gives a pager of one page.
        Activity shown = open(gallery);
        assertEquals(1, ((ViewPager) shown.findViewById(R.id.gallery01)).getAdapter().getCount());
    }

    @Test
    public void galleryDeletesThePageShown() {
        String files = "http://127.0.0.1:" + server.getPort() + "/files/";
        Bimp.tempSelectBitmap.clear();
        // One selected ImageItem sits beside the two paths.
        Bimp.tempSelectBitmap.add(new ImageItem());
        Activity gallery = open(new Intent(app, GalleryActivity.class).putExtra("position", "0")
                .putExtra("billImage", files + "avatar.png@@" + files + "service-door.png"));
        ViewPager pager = gallery.findViewById(R.id.gallery01);
        // Page 0 is the first path: it goes, the chosen bitmap and the other path stay.
        delete(gallery);
        // Two pages are left: the second path and the selected bitmap, which Bimp still holds.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, Bimp.tempSelectBitmap.size());
        // The result lists each remaining path followed by "@@", so one path left reads "url@@".
        assertEquals(files + "service-door.png@@", shadowOf(gallery).getResultIntent().getStringExtra("billImage"));
        // Then the other path, now page 0.
        delete(gallery);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, Bimp.tempSelectBitmap.size());
        // With no path left the extra is the empty string, while the bitmap page and its Bimp
        // entry remain.
        assertEquals("", shadowOf(gallery).getResultIntent().getStringExtra("billImage"));
    }

    @After
    public void clearSelection() {
        // Bimp.tempSelectBitmap is static, so without this the ImageItem would carry into later
        // tests.
        Bimp.tempSelectBitmap.clear();
    }

    private void delete(Activity gallery) {
        // Deleting takes two steps, the button and then the dialog's positive button.
        click(gallery, R.id.gallery_del);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity open(Intent intent) {
        // A null resolve means the screen is not in the manifest, and the message names the
        // component.
        assertNotNull("not declared: " + intent.getComponent(), app.getPackageManager().resolveActivity(intent, 0));
        return launch(intent);
    }
}
