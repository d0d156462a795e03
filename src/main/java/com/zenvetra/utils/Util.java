/*
 * Checks mobile numbers and saves bitmaps to the gallery. checkMobile matches the whole string
 * against MOBILE. saveImageToGallery inserts a MediaStore entry under Pictures, writes the bitmap
 * into it as a PNG and shows a toast for success or failure.
 */
package com.zenvetra.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.OutputStream;
import java.util.regex.Pattern;

public class Util {
    /** Mainland mobile numbers: 11 digits, 1 then 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    public static boolean checkMobile(String mobile) {
        // matches needs the whole string to fit: "13800000000" passes, while "+8613800000000" and
        // "12800000000" fail.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * Saves the bitmap as a PNG into the device's pictures and tells the user how it went. A null
     * bitmap (nothing drawn yet) is ignored.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // The millisecond timestamp gives each save its own file name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "melvilio_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = context.getContentResolver();
        boolean saved = false;
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    // saved stays false when insert answers no uri, the stream is null, compress
                    // fails or anything throws, and the toast then reports the failure.
                    saved = out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } catch (Exception e) {
            LogUtil.e("saveImageToGallery: " + e);
        }
        Toast.makeText(context, saved ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
    }
}
