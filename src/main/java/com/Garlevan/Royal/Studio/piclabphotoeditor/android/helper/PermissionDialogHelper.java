package com.Garlevan.Royal.Studio.piclabphotoeditor.android.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Once the system no longer asks for storage permission itself, explains why it is needed and
 * offers the app's settings screen, where it can be granted.
 */
public class PermissionDialogHelper {
    /**
     * Kept so a second call can see whether the dialog is still shown, and so reset() can close
     * it.
     */
    private AlertDialog dialog;

    /** Does nothing while the dialog is already shown, so repeated requests do not stack. */
    public void showPermissionDialog(final Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Storage permission needed")
                .setMessage("This app needs access to your storage to open and save pictures. "
                        + "Open the settings and allow the storage permission.")
                .setPositiveButton("Open settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The package URI names this app, so settings opens its own details page,
                        // where permissions are granted.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
        dialog.show();
    }

    /** Closes the dialog if it is shown. */
    public void reset() {
        if (dialog != null) {
            dialog.dismiss();
            // The button's listener holds the activity, so clearing the field stops this helper
            // from keeping it.
            dialog = null;
        }
    }
}
