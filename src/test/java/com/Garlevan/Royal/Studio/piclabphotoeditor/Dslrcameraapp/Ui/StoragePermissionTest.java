/*
 * Checks the storage permission flow shared by Dashboard and EffectsActivity through one helper,
 * check. The rationale flags the package manager reports decide what each request asks for. When
 * both flags are true, only write is requested. When write's flag is false, only read is
 * requested. When both are false, both are requested and the "firstTimePermission" pref turns
 * false. After that, a further request asks nothing new and shows an alert dialog instead.
 * hasStoragePermission must be true only when write and read are both granted.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.CommonUtils;
import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.Constants;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.Garlevan.Royal.Studio.piclabphotoeditor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoragePermissionTest {
    private static final String W = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String R_ = "android.permission.READ_EXTERNAL_STORAGE";

    /**
     * request runs the screen's own permission request and has is its permission query; the steps
     * must run in this order because each depends on flags and prefs left by the one before.
     */
    private void check(Activity a, Runnable request, BooleanSupplier has) {
        ShadowActivity s = shadowOf(a);
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        pm.setShouldShowRequestPermissionRationale(W, true);
        pm.setShouldShowRequestPermissionRationale(R_, true);
        request.run();
        // Both rationale flags are true here, so the request is expected to name write only, with
        // the shared request code.
        assertArrayEquals(new String[]{W}, s.getLastRequestedPermission().requestedPermissions);
        assertEquals(Constants.STORAGE_PERMISSION_REQUEST, s.getLastRequestedPermission().requestCode);
        pm.setShouldShowRequestPermissionRationale(W, false);
        request.run();
        assertArrayEquals(new String[]{R_}, s.getLastRequestedPermission().requestedPermissions);
        pm.setShouldShowRequestPermissionRationale(R_, false);
        request.run();
        ShadowActivity.PermissionsRequest both = s.getLastRequestedPermission();
        assertArrayEquals(new String[]{W, R_}, both.requestedPermissions);
        // The pref defaults to true when unset, so reading false proves the third request stored
        // it.
        assertFalse(CommonUtils.getBooleanPref(a, "firstTimePermission", true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With both rationale flags false and the pref now false, the fourth request must not
        // start a new request (the same object stays last) and must show an alert.
        request.run();
        assertSame(both, s.getLastRequestedPermission());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Write alone is not enough, and after write is denied, read alone is not enough either;
        // only both together make has return true.
        app.grantPermissions(W);
        assertFalse(has.getAsBoolean());
        app.denyPermissions(W);
        app.grantPermissions(R_);
        assertFalse(has.getAsBoolean());
        app.grantPermissions(W);
        assertTrue(has.getAsBoolean());
    }

    @Test
    public void dashboardStartAsksInOrder() {
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        check(d, () -> d.findViewById(R.id.btnStart).performClick(), d::hasStoragePermission);
        // check left both permissions granted, so Start now goes on to the image picker.
        d.findViewById(R.id.btnStart).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(d).getNextStartedActivity().getAction());
    }

    @Test
    public void adScreenAsksInOrder() throws Exception {
        // A small 8x8 picture is enough here, because the screen only needs to open.
        String path = TestSupport.savePng(TestSupport.picture(8, 8, Color.RED, Color.BLUE), "e.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectsActivity.class).putExtra("image_uri", path);
        EffectsActivity e = Robolectric.buildActivity(EffectsActivity.class, intent).setup().get();
        check(e, () -> e.requestStoragePermission(Constants.STORAGE_PERMISSION_REQUEST), e::hasStoragePermission);
    }
}
