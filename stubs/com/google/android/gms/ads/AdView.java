// Stand-in for the Google Mobile Ads SDK's banner view: it never fills, so it stays empty and
// every load answers "no fill" later on the main looper, as the real SDK answers asynchronously.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    // The listener is read when the answer is delivered, so one set after loadAd still hears it.
    private final Runnable noFillAnswer = new Runnable() {
        @Override
        public void run() {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }
    };

    public AdView(Context context) {
        super(context);
    }

    /**
     * The unit id and size are ignored here, while the SDK's loadAd throws unless both were set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(noFillAnswer);
    }

    /** Nothing is shown, so nothing resumes. */
    public void resume() {
    }

    /** Nothing is shown, so nothing pauses. */
    public void pause() {
    }

    /** No answer is delivered after this. */
    public void destroy() {
        mainHandler.removeCallbacks(noFillAnswer);
    }
}
