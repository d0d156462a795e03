package com.alreza.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Whether a capture app is installed, and new files for it to write into.
 */
public class CameraUtil {

    /**
     * True when some app answers MediaStore.ACTION_IMAGE_CAPTURE.
     */
    public static boolean hasCamera(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * The absolute path of a new, empty .jpg file in dir; dir is created if needed.
     */
    public static String createCameraTempPath(String dir) throws IOException {
        return createTempPath(dir, "IMG_", ".jpg");
    }

    /**
     * The absolute path of a new, empty .mp4 file in dir; dir is created if needed.
     */
    public static String createVideoTempPath(String dir) throws IOException {
        return createTempPath(dir, "VID_", ".mp4");
    }

    private static String createTempPath(String dir, String prefix, String suffix) throws IOException {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return File.createTempFile(prefix + System.currentTimeMillis() + "_", suffix, folder)
                .getAbsolutePath();
    }
}
