/*
 * Writes error and info messages to the Android log under one tag; String.valueOf turns a null
 * message into "null".
 */
package com.zenvetra.utils;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class LogUtil {
    private static final String TAG = "melvilio";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
