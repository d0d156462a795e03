package com.zenvetra.constant;

public class AppConstants {
    /**
     * Where camera photos and videos are written before they are uploaded.
     */
    public static final String PATH_CAMERA_PATH = UrlConstant.LOCAL_BASE_PATH + "/camera";
}
