package com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils;

import android.content.Context;
import android.util.Log;

/**
 * Logs failures that the callers recover from, over android.util.Log.
 */
public class ErrorLogger {
    private static final String TAG = "PhotoEditorError";

    public static void logError(Throwable e) {
        // Error level under the shared tag. logException below logs at warning level.
        Log.e(TAG, "error", e);
    }

    public static void logException(Throwable e) {
        Log.w(TAG, "exception", e);
    }

    /**
     * Names the component (usually the screen) the failure happened in, as the tag alone only
     * says which task failed.
     */
    public static void logTaggedError(Context context, String tag, Throwable e) {
        // Logs under the caller's tag rather than TAG, so these lines are filtered with that
        // task's other output.
        Log.e(tag, "failed in " + context.getClass().getSimpleName(), e);
    }

    public static void report(Throwable e) {
        Log.e(TAG, "reported", e);
    }
}
