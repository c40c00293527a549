// Stand-in for the Google Mobile Ads SDK's full-screen ad: it never fills, so nothing is ever
// shown, and every load answers "no fill" later on the main looper, as the real SDK answers
// asynchronously.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private int pendingLoads;

    // The listener is read when the answer is delivered, so one set after loadAd still hears it.
    private final Runnable noFillAnswer = new Runnable() {
        @Override
        public void run() {
            pendingLoads--;
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }
    };

    public InterstitialAd(Context context) {
    }

    /**
     * The unit id is ignored here, while the SDK's loadAd throws if no unit id was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        pendingLoads++;
        mainHandler.post(noFillAnswer);
    }

    /** Never, since nothing fills. */
    public boolean isLoaded() {
        return false;
    }

    /** Between loadAd and its answer. */
    public boolean isLoading() {
        return pendingLoads > 0;
    }

    /** There is never a loaded ad, so, like the real SDK, it only warns. */
    public void show() {
        Log.w(TAG, "The interstitial has not loaded.");
    }
}
