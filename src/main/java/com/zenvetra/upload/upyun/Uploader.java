package com.zenvetra.upload.upyun;

import com.zenvetra.api.MelvilioApi;

import com.zenvetra.utils.JsonHelper;
import com.zenvetra.utils.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

/**
 * Uploads a local file to the backend's file store (the server that "melvilio.api.url" names, as
 * for MelvilioApi). Blocks, so callers run it off the main thread.
 */
public class Uploader {

    /**
     * Uploads a photo; answers the stored path such as "/files/xyz.jpg", or null on failure.
     */
    public static String upload(String path) {
        return post(path);
    }

    /**
     * Uploads a video; answers the stored path, or null on failure.
     */
    public static String uploadVideo(String path) {
        return post(path);
    }

    private static String post(String path) {
        HttpURLConnection connection = null;
        try {
            File file = new File(path);
            String server = MelvilioApi.getInstance().getBaseApiServerUrl();
            URL url = new URL(server + "/gw_server/upload?name=" + URLEncoder.encode(file.getName(), "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setFixedLengthStreamingMode(file.length());
            try (OutputStream out = connection.getOutputStream()) {
                Files.copy(file.toPath(), out);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            String reply;
            try (InputStream in = connection.getInputStream()) {
                reply = new String(in.readAllBytes(), "UTF-8");
            }
            if (!"0000".equals(JsonHelper.getJSONValueByKey(reply, "result_code"))) {
                LogUtil.e("upload failed: " + reply);
                return null;
            }
            return JsonHelper.getJSONValueByKey(JsonHelper.getData(reply), "path");
        } catch (Exception e) {
            LogUtil.e("upload failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
