// Stand-in for the Google Mobile Ads SDK's ad listener: callers override the events they need.
package com.google.android.gms.ads;

/**
 * Ad events. Every event is optional, so the bodies here do nothing and a caller overrides only
 * the ones it reacts to.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    /** The load ended without an ad; the code is one of AdRequest's ERROR_CODE_* values. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad has opened over the app. */
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
