/*
 * Checks that DataCleanManager sums the internal and external cache directories, nested folders
 * included, and that clearAllCache empties both. The size text is "0kb" when empty. It is "2.0KB"
 * for 2048 bytes and "1.2MB" once a nested 1200 × 1024 byte file brings the total to 1,230,848
 * bytes.
 */
package com.zenvetra.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCleanManagerTest {
    @Test
    public void sizeCountsBothCachesAndClearingEmptiesThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("0kb", DataCleanManager.getTotalCacheSize(context));
        write(new File(context.getCacheDir(), "a.bin"), 2048);
        assertEquals("2.0KB", DataCleanManager.getTotalCacheSize(context));
        File nested = new File(context.getExternalCacheDir(), "img/b.bin");
        nested.getParentFile().mkdirs();
        write(nested, 1200 * 1024);
        assertEquals("1.2MB", DataCleanManager.getTotalCacheSize(context));
        DataCleanManager.clearAllCache(context);
        assertEquals("0kb", DataCleanManager.getTotalCacheSize(context));
    }

    /**
     * setLength gives the file its size without writing any data.
     */
    private static void write(File file, long length) throws Exception {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
    }
}
