package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Magicbursh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent layer that a finger paints on with a magic brush: the brush's stamp images are
 * put down one after another along the finger's path, evenly spaced. The strokes are drawn in
 * onDraw, so a capture of the parent layout includes them.
 */
public class OverlayBrushView extends View {
    /**
     * Converted to pixels in the constructor: at density 2 this is 48 pixels.
     */
    private static final float STAMP_SPACING_DP = 24f;

    /** While true the view ignores touches, so they reach the views below. */
    public boolean brushLocked = true;

    /**
     * One list per stroke, so undo removes a whole stroke at once.
     */
    private final List<List<Stamp>> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final float spacing;
    private List<Bitmap> brush = new ArrayList<>();
    private List<Stamp> currentStroke;
    private int nextStamp;
    private float lastX, lastY;

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = STAMP_SPACING_DP * context.getResources().getDisplayMetrics().density;
    }

    /** The stamps to paint with from the next stroke on. */
    public void setBrushResFoundMap(List<Bitmap> stamps) {
        brush = stamps;
        // The new brush starts from its first image.
        nextStamp = 0;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void clearDrawing() {
        strokes.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach the views below. The empty check also keeps
        // addStamp from taking a modulo by zero.
        if (brushLocked || brush.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new ArrayList<>();
                // Added on touch down, so the stroke draws while it is painted.
                strokes.add(currentStroke);
                addStamp(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move can arrive with no stroke open, such as when the brush was unlocked
                // mid-gesture.
                if (currentStroke != null) {
                    stampAlong(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentStroke = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /** Puts stamps every spacing pixels on the line from the last stamp towards (x, y). */
    private void stampAlong(float x, float y) {
        // Measured from the last stamp, not the last touch, so a short move adds nothing and its
        // distance carries over. With spacing 24 and a move of 60, stamps go at 24 and 48, and 12
        // carries over.
        float distance = (float) Math.hypot(x - lastX, y - lastY);
        if (distance < spacing) {
            return;
        }
        float stepX = (x - lastX) / distance * spacing;
        float stepY = (y - lastY) / distance * spacing;
        for (float covered = spacing; covered <= distance; covered += spacing) {
            // addStamp moves lastX and lastY, so each step starts from the stamp just placed.
            addStamp(lastX + stepX, lastY + stepY);
        }
    }

    private void addStamp(float x, float y) {
        // The image index is not reset per stroke, so with three images the stamps run 0, 1, 2, 0,
        // 1 across strokes.
        currentStroke.add(new Stamp(brush.get(nextStamp % brush.size()), x, y));
        nextStamp++;
        lastX = x;
        lastY = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (List<Stamp> stroke : strokes) {
            for (Stamp stamp : stroke) {
                // Centred on the touch point.
                canvas.drawBitmap(stamp.bitmap, stamp.x - stamp.bitmap.getWidth() / 2f,
                        stamp.y - stamp.bitmap.getHeight() / 2f, paint);
            }
        }
    }

    /** One stamp image, centred on (x, y). */
    private static final class Stamp {
        final Bitmap bitmap;
        final float x, y;

        Stamp(Bitmap bitmap, float x, float y) {
            this.bitmap = bitmap;
            this.x = x;
            this.y = y;
        }
    }
}
