package com.Garlevan.Royal.Studio.piclabphotoeditor.shared;

import android.graphics.Bitmap;

/**
 * The last cropped picture and its size, handed from the crop screen to the next one.
 */
public class SharedBitmap {
    /**
     * Static, so it lasts as long as the process; null until a crop has stored one.
     */
    public static Bitmap bitmap;
    public static int width, height;
}
