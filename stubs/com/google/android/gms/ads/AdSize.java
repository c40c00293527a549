// Stand-in for the Google Mobile Ads SDK's banner sizes (in dp).
package com.google.android.gms.ads;

public class AdSize {
    /** Large banner, 320x100. */
    public static final AdSize a = new AdSize(320, 100);
    /** Standard banner, 320x50. */
    public static final AdSize g = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
