package com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * Sends a saved picture to one chosen app.
 */
public class ShareUtils {
    /** Set by the share screen to the app's own package. */
    public static String packageName;

    /**
     * Sends the image file to the installed app whose package starts with targetPackage. When no
     * such app can take it, a toast says so and nothing is started.
     */
    public static void shareImage(Activity activity, String path, String title, String targetPackage) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A wildcard image type lets any app that accepts images take the send.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Receiving apps that post text get the app's name and store link with the picture.
        intent.putExtra(Intent.EXTRA_TEXT, getShareText(activity));
        // Leaves the intent without a package when no installed app matches.
        CommonUtils.choosePackageForIntent(activity, intent, targetPackage);
        if (intent.getPackage() == null) {
            // Shows the prefix as passed in, since no full package name was found.
            Toast.makeText(activity, targetPackage + " is not installed", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * The app's name and its store link, one per line.
     */
    public static String getShareText(Activity activity) {
        CharSequence appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        // Built from the running package name, so the link follows the application id.
        return appName + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }
}
