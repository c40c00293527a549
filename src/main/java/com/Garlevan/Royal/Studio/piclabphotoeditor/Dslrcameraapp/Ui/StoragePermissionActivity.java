/*
 * Activity base that handles only external storage permissions. requestStoragePermission chooses
 * which system request to make or shows the helper's dialog, and hasStoragePermission reports
 * whether read and write are both granted. The logic matches the permission methods of
 * BaseAdActivity, without any ad handling.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.CommonUtils;
import com.Garlevan.Royal.Studio.piclabphotoeditor.android.helper.PermissionDialogHelper;

public class StoragePermissionActivity extends AppCompatActivity {
    public PermissionDialogHelper permissionHelper = new PermissionDialogHelper();
    public Handler handler = new Handler();

    /**
     * Requests only the permission whose rationale is due, checking write first. Otherwise the
     * first call requests both and stores firstTimePermission as false, and later calls show the
     * helper's dialog.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void requestStoragePermission(int resultCode) {
        boolean isFirstTime = CommonUtils.getBooleanPref(getHostActivity(), "firstTimePermission", true);
        if (ActivityCompat.shouldShowRequestPermissionRationale(getHostActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(getHostActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, resultCode);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(getHostActivity(), "android.permission.READ_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(getHostActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, resultCode);
        } else if (isFirstTime) {
            CommonUtils.putBooleanPref(getHostActivity(), "firstTimePermission", false);
            ActivityCompat.requestPermissions(getHostActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, resultCode);
        } else {
            this.permissionHelper.showPermissionDialog(getHostActivity());
        }
    }

    public FragmentActivity getHostActivity() {
        return this;
    }

    /**
     * Before API 23 returns true without checking; from 23 on returns false when either write or
     * read is not granted.
     */
    public boolean hasStoragePermission() {
        boolean result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getHostActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                result = false;
            } else if (ContextCompat.checkSelfPermission(getHostActivity(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                result = false;
            } else {
                result = true;
            }
            return result;
        }
        return true;
    }
}
