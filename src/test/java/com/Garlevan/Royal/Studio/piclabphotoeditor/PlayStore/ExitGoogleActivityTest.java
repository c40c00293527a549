/*
 * Checks ExitGoogleActivity against a local ExitApiServer that serves the JSON files from a
 * directory. Each test reaches the screen through the Dashboard's back button, or builds it
 * directly. Seven rows fill from API1 to API7.json, three items each, with names "Row r App i",
 * ratings drawn from exit.ratings and asset icons; row 7 reuses the emoji1 icons. Further tests
 * cover malformed rows, ads disabled while offline, the "more" list screen, Google Play links and
 * the back dialog. Every test calls serve, so stopServer always has a server to stop.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.PlayStore;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui.Dashboard;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.Garlevan.Royal.Studio.piclabphotoeditor.TestSupport;

import example.apps.ExitApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitGoogleActivityTest {
    /**
     * Resolved from the working directory; it holds API1.json to API7.json, which the bad-row test
     * copies.
     */
    private static final File DATA = new File("stubs/example/apps");
    private final Application app = RuntimeEnvironment.getApplication();
    private ExitApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private void serve(File dir) {
        server = new ExitApiServer(dir);
        server.start();
        server.useAsHttpProxy();
    }

    private void network(boolean on) {
        // Builds one mobile NetworkInfo, connected or disconnected, and installs it as both the
        // active network and the TYPE_MOBILE entry.
        NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
    }

    /** The exit screen as the Dashboard's back opens it while ads are enabled. */
    private ExitGoogleActivity open() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.onBackPressed();
        return TestSupport.next(dashboard, ExitGoogleActivity.class);
    }

    private static RecyclerView[] rows(ExitGoogleActivity a) {
        return new RecyclerView[]{a.recyclerView1, a.recyclerView2, a.recyclerView3, a.recyclerView4,
                a.recyclerView5, a.recyclerView6, a.recyclerView7};
    }

    private static boolean filled(ExitGoogleActivity a, int... rows) {
        for (int row : rows) {
            // Rows are numbered from 1, and a row counts as filled once its RecyclerView holds
            // three children.
            if (rows(a)[row - 1].getChildCount() != 3) return false;
        }
        return true;
    }

    private static TextView text(View item, int id) {
        return item.findViewById(id);
    }

    /** Waits for the item's icon and checks that it shows the asset (same centre colour). */
    private void assertIcon(View item, String asset) throws Exception {
        ImageView icon = item.findViewById(R.id.img);
        TestSupport.waitUntil(() -> icon.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        Bitmap want = BitmapFactory.decodeStream(app.getAssets().open(asset));
        // Only the centre pixels are compared, which is enough to tell the icon assets apart.
        assertEquals(want.getPixel(want.getWidth() / 2, want.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    private static String link(int row, int app) {
        return "https://play.google.com/store/apps/details?id=com.example.row" + row + ".app" + app;
    }

    @Test
    public void sevenRowsFillFromTheirOwnEndpointsWithNamesIconsAndRatings() throws Exception {
        serve(DATA);
        ExitGoogleActivity exit = open();
        TestSupport.waitUntil(() -> filled(exit, 1, 2, 3, 4, 5, 6, 7));
        for (int row = 1; row <= 7; row++) {
            for (int i = 0; i < 3; i++) {
                View item = rows(exit)[row - 1].getChildAt(i);
                assertEquals("Row " + row + " App " + (i + 1), text(item, R.id.textViewName).getText().toString());
                assertTrue(Arrays.asList(exit.ratings).contains(text(item, R.id.txt_rate).getText().toString()));
                // Row 7 is expected to reuse the emoji1 icons rather than its own set.
                assertIcon(item, "emoji" + (row == 7 ? 1 : row) + "/" + (i + 1) + ".png");
            }
        }
        // Clicking row 2, item 2 must open link(2, 2) with ACTION_VIEW.
        rows(exit)[1].getChildAt(1).findViewById(R.id.rl_google).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(link(2, 2), store.getDataString());
    }

    @Test
    public void badRowStaysEmptyAndEmptyIconLoadsNone() throws Exception {
        // The seven files are copied to a temp directory. Row 1's second icon is blanked, and row
        // 3 is replaced by two posts, the second missing applink and appicon.
        File dir = Files.createTempDirectory("apps").toFile();
        for (int n = 1; n <= 7; n++) {
            String json = new String(Files.readAllBytes(new File(DATA, "API" + n + ".json").toPath()));
            if (n == 1) json = json.replace("assets://emoji1/2.png", "");
            if (n == 3) json = "{\"posts\":[{\"message\":\"A\",\"applink\":\"l\",\"appicon\":\"\"},{\"message\":\"B\"}]}";
            Files.write(new File(dir, "API" + n + ".json").toPath(), json.getBytes());
        }
        serve(dir);
        ExitGoogleActivity exit = open();
        // Row 3 is expected to keep one parsed entry yet get no adapter, so the wait checks
        // appList3's size instead of filled.
        TestSupport.waitUntil(() -> filled(exit, 1, 2, 4, 5, 6, 7) && exit.appList3.size() == 1);
        assertNull(exit.recyclerView3.getAdapter());
        assertEquals(0, exit.recyclerView3.getChildCount());
        // The other row-1 icons still load, while the item with an empty icon url must show no
        // drawable.
        assertIcon(exit.recyclerView1.getChildAt(2), "emoji1/3.png");
        assertIcon(exit.recyclerView1.getChildAt(0), "emoji1/1.png");
        assertNull(((ImageView) exit.recyclerView1.getChildAt(1).findViewById(R.id.img)).getDrawable());
    }

    @Test
    public void adsDisabledSendsNoRequestAndMoreOpensAnEmptyList() {
        serve(DATA);
        network(false);
        // Built directly while offline, so this screen runs with ads disabled and every row is
        // expected to stay without an adapter.
        ExitGoogleActivity off = Robolectric.buildActivity(ExitGoogleActivity.class).setup().get();
        network(true);
        ExitGoogleActivity on = open();
        // The enabled screen's seven answers come back after anything the disabled one had sent.
        TestSupport.waitUntil(() -> filled(on, 1, 2, 3, 4, 5, 6, 7));
        for (RecyclerView row : rows(off)) {
            assertNull(row.getAdapter());
        }
        // "More" on the disabled screen still opens ListAppActivity, but with an empty list.
        off.moreText4.performClick();
        ListAppActivity list = TestSupport.next(off, ListAppActivity.class);
        assertNull(list.recyclerView.getAdapter());
        assertEquals(0, list.recyclerView.getChildCount());
    }

    @Test
    public void moreOpensTheRowsAppsWithIconsAndGooglePlayOpensTheLink() throws Exception {
        serve(DATA);
        ExitGoogleActivity exit = open();
        TestSupport.waitUntil(() -> filled(exit, 2, 5));
        exit.moreText2.performClick();
        // Consumes the row-2 list start, so the next lookup finds row 5's list.
        TestSupport.next(exit, ListAppActivity.class);
        exit.moreText5.performClick();
        ListAppActivity list = TestSupport.next(exit, ListAppActivity.class);
        RecyclerView apps = list.recyclerView;
        assertEquals(3, apps.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("Row 5 App " + (i + 1), text(apps.getChildAt(i), R.id.textViewName).getText().toString());
            assertIcon(apps.getChildAt(i), "emoji5/" + (i + 1) + ".png");
        }

        text(apps.getChildAt(2), R.id.txt_google_play).performClick();
        assertEquals(link(5, 3), shadowOf(app).getNextStartedActivity().getDataString());
        // With activity checking on, the Play intent no longer resolves, so the second tap is
        // expected to show a toast and start nothing.
        shadowOf(app).checkActivities(true);
        text(apps.getChildAt(2), R.id.txt_google_play).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backDialogLeavesOrOpensTheStorePage() {
        serve(DATA);
        ExitGoogleActivity exit = open();
        shadowOf(app).checkActivities(true);
        // Registering a resolver for the market uri lets the store intent resolve while activity
        // checking is on.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.example";
        store.activityInfo.name = "store.example.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);

        exit.onBackPressed();
        // "Yes" is expected to close the dialog and open the store page for this package.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_yes).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(market.getDataString(), shadowOf(exit).getNextStartedActivity().getDataString());

        // With the resolver removed, "Yes" must show the toast, start nothing and leave the exit
        // screen open.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(market, "store.example");
        exit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_yes).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(exit).getNextStartedActivity());
        assertFalse(exit.isFinishing());

        // A live Dashboard is created so "No thanks" can be seen finishing both it and the exit
        // screen.
        Activity dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_no_thanks).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(dashboard.isFinishing());
        assertTrue(exit.isFinishing());
    }
}
