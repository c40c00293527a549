package com.Garlevan.Royal.Studio.piclabphotoeditor.android.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told about every touch event that a TouchEventHandler handles.
 */
public interface TouchEventListener {
    /**
     * Called after the handler has moved or scaled the view for this event, for every event.
     */
    void onTouchEvent(View v, MotionEvent event);
}
