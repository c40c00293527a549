package com.Garlevan.Royal.Studio.piclabphotoeditor.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.CommonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Ad rules and ad placements shared by the screens, and the picture handed to the share screen.
 */
public class AdUtils {
    /** Start of the save folder's name; the package name follows it. */
    public static final String FOLDER_PREFIX = "PhotoEditor_";
    // Placeholder unit ids, as BaseAdActivity uses.
    private static final String INTERSTITIAL_UNIT = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String BANNER_UNIT = "YOUR_BANNER_AD_UNIT_ID";

    /** The edited picture that the share screen saves. */
    public static Bitmap editedBitmap;

    /** The same gate BaseAdActivity applies before it loads any ad. */
    public static boolean isAdEnabled(Context ctx) {
        // The && chain stops at the first failing check, so the network is queried only when the
        // preference checks pass. The flag read by isFlagSet must be off and the one read by
        // isDefaultFlagSet on.
        return CommonUtils.shouldLoadAd(ctx) && !CommonUtils.isFlagSet(ctx)
                && CommonUtils.isDefaultFlagSet(ctx) && CommonUtils.isNetworkAvailable(ctx);
    }

    /** Ads are enabled and the counters say it is an ad's turn. */
    public static boolean shouldShowAd(Context ctx) {
        // Counter rules apply only after the gate above.
        return isAdEnabled(ctx) && CommonUtils.canShowAd(ctx);
    }

    public static void incrementAdCounter(Context ctx) {
        CommonUtils.incrementAdCounters(ctx);
    }

    /** Loads an interstitial and shows it as soon as it has loaded. */
    public static void showInterstitial(Context ctx) {
        // A new interstitial each call, loaded fresh.
        final InterstitialAd ad = new InterstitialAd(ctx);
        ad.setAdUnitId(INTERSTITIAL_UNIT);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown as soon as it loads, whichever screen is in front by then.
                if (ad.isLoaded()) {
                    ad.show();
                }
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
    }

    /** Puts a banner into the layout and loads it. */
    public static void loadNativeAd(Activity activity, LinearLayout layout) {
        AdView adView = new AdView(activity);
        // LARGE_BANNER is 320x100 dp.
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(BANNER_UNIT);
        // Added before loading, so the banner appears in place once the ad arrives.
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
