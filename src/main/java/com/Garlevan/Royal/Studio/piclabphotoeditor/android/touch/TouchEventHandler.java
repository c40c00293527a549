package com.Garlevan.Royal.Studio.piclabphotoeditor.android.touch;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with two, through its translation and
 * scale, and passes every event on to the listener. Positions are taken on the screen, because
 * the view's own coordinates move and scale with it.
 */
public class TouchEventHandler implements View.OnTouchListener {
    /**
     * Multiples of the view's unscaled size, so a pinch can neither shrink it to nothing nor grow
     * it without bound.
     */
    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 5f;

    private final TouchEventListener listener;
    private float lastX, lastY;
    private float startSpacing, startScale;
    // After a finger of a pinch lifts, the next move restarts the drag from where the other is.
    private boolean dragRestart;

    public TouchEventHandler(TouchEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragRestart = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third one keeps the spacing and scale
                // taken then.
                if (event.getPointerCount() == 2) {
                    startSpacing = spacing(event);
                    startScale = v.getScaleX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // Zero after a finger lifts, so scaling waits for a new second finger; it also
                    // keeps two fingers on one spot from dividing by zero.
                    if (startSpacing > 0) {
                        // Fingers 100 px apart at the start and 150 px now, from scale 1: 1 * 150
                        // / 100 = 1.5.
                        float scale = startScale * spacing(event) / startSpacing;
                        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                        v.setScaleX(scale);
                        v.setScaleY(scale);
                    }
                } else if (dragRestart) {
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    dragRestart = false;
                } else {
                    v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                    v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                dragRestart = true;
                startSpacing = 0;
                break;
            default:
                break;
        }
        if (listener != null) {
            listener.onTouchEvent(v, event);
        }
        // Consuming the down event is what makes the view receive the moves and lifts that follow
        // it.
        return true;
    }

    /** Distance on the screen between the first two fingers. */
    private static float spacing(MotionEvent event) {
        float dx = rawX(event, 0) - rawX(event, 1);
        float dy = rawY(event, 0) - rawY(event, 1);
        return (float) Math.hypot(dx, dy);
    }

    private static float rawX(MotionEvent event, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return event.getRawX(index);
        }
        // Before API 29 only the first pointer has a raw position; its offset between raw and view
        // coordinates is added to the other pointer's view position.
        return event.getX(index) + event.getRawX() - event.getX();
    }

    private static float rawY(MotionEvent event, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return event.getRawY(index);
        }
        return event.getY(index) + event.getRawY() - event.getY();
    }
}
