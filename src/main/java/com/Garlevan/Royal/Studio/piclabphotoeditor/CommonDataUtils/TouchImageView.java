package com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture fitted and centred, and zooms it with a pinch between 1x
 * (fitted) and 4x, around the fingers.
 */
public class TouchImageView extends ImageView {
    /**
     * Relative to the fitted picture, so 4x is four times the fitted size, not the file's size.
     */
    private static final float MAX_ZOOM = 4f;

    private ScaleGestureDetector scaleDetector;
    private float zoom = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    // A new picture starts fitted and centred.
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Always true, so the view keeps getting the gesture's later events.
        return true;
    }

    /** Back to 1x: the whole picture fitted and centred. */
    private void fitImage() {
        // Reset even when the fit below cannot run yet, so the next zoom starts from 1x.
        zoom = 1f;
        Drawable drawable = getDrawable();
        // Before layout the view has no size; onSizeChanged calls this again once it does.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamped to 1..4. At zoom 3.5 a factor of 1.5 gives 5.25, which is held to 4.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        if (target == 1f) {
            // Exactly fitted again, without the rounding drift of many small steps.
            fitImage();
            return;
        }
        Matrix matrix = new Matrix(getImageMatrix());
        // Scales by the ratio to the current zoom, since the matrix already holds the current
        // zoom; 3.5 to 4 posts 4/3.5.
        matrix.postScale(target / zoom, target / zoom, focusX, focusY);
        zoom = target;
        // Runs after scaling around the fingers, which can pull an edge inside the view.
        keepInView(matrix);
        setImageMatrix(matrix);
    }

    /**
     * Centres the picture along an axis where it is smaller than the view, and elsewhere keeps
     * its edges from coming inside the view.
     */
    private void keepInView(Matrix matrix) {
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            // Centres: in a 1000-pixel view, a picture at 0..600 moves by (1000 - 0 - 600) / 2 =
            // 200, to 200..800.
            return (size - start - end) / 2f;
        }
        if (start > 0) {
            // A gap at the start closes by moving the picture back by that gap.
            return -start;
        }
        if (end < size) {
            // A gap at the end closes by moving the picture forward by that gap.
            return size - end;
        }
        return 0;
    }
}
