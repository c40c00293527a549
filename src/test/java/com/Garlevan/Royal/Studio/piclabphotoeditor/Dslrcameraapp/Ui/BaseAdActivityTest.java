/*
 * Exercises BaseAdActivity's ad flow through EffectsActivity under Robolectric, setting the
 * preferences CommonUtils reads and then checking views, dialogs and counters. open clears the
 * shared interstitial, saves a 40 by 40 test picture and starts the activity with its path, so
 * each test starts with no interstitial loaded.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.Constants;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.Garlevan.Royal.Studio.piclabphotoeditor.TestSupport;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.CommonUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseAdActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private EffectsActivity open() throws Exception {
        // sharedInterstitialAd is static and outlives an activity, so it is cleared before every
        // start.
        BaseAdActivity.sharedInterstitialAd = null;
        String path = TestSupport.savePng(TestSupport.picture(40, 40, Color.RED, Color.BLUE), "e.png");
        Intent intent = new Intent(ctx, EffectsActivity.class).putExtra("image_uri", path);
        return Robolectric.buildActivity(EffectsActivity.class, intent).setup().get();
    }

    private int pref(String key) {
        return getIntPref(ctx, key, 0);
    }

    @Test
    public void bannerLoadsThroughGatesRetriesOnceThenGoes() throws Exception {
        EffectsActivity a = open();
        LinearLayout ad = a.findViewById(R.id.adLayout);
        assertEquals(0, ad.getChildCount());
        assertEquals(View.GONE, ad.getVisibility());
        final List<View> added = new ArrayList<>();
        // Recording each addition catches views that are added and then removed again before the
        // assertions run.
        ad.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The flag starts false, so the later assertion proves that initAds switched it on.
        a.useLargeBanner = false;
        putBooleanPref(ctx, Constants.c, true);
        // Each of these four initAds calls runs with one condition changed: Constants.c true,
        // Constants.b false, a last update dated today against a 3-day wait, and then no mobile
        // network; the test expects none of them to add a view.
        a.initAds();
        putBooleanPref(ctx, Constants.c, false);
        putBooleanPref(ctx, Constants.b, false);
        a.initAds();
        putBooleanPref(ctx, Constants.b, true);
        putIntPref(ctx, "show_ad_after_days", 3);
        putStringPref(ctx, "last_user_ad_update_date", formatDate(System.currentTimeMillis(), "dd-MM-yyyy"));
        a.initAds();
        putIntPref(ctx, "show_ad_after_days", 0);
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original mobile network info is kept so it can be restored for the case that loads.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        a.initAds();
        shadowOf(getMainLooper()).idle();
        assertTrue(added.isEmpty());

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // With every condition met, a first view is added at once and the layout is shown.
        a.initAds();
        assertSame(added.get(0), ad.getChildAt(0));
        assertEquals(View.VISIBLE, ad.getVisibility());
        // After the main looper runs, the test expects a second, different view, an AdView, to
        // have been added, useLargeBanner switched on, and the layout emptied and hidden again.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, added.size());
        assertTrue(added.get(1) instanceof AdView && added.get(1) != added.get(0));
        assertTrue(a.useLargeBanner);
        assertEquals(0, ad.getChildCount());
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void interstitialCountsThroughGatesWithProgressOnlyWhenSet() throws Exception {
        EffectsActivity a = open();
        putBooleanPref(ctx, Constants.c, true);
        // With Constants.c true none of the three counters moves; with it false, one call raises
        // their total by 3.
        a.maybeShowInterstitial();
        assertEquals(0, pref("progress_ad_counter") + pref("ad_counter_progress") + pref("Common_Counter"));
        putBooleanPref(ctx, Constants.c, false);
        a.maybeShowInterstitial();
        assertEquals(3, pref("progress_ad_counter") + pref("ad_counter_progress") + pref("Common_Counter"));

        // At 6 the progress counter goes back to 0, yet no dialog appears while show_progress is
        // unset.
        putIntPref(ctx, "ad_counter_progress", 6);
        a.maybeShowInterstitial();
        assertEquals(0, pref("ad_counter_progress"));
        assertNull(ShadowDialog.getLatestDialog());
        putBooleanPref(ctx, "show_progress", true);
        putIntPref(ctx, "ad_counter_progress", 6);
        a.maybeShowInterstitial();
        // With show_progress set, the same step opens a ProgressDialog, and that dialog closes
        // once the main looper runs.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        shadowOf(getMainLooper()).idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void adEventTakesCountedOrDirectPath() throws Exception {
        EffectsActivity a = open();
        // Opening the activity has already counted one step on the direct counter.
        assertEquals(1, pref("rotate_ad_direct_counter"));
        assertNull(BaseAdActivity.sharedInterstitialAd);
        // A first event raises the direct counter to 2, leaves the progress counter at 0 and
        // starts loading a shared interstitial, which is null again after the looper runs.
        a.handleAdEvent();
        assertEquals(2, pref("rotate_ad_direct_counter"));
        assertEquals(0, pref("progress_ad_counter"));
        assertTrue(BaseAdActivity.sharedInterstitialAd.isLoading());
        shadowOf(getMainLooper()).idle();
        assertNull(BaseAdActivity.sharedInterstitialAd);

        // Next, one event with show_progress set and one with direct_position at 0 both add to the
        // progress counter, which ends at 2, while the direct counter stays at 2 and no
        // interstitial gets loaded.
        putBooleanPref(ctx, "show_progress", true);
        a.handleAdEvent();
        putBooleanPref(ctx, "show_progress", false);
        putIntPref(ctx, "direct_position", 0);
        a.handleAdEvent();
        assertEquals(2, pref("progress_ad_counter"));
        assertEquals(2, pref("rotate_ad_direct_counter"));
        assertNull(BaseAdActivity.sharedInterstitialAd);
    }
}
