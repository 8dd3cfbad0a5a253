/*
 * Process-wide static holders: mutable bitmaps and a position shared between screens without
 * passing them, plus fixed key strings and size options.
 */
package com.zentatix.photosuit.ImageEraser.utils;

import android.graphics.Bitmap;

public class Constant {

    public static Bitmap bitmap = null;
    public static Bitmap bitmap1 = null;
    public static final int[] stickerImages = new int[0];
    public static int[] background = new int[0];
    /**
     * Seventeen ascending sizes from 14 to 50 in uneven steps.
     */
    public static final int[] fontSize = {14, 16, 18, 20, 22, 24, 26, 28, 32, 35, 38, 40, 42, 44, 46, 48, 50};
    public static String BANNER = "BANNER";
    public static String DOWNLOADED = "DOWNLOADED";
    public static int position;
    public static final String SHARED_PREFS = "ApplockPreferences";
    public static final String TATTOO_DATA = "TATTOO_DATA";
    public static final String NEVER = "NEVER";
}
