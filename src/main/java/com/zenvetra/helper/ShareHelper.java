package com.zenvetra.helper;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a link through Android's share sheet.
 */
public class ShareHelper {
    private static final ShareHelper instance = new ShareHelper();

    public static ShareHelper getInstance() {
        return instance;
    }

    /**
     * Opens the share sheet titled title, sharing text followed by url. The sheet shows each
     * target's own icon, so iconRes is not used.
     */
    public void openSharePlatform(Activity activity, String text, String title, String url, int iconRes) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        activity.startActivity(Intent.createChooser(send, title));
    }
}
