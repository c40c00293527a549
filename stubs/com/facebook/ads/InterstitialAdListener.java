// Stand-in for the other ad network's SDK: events of a full-screen ad. Only the error event is
// ever sent here, since nothing fills; the others belong to a shown ad.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    /** The load ended without an ad. */
    void onError(Ad ad, AdError adError);

    void onInterstitialDismissed(Ad ad);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
