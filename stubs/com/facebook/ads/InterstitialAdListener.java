// Stand-in for the other ad network's SDK: events of a full-screen ad. Only the error event is
// ever sent here, since nothing fills; the others belong to a shown ad.
package com.facebook.ads;

public interface InterstitialAdListener {

    void a(Ad ad);

    /** The load ended without an ad. */
    void a(Ad ad, AdError adError);

    void b(Ad ad);

    /** The ad loaded. */
    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
