/*
 * Checks the offline exit path. The connectivity shadow reports a disconnected mobile network, so
 * back on the Dashboard opens ExitActivity and shows a connection toast. On the exit screen, back
 * is ignored, "No" starts the Dashboard while the exit screen stays open, and "Yes" finishes it.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.Garlevan.Royal.Studio.piclabphotoeditor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    @Test
    public void offlineBackOpensExitWarnsAndYesNoBackDoTheirJobs() {
        ShadowConnectivityManager cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        // One disconnected mobile NetworkInfo is set both as the active network and as the
        // TYPE_MOBILE entry, so a lookup by either route reads offline.
        NetworkInfo off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        cm.setActiveNetworkInfo(off);
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, off);

        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.onBackPressed();
        ExitActivity exit = TestSupport.next(dashboard, ExitActivity.class);
        // The toast is compared verbatim, spelling included, so any change to that string breaks
        // this assertion.
        assertEquals("Please cheked your internet connection!!", ShadowToast.getTextOfLatestToast());

        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.tvNo).performClick();
        // TestSupport.next confirms that "No" started a Dashboard.
        TestSupport.next(exit, Dashboard.class);
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.tvYes).performClick();
        assertTrue(exit.isFinishing());
    }
}
