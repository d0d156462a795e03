package com.alreza.lib.utils;

import android.util.Log;

/**
 * Logs through android.util.Log under one tag, and only while debug is true.
 */
public class LogUtils {
    private static final String TAG = "AndLib";

    public static boolean debug = true;

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (debug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
