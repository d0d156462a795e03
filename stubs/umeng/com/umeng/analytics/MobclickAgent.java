/*
 * Stand-in for the Umeng analytics SDK (not served by any registry here): the calls the app makes,
 * recording the page and session events in memory only; nothing reads them back.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static boolean debugMode;
    private static boolean activityDurationTrack = true;
    private static String currentPage;
    private static Context resumedContext;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void openActivityDurationTrack(boolean track) {
        activityDurationTrack = track;
    }

    public static void onResume(Context context) {
        resumedContext = context;
    }

    public static void onPause(Context context) {
        if (resumedContext == context) {
            resumedContext = null;
        }
    }

    public static void onPageStart(String page) {
        currentPage = page;
    }

    public static void onPageEnd(String page) {
        if (page != null && page.equals(currentPage)) {
            currentPage = null;
        }
    }
}
