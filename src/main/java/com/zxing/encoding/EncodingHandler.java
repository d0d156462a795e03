/*
 * Turns a string into a QR code bitmap with ZXing, passing UTF-8 as the character set hint for the
 * text. The writer's BitMatrix is copied cell by cell into an ARGB pixel array, row by row, and
 * then wrapped in a bitmap.
 */
package com.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws text as a QR code.
 */
public class EncodingHandler {

    /**
     * A square black-on-white QR code of str, size pixels wide.
     */
    public static Bitmap createQRCode(String str, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, size, size, hints);
        // The size comes from the matrix rather than from size, because ZXing can answer a larger
        // matrix when the code needs more modules than size pixels.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: pixel (x, y) sits at y * width + x, so (2, 1) in an image 300
                // wide is 302.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
