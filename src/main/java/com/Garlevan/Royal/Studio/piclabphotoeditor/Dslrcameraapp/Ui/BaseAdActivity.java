/*
 * Base activity that puts a banner ad into the view adLayout, shows interstitials, and asks for
 * external storage permissions. initAds reads preferences and calls loadBanner only when they and
 * the network allow it. The banner listener retries once with a large banner, then hides the
 * layout if that fails too. handleAdEvent and maybeShowInterstitial use preference flags and
 * counters to decide whether to show an interstitial now: either one loaded on demand behind a
 * progress dialog, or one preloaded into a static instance shared by subclasses. The lifecycle
 * overrides pause, resume and destroy the banner and remove the pending bannerToggleTask, so
 * subclasses that override them must call through to super.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.CommonUtils;
import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.Logger;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.Garlevan.Royal.Studio.piclabphotoeditor.android.helper.PermissionDialogHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BaseAdActivity extends AppCompatActivity {
    public static String TAG = "LocalBaseActivity";
    /**
     * Read by handleAdEvent and showPreloadedInterstitial to choose between showing this ad and
     * starting a new preload, and replaced by each preloadInterstitial call.
     */
    public static InterstitialAd sharedInterstitialAd;
    public PermissionDialogHelper permissionHelper = new PermissionDialogHelper();
    public Handler handler = new Handler();
    private AdView bannerAd;
    /**
     * Set to true by the banner failure listener and never set back to false, so after one failure
     * every later loadBanner call in this activity asks for LARGE_BANNER.
     */
    boolean useLargeBanner = false;
    private LinearLayout adLayout;
    /**
     * One listener shared by every banner that loadBanner creates; on failure it destroys the
     * failed AdView before deciding whether to retry, so a retry always starts from a fresh view.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            try {
                bannerLoaded = true;

            } catch (Exception e) {
                Logger.logError(e);
            }
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            try {
                bannerLoaded = false;
                if (bannerAd != null) {
                    bannerAd.destroy();
                    bannerAd = null;
                }
                // The first failure switches to the large size and goes back through initAds,
                // which repeats the preference and network checks and may return without loading;
                // a second failure empties and hides the layout instead of retrying again.
                if (!useLargeBanner) {
                    useLargeBanner = true;
                    initAds();

                } else if ((adLayout != null)) {
                    adLayout.removeAllViews();
                    if (adLayout.getVisibility() == View.VISIBLE)
                        adLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Logger.logError(e);
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    };
    /**
     * False from the start of each loadBanner call until that banner reports onAdLoaded, and set
     * back to false on failure.
     */
    boolean bannerLoaded = false;

    private boolean bannerVisible = true;
    private boolean keepBannerVisible = true;
    /**
     * With keepBannerVisible on, a run only makes sure the layout is shown. Otherwise runs
     * alternate: a run with bannerVisible false hides the layout, sets the flag and posts itself
     * 3000 ms later; that next run clears the flag and shows the layout without reposting, so each
     * outside post gives one 3-second hide.
     */
    protected Runnable bannerToggleTask = new Runnable() {
        @Override
        public void run() {
            if (keepBannerVisible) {
                bannerVisible = false;
                if ((adLayout != null) && adLayout.getVisibility() == View.GONE)
                    adLayout.setVisibility(View.VISIBLE);
            } else {
                if (!bannerVisible) {
                    bannerVisible = true;
                    if ((adLayout != null) && adLayout.getVisibility() == View.VISIBLE)
                        adLayout.setVisibility(View.GONE);
                    handler.postDelayed(bannerToggleTask, 3000L);
                } else {
                    bannerVisible = false;
                    if ((adLayout != null) && adLayout.getVisibility() == View.GONE)
                        adLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    };
    private ProgressDialog progressDialog;

    /**
     * Read by bannerToggleTask on its next run, so the change has no effect on the layout until
     * then.
     */
    public void setKeepBannerVisible(boolean keepBannerVisible) {
        this.keepBannerVisible = keepBannerVisible;
    }

    /**
     * Order matters: if the system says a rationale is due for write, then for read, only that one
     * permission is requested. A first call with neither due requests both and stores
     * firstTimePermission as false. Later calls with no rationale due, as after the user chose not
     * to be asked again, show the helper's dialog instead of a system request. resultCode becomes
     * the request code that onRequestPermissionsResult receives.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void requestStoragePermission(int resultCode) {
        boolean isFirstTime = CommonUtils.getBooleanPref(getHostActivity(), "firstTimePermission", true);
        if (ActivityCompat.shouldShowRequestPermissionRationale(getHostActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(getHostActivity(),
                    new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                    },
                    resultCode);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(getHostActivity(),
                "android.permission.READ_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(getHostActivity(),
                    new String[]{
                            "android.permission.READ_EXTERNAL_STORAGE"
                    }, resultCode);
        } else if (isFirstTime) {
            CommonUtils.putBooleanPref(getHostActivity(), "firstTimePermission",
                    false);
            ActivityCompat.requestPermissions(
                    getHostActivity(),
                    new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"
                    }, resultCode);
        } else {
            permissionHelper.showPermissionDialog(getHostActivity());
        }
    }

    /**
     * Every preference, permission and ad call in this class goes through this method, so a
     * subclass that overrides it changes the context they all use.
     */
    public FragmentActivity getHostActivity() {
        return this;
    }

    public void initAds() {
        try {
            // The rotate_data preference (default true) sets keepBannerVisible before any early
            // return, so it is applied even when no banner loads.
            setKeepBannerVisible(CommonUtils.getBooleanPref(getHostActivity(), "rotate_data", true));
            Logger.log(TAG, "isRotateDataStop:"
                    + CommonUtils.getBooleanPref(getHostActivity(), "rotate_data", true));
            if (CommonUtils.shouldLoadAd(getHostActivity())) {
                // A set isFlagSet, an unset default flag or no network ends the call here, so no
                // banner is requested.
                if (CommonUtils.isFlagSet(getHostActivity()) || !CommonUtils.isDefaultFlagSet(getHostActivity())
                        || !CommonUtils.isNetworkAvailable(getHostActivity())) {
                    return;
                }
                loadBanner();
            }

        } catch (Exception e) {
            Logger.logError(e);
        }
    }


    public void showInterstitial() {
        try {

            loadOrShowInterstitial();

        } catch (Exception e) {
            Logger.logError(e);
        }

    }

    //Loads and instantly shows interstitial if available from cache
    private void loadOrShowInterstitial() {

        // A loaded instance is shown at once. Otherwise a new instance is created and assigned,
        // replacing any earlier one still loading, and its listener shows it as soon as it loads.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            Logger.log(TAG, "interstitialAd Loaded");
            interstitialAd.show();
        } else {
            Logger.log(TAG, "interstitialAd Load");
            // The dialog appears only when show_progress is on; each listener callback below hides
            // it again, so it does not stay up past the load.
            setProgressVisible(true);
            interstitialAd = new InterstitialAd(getHostActivity());
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        setProgressVisible(false);
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }

                    } catch (Exception e) {
                        Logger.logException(e);
                    }

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    try {
                        setProgressVisible(false);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    try {
                        setProgressVisible(false);

                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            });
        }
    }

    /**
     * Per-activity instance used only by the on-demand path, separate from the static preloaded
     * one.
     */
    private InterstitialAd interstitialAd;

    public void loadBanner() {
        bannerLoaded = false;

        // adLayout is looked up once per activity; if the layout lacks R.id.adLayout it stays
        // null, the exception from setLayerType is logged, and the null check below skips
        // attaching the banner.
        if (adLayout == null) {
            adLayout = (LinearLayout) findViewById(R.id.adLayout);
            try {
                boolean isNexus = Build.MODEL.toLowerCase().contains("nexus");
                boolean isBuidOk = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                // Software layering is forced for Nexus models and for API level 21 exactly; other
                // devices keep the default layer type.
                if (isBuidOk || isNexus) {
                    adLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception e) {
                Logger.logError(e);
            }

        }
        // A fresh AdView is built on each call, and its size follows useLargeBanner.
        bannerAd = new AdView(getHostActivity());
        bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // useLargeBanner becomes true only after a failed load, so the first attempt always uses
        // AdSize.BANNER.
        if (useLargeBanner) {
            bannerAd.setAdSize(AdSize.LARGE_BANNER);
        } else {
            bannerAd.setAdSize(AdSize.BANNER);
        }
        bannerAd.setAdListener(adListener);

        bannerAd.loadAd(new AdRequest.Builder().build());

        // removeAllViews drops any earlier banner so at most one AdView sits in the layout, and
        // the layout is shown again if a failure had hidden it.
        if ((adLayout != null)) {
            adLayout.removeAllViews();
            adLayout.addView(bannerAd);
            if (adLayout.getVisibility() == View.GONE)
                adLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The dialog is shown only when show_progress is true (default false). It is built once and
     * reused until hidden; hiding sets it to null, so the next show builds it again and reads
     * rotate_data afresh, where true makes it non-cancelable. Exceptions are printed and
     * swallowed, so a dialog failure never stops the ad flow.
     */
    private void setProgressVisible(boolean isVisible) {

            if (isVisible) {
            try {
                if (CommonUtils.getBooleanPref(getHostActivity(), "show_progress", false)) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(CommonUtils.getDialogThemeWrapper(getHostActivity()));

                        progressDialog.setMessage(getString(R.string.please_wait));
                        progressDialog.setTitle("");
                        progressDialog.setIndeterminate(true);
                        if (CommonUtils.getBooleanPref(getHostActivity(), "rotate_data", true)) {
                            progressDialog.setCancelable(false);
                        } else {
                            progressDialog.setCancelable(true);
                        }

                    }
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Uses the same gate as initAds. When it passes, both counters are incremented before
     * canShowAd is asked, so every qualifying call counts even if no ad is shown.
     */
    public void maybeShowInterstitial() {
        try {
            if (CommonUtils.shouldLoadAd(getHostActivity())) {
                if (CommonUtils.isFlagSet(getHostActivity()) || !CommonUtils.isDefaultFlagSet(getHostActivity())
                        || !CommonUtils.isNetworkAvailable(getHostActivity())) {
                    return;
                }
                CommonUtils.incrementCommonCounter(getHostActivity());
                CommonUtils.incrementAdCounters(getHostActivity());
                if (CommonUtils.canShowAd(getHostActivity()))
                    showInterstitial();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    @Override
    public void onDestroy() {
        try {
            // The dialog is dismissed and the toggle task removed before super.onDestroy, so
            // neither runs against the window afterwards. The banner is destroyed and set to null,
            // so later pause or resume code skips it.
            setProgressVisible(false);
            handler.removeCallbacks(bannerToggleTask);
            if ((adLayout != null))
                adLayout.removeAllViews();
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }

        } catch (Exception e) {
            Logger.logError(e);
        }
        super.onDestroy();
        try {
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void onPause() {
        try {
            // The banner is paused before super.onPause while the activity is still in its resumed
            // state.
            if (bannerAd != null) {
                bannerAd.pause();
            }

        } catch (Exception e) {
            Logger.logError(e);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status and navigation bars are hidden in sticky immersive mode on every resume, and the
        // layout flags let content draw under them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                |
                View.SYSTEM_UI_FLAG_FULLSCREEN);
        try {
            if (bannerAd != null) {
                bannerAd.resume();
            }

        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * With show_progress on, or direct_position at 0, this goes through the counted interstitial
     * path; otherwise it uses the shared preloaded ad and starts a preload when that ad is missing
     * or neither loaded nor loading.
     */
    public void handleAdEvent() {
        try {
            if (CommonUtils.getBooleanPref(getHostActivity(), "show_progress", false)) {
                maybeShowInterstitial();
            } else {
                if (!CommonUtils.shouldLoadAd(getHostActivity())) {
                    return;
                }

                if (CommonUtils.isFlagSet(getHostActivity()) || !CommonUtils.isDefaultFlagSet(getHostActivity())
                        || !CommonUtils.isNetworkAvailable(getHostActivity())) {
                    return;
                }
                // direct_position defaults to 5; any non-zero value takes the rotate-counter path
                // and 0 falls back to the counted on-demand path.
                if (CommonUtils.getIntPref(getHostActivity(), "direct_position", 5) != 0) {
                    // Rotate counters are incremented before canShowDirectAd is asked, so each
                    // qualifying call counts. When it says no, the branch below starts a preload
                    // if the shared ad is null or has neither loaded nor kept loading, for example
                    // after it has been shown.
                    CommonUtils.incrementRotateCounters(getHostActivity());
                    if (CommonUtils.canShowDirectAd(getHostActivity())) {
                        showPreloadedInterstitial();
                    } else {
                        // No new preload starts while a shared ad exists and is loaded or loading.
                        if (sharedInterstitialAd == null || sharedInterstitialAd.isLoaded() || sharedInterstitialAd.isLoading()) {
                            if (sharedInterstitialAd == null) {
                                preloadInterstitial();
                            }
                        } else {
                            preloadInterstitial();
                        }
                    }
                } else {
                    maybeShowInterstitial();
                }
            }

        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    /**
     * After showing the shared ad, a new listener replaces the preload listener so that closing it
     * starts the next preload. Without a loaded ad a preload starts, unless one is still loading.
     */
    public void showPreloadedInterstitial() {
        if (sharedInterstitialAd != null && sharedInterstitialAd.isLoaded()) {
            Logger.log(TAG, "interstitialAd Already Loaded");
            sharedInterstitialAd.show();
            sharedInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    preloadInterstitial();
                }
            });
        } else if (sharedInterstitialAd == null || !sharedInterstitialAd.isLoading()) {
            preloadInterstitial();
        }
    }

    /**
     * Static instance shared by every activity that extends this class, so it is built on the
     * application context; a failed load sets it back to null, unless a newer preload has replaced
     * it, so the next call starts a fresh request.
     */
    public void preloadInterstitial() {
        Logger.log(TAG, "preloadGoogleInterstitialAd  Call");
        final InterstitialAd preloadAd = new InterstitialAd(getApplicationContext());
        sharedInterstitialAd = preloadAd;
        sharedInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        sharedInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    Logger.log(TAG, "preloadGoogleInterstitialAd New onAdLoaded");
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                try {
                    if (sharedInterstitialAd == preloadAd)
                        sharedInterstitialAd = null;
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        Logger.log(TAG, "preloadGoogleInterstitialAd  New Request");
        AdRequest adRequest = new AdRequest.Builder().build();
        // A successful load only logs; the ad then waits in sharedInterstitialAd until
        // showPreloadedInterstitial finds it loaded.
        sharedInterstitialAd.loadAd(adRequest);
    }

    /**
     * Below API 23 permissions are granted at install, so true is returned without checking; from
     * 23 on, write and read must both be granted.
     */
    public boolean hasStoragePermission() {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getHostActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            if (ContextCompat.checkSelfPermission(getHostActivity(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        return granted;
    }
}
