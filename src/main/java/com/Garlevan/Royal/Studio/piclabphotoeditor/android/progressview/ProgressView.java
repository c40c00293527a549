package com.Garlevan.Royal.Studio.piclabphotoeditor.android.progressview;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinning progress indicator centred over an activity's content, in a chosen colour.
 */
public class ProgressView {
    private final Activity activity;
    private ProgressBar spinner;
    /**
     * Stored so that a colour set before run() is applied when the spinner is built.
     */
    private int color = Color.GRAY;

    public ProgressView(Activity activity) {
        this.activity = activity;
    }

    public void setColor(int color) {
        this.color = color;
        // Before run() there is no spinner yet, so the colour is only stored.
        if (spinner != null) {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    /** Shows the spinner; while it is shown, further calls only bring it to the front. */
    public void run() {
        if (spinner == null) {
            // The content view is a FrameLayout, which is why FrameLayout params with a gravity
            // can centre the spinner.
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            spinner = new ProgressBar(activity);
            spinner.setIndeterminate(true);
            spinner.setIndeterminateTintList(ColorStateList.valueOf(color));
            content.addView(spinner, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // Keeps the spinner above views added to the content after it.
        spinner.bringToFront();
    }

    /** Removes the spinner; does nothing when it is not shown. */
    public void dismiss() {
        if (spinner != null) {
            ((ViewGroup) spinner.getParent()).removeView(spinner);
            // Cleared so the next run() adds a new spinner.
            spinner = null;
        }
    }
}
