// Stand-in for the Google Mobile Ads SDK's ad request: carries no targeting, since nothing fills.
package com.google.android.gms.ads;

public class AdRequest {
    /** The code a load reports when the network has no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
