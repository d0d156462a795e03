package com.zenvetra.upload.photo;

import java.util.ArrayList;

/**
 * The photos chosen in the album screens, shared between them.
 */
public class Bimp {
    /** How many photos may be chosen. */
    public static int max = 0;
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
