/*
 * Measures and empties the app's internal and external cache folders. getTotalCacheSize sums both
 * trees through the recursive getFolderSize and formats the total with getFormatSize.
 * clearAllCache walks both trees with deleteContents, which deletes what is inside but leaves the
 * cache folders themselves. A null external cache counts as zero and is skipped.
 */
package com.zenvetra.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class DataCleanManager {

    /**
     * The cache size as text: "0kb" under one kilobyte, else KB, MB or GB with one decimal, such as
     * "1.2MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A folder is emptied before it is deleted, because File.delete removes only an empty
            // directory; a plain file lists as null and returns at once.
            deleteContents(child);
            child.delete();
        }
    }

    private static String getFormatSize(long bytes) {
        // Example: 1,572,864 bytes is 1536 KB, so 1.5 MB, formatted as "1.5MB"; Locale.US keeps
        // the point as the decimal mark.
        double kb = bytes / 1024.0;
        if (kb < 1) {
            return "0kb";
        }
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024);
    }
}
