package com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils;

import android.util.Log;

/**
 * The app's debug log, over android.util.Log. Caught throwables go under one tag so they can be
 * filtered together.
 */
public class Logger {
    private static final String TAG = "PhotoEditor";

    public static void log(String tag, String msg) {
        // Debug level, under the caller's own tag.
        Log.d(tag, msg);
    }

    public static void log(Throwable e) {
        // The shared tag keeps caught throwables together whatever class caught them.
        Log.d(TAG, "caught", e);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, "error", e);
    }

    public static void logException(Throwable e) {
        Log.w(TAG, "exception", e);
    }
}
