/*
 * Robolectric test of the photo album activity in multiple-choice mode with a limit of one photo.
 * A fake MediaStore provider answers three image paths in two folders. The test checks the folder
 * count and that picking the first folder shows its two images with a laid-out thumbnail. It also
 * checks that a second pick past the limit is refused with a toast, that unchoosing frees the
 * slot, and that Done returns the chosen path under "data_key".
 */
package com.alreza.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;

import com.alreza.lib.view.photoalbum.PhotoAlbumDirFunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class PhotoAlbumDirFunctionActivityTest {

    /** The device's images, newest first, as MediaStore answers them. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row carries one value, the path, and MatrixCursor.addRow throws if the
            // projection has any other column count, so the test expects a one-column query.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The paths come newest first; a and b share DCIM/Camera and c is alone in Pictures,
            // so there are two folders.
            for (String path : new String[]{"/sdcard/DCIM/Camera/a.jpg", "/sdcard/Pictures/c.jpg",
                    "/sdcard/DCIM/Camera/b.jpg"}) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void tap(AdapterView<?> list, int position) {
        // performItemClick runs the list's item click listener for position, as a tap would, with
        // no view and id 0.
        list.performItemClick(null, position, 0);
    }

    @Test
    public void choosesUpToTheMaxByFolderAndAnswersTheirPaths() {
        // The provider is registered under the authority "media", which MediaStore's content URIs
        // use, so the activity's queries reach Media.
        Robolectric.buildContentProvider(Media.class).create("media");
        Activity activity = Robolectric.buildActivity(PhotoAlbumDirFunctionActivity.class,
                PhotoAlbumDirFunctionActivity.getLaunchIntentMultipleChoice(RuntimeEnvironment.getApplication(), 1))
                .setup().get();
        AdapterView<?> dirs = activity.findViewById(R.id.lib_photo_album_dir_lv);
        AdapterView<?> images = activity.findViewById(R.id.lib_photo_album_grid_gv);
        assertEquals(2, dirs.getAdapter().getCount());

        // Folder 0 is Camera, because it holds the newest image, so its grid has a and b.
        tap(dirs, 0);
        assertEquals(2, images.getAdapter().getCount());
        // Idling runs the pending layout, so the grid's cells have sizes before the height check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(images.getChildAt(0).findViewById(R.id.lib_photo_album_iv).getHeight() > 0);
        tap(images, 0);           // a
        tap(images, 1);           // b: one is the most
        // The latest toast is the activity's limit message for one photo.
        assertEquals("最多选择1张", ShadowToast.getTextOfLatestToast());
        tap(images, 0);           // a again: unchosen
        tap(images, 1);           // b
        activity.findViewById(R.id.lib_photo_album_done_btn).performClick();

        // Only b comes back, because a was unchosen before b was chosen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(List.of("/sdcard/DCIM/Camera/b.jpg"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("data_key"));
    }
}
