/*
 * Keeps the sticker's placement in one Matrix from bitmap to view coordinates; onDraw applies it
 * and the hit tests invert it. setBitmap centres the bitmap once the view has a size. After that,
 * touches drive a small mode machine: a down on the delete corner arms DELETE, a down on the
 * bitmap starts DRAG, a second finger switches to PINCH, and lifting one finger returns to DRAG.
 * Each pinch move is recomputed from the matrix saved when the pinch began, so errors do not build
 * up.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker: a bitmap that one finger drags and two fingers scale and rotate. In edit mode it
 * has a frame and, at its top-left corner, a delete button. The view may cover its whole parent:
 * touches that miss the sticker are left to the views below.
 */
public class StickerView extends View {

    /**
     * onEdit is sent on each down that lands on the sticker, and onDeleteClick when a tap on the
     * delete button completes.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    /**
     * Only one mode is active between ACTION_DOWN and the ACTION_UP or ACTION_CANCEL that ends the
     * gesture.
     */
    private static final int NONE = 0, DRAG = 1, PINCH = 2, DELETE = 3;

    private final Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix taken when the second finger lands; every pinch move starts again from
     * it.
     */
    private final Matrix pinchStartMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is 12dp, for example 36 pixels at density 3, and it sets both the drawn red circle's
     * radius and the hit radius for delete taps.
     */
    private final float deleteRadius;

    private Bitmap bitmap;
    /**
     * Set by setBitmap and cleared by centre, so a later resize of the view does not undo the
     * user's moves.
     */
    private boolean needsCentring;
    private boolean inEdit;
    private OperationListener operationListener;

    private int mode = NONE;
    private float lastX, lastY;
    private float pinchStartDistance, pinchStartAngle, pinchStartMidX, pinchStartMidY;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        deleteRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStrokeWidth(2 * density);
        crossPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Shows the bitmap centred in the view, shrunk to fit when it is larger. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        needsCentring = true;
        centre();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centre();
    }

    /** Centres the bitmap once the view has a size; until then it waits. */
    private void centre() {
        if (!needsCentring || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Never enlarges: a 200x100 bitmap in a 1000x1000 view keeps scale 1 with offset (400,
        // 450), while a 2000x500 bitmap gets scale 0.5 with offset (0, 375).
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        needsCentring = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            // The mapped corners follow any rotation, so the frame is a closed path through all
            // four of them rather than an upright rectangle.
            float[] corners = corners();
            Path frame = new Path();
            frame.moveTo(corners[0], corners[1]);
            for (int i = 2; i < corners.length; i += 2) {
                frame.lineTo(corners[i], corners[i + 1]);
            }
            frame.close();
            canvas.drawPath(frame, framePaint);
            // The delete button sits on the first mapped corner, the bitmap's own top-left, so it
            // turns with the sticker.
            float cx = corners[0], cy = corners[1], arm = deleteRadius / 2f;
            canvas.drawCircle(cx, cy, deleteRadius, deletePaint);
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, crossPaint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, crossPaint);
        }
    }

    /** The bitmap's corners in view coordinates, clockwise from the top left, as x, y pairs. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private boolean onDeleteCorner(float x, float y) {
        float[] corners = corners();
        // A circular hit test of deleteRadius around that same corner, matching the drawn button.
        return Math.hypot(x - corners[0], y - corners[1]) <= deleteRadius;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // A scale of zero leaves the matrix with no inverse, and such a sticker then takes no
        // touches.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The point is tested in bitmap coordinates, so rotated and scaled stickers are hit
        // exactly on their own area.
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (inEdit && onDeleteCorner(event.getX(), event.getY())) {
                    mode = DELETE;
                } else if (onBitmap(event.getX(), event.getY())) {
                    mode = DRAG;
                    lastX = event.getX();
                    lastY = event.getY();
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                    }
                } else {
                    mode = NONE;
                    // Returning false here passes the gesture to the views below, because a view
                    // that declines ACTION_DOWN receives none of that gesture's later events.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a drag that started on the sticker can become a pinch, and a third finger
                // changes nothing because the mode is then already PINCH.
                if (mode == DRAG && event.getPointerCount() == 2) {
                    mode = PINCH;
                    pinchStartMatrix.set(matrix);
                    pinchStartDistance = distance(event);
                    pinchStartAngle = angle(event);
                    pinchStartMidX = (event.getX(0) + event.getX(1)) / 2f;
                    pinchStartMidY = (event.getY(0) + event.getY(1)) / 2f;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                } else if (mode == PINCH && pinchStartDistance > 0) {
                    float midX = (event.getX(0) + event.getX(1)) / 2f;
                    float midY = (event.getY(0) + event.getY(1)) / 2f;
                    float scale = distance(event) / pinchStartDistance;
                    matrix.set(pinchStartMatrix);
                    // Scale and rotation pivot on the starting midpoint, and the translation then
                    // follows the midpoint's movement; fingers going from 100 to 200 pixels apart
                    // double the size about that midpoint.
                    matrix.postScale(scale, scale, pinchStartMidX, pinchStartMidY);
                    matrix.postRotate(angle(event) - pinchStartAngle, pinchStartMidX, pinchStartMidY);
                    matrix.postTranslate(midX - pinchStartMidX, midY - pinchStartMidY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == PINCH) {
                    // The finger that stays carries on dragging from where it is.
                    int staying = event.getActionIndex() == 0 ? 1 : 0;
                    mode = DRAG;
                    lastX = event.getX(staying);
                    lastY = event.getY(staying);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Delete fires only when the finger both went down and came up on the button, so
                // sliding off the button cancels it.
                if (mode == DELETE && onDeleteCorner(event.getX(), event.getY()) && operationListener != null) {
                    operationListener.onDeleteClick();
                }
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                // Any other action counts as handled only while a gesture is in progress.
                return mode != NONE;
        }
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // Gives the angle, in degrees, of the line from pointer 0 to pointer 1; its change from
        // pinchStartAngle is the rotation, so going from 0 to 90 turns the sticker a quarter turn
        // clockwise on screen.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
