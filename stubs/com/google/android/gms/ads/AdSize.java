// Stand-in for the Google Mobile Ads SDK's banner sizes.
package com.google.android.gms.ads;

/**
 * Has no width or height here, unlike the SDK's AdSize.
 */
public class AdSize {
    /** Large banner, 320x100. */
    public static final AdSize LARGE_BANNER = new AdSize();
    /** Standard banner, 320x50. */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
