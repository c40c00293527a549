package com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils;

import android.app.Activity;

/**
 * Activity-typed entry point to CommonUtils.isNetworkAvailable.
 */
public class NetworkUtils {
    /** True when a mobile or Wi-Fi network is connected or connecting. */
    public static boolean checkConnection(Activity activity) {
        return CommonUtils.isNetworkAvailable(activity);
    }
}
