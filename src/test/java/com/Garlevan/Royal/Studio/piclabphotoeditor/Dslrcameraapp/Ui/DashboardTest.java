/*
 * Checks that the launcher intent resolves to Dashboard, and that Dashboard started from that
 * intent shows its Start button and a creations list with an adapter attached.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.Garlevan.Royal.Studio.piclabphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void launcherIntentOpensDashboardWithStartAndCreations() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null if the manifest declares no launcher activity, which fails the next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Dashboard.class.getName(), launch.getComponent().getClassName());

        Activity dashboard = Robolectric.buildActivity(Dashboard.class, launch).setup().get();
        Button start = dashboard.findViewById(R.id.btnStart);
        // isShown is true only when the view and all its ancestors are visible and attached.
        assertTrue(start.isShown());
        RecyclerView creations = dashboard.findViewById(R.id.recyclerViewAlbum);
        assertNotNull(creations.getAdapter());
        assertTrue(creations.isShown());
    }
}
