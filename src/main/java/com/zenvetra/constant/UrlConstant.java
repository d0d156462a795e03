package com.zenvetra.constant;

import android.os.Environment;

public class UrlConstant {
    /**
     * The app's folder for files it writes itself (the avatar before upload); callers create it.
     */
    public static final String LOCAL_BASE_PATH = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/melvilio";
}
