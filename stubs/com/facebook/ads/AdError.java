// Stand-in for the other ad network's SDK: why a load ended without an ad.
package com.facebook.ads;

/**
 * Has no code or message here, unlike the SDK's AdError.
 */
public class AdError {
    /** The answer to every load here, since nothing fills. */
    public static final AdError NO_FILL = new AdError();
}
