package com.Garlevan.Royal.Studio.piclabphotoeditor.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs on the CPU (RenderScript is not available everywhere the app runs): three passes of a box
 * blur in each direction, which comes close to a Gaussian blur. Each pass keeps a running sum, so
 * its cost does not grow with the radius.
 */
public class BlurUtils {
    private static final int PASSES = 3;

    /**
     * Returns a new blurred copy of the bitmap; the bitmap itself is left as it is. A larger
     * radius (in pixels, 1 or more) blurs more. The context is not used.
     */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A window wider than the picture only repeats edge pixels, so larger radii add nothing.
        int r = Math.min(radius, Math.max(width, height));
        // Each horizontal pass writes into buffer and each vertical pass back into pixels, so
        // pixels holds the result after every pass.
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < PASSES; pass++) {
            for (int y = 0; y < height; y++) {
                blurLine(pixels, buffer, y * width, 1, width, r);
            }
            for (int x = 0; x < width; x++) {
                blurLine(buffer, pixels, x, width, height, r);
            }
        }
        // Always ARGB_8888, whatever the source bitmap's config.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel of one row or column with the r pixels on either side, repeating the
     * edge pixels past the ends. The line starts at start and steps by step, length pixels long.
     */
    private static void blurLine(int[] src, int[] dst, int start, int step, int length, int r) {
        // For r = 2 the window is 5 pixels: the middle one and two on each side.
        int window = 2 * r + 1;
        int a = 0, red = 0, green = 0, blue = 0;
        // The first window, for pixel 0, repeats pixel 0 for the r places before the line starts.
        for (int i = -r; i <= r; i++) {
            int p = src[start + Math.min(Math.max(i, 0), length - 1) * step];
            // The unsigned shift keeps alpha from 0 to 255; a signed shift would make it negative
            // for opaque pixels.
            a += p >>> 24;
            red += (p >> 16) & 0xff;
            green += (p >> 8) & 0xff;
            blue += p & 0xff;
        }
        // Adding half the window before dividing rounds to nearest: with a window of 5, a sum of
        // 12 gives 2 and 13 gives 3.
        int half = window / 2;
        for (int i = 0; i < length; i++) {
            dst[start + i * step] = ((a + half) / window) << 24
                    | ((red + half) / window) << 16
                    | ((green + half) / window) << 8
                    | (blue + half) / window;
            // Slides the window one pixel: the pixel leaving it is subtracted and the one entering
            // added, both clamped to the line.
            int out = src[start + Math.max(i - r, 0) * step];
            int in = src[start + Math.min(i + r + 1, length - 1) * step];
            a += (in >>> 24) - (out >>> 24);
            red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            blue += (in & 0xff) - (out & 0xff);
        }
    }
}
