// Stand-in for the other ad network's full-screen ad: it never fills, so nothing is ever shown,
// and every load answers NO_FILL later on the main looper, as the real SDK answers asynchronously.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private static final String TAG = "InterstitialAd";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;

    // The listener is read when the answer is delivered, so one set after the load still hears it.
    private final Runnable noFillAnswer = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onError(InterstitialAd.this, AdError.NO_FILL);
            }
        }
    };

    /**
     * Both arguments are ignored here, while the SDK loads its ad for placementId.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        mainHandler.post(noFillAnswer);
    }

    /** Never, since nothing fills. */
    public boolean isAdLoaded() {
        return false;
    }

    /** There is never a loaded ad, so, like the real SDK, it warns and reports false. */
    public boolean show() {
        Log.w(TAG, "The interstitial has not loaded.");
        return false;
    }
}
