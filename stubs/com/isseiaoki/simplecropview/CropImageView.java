// Stand-in for the crop view library (not served on any registry): an ImageView that keeps the
// source bitmap, turns it, and cuts the crop frame's pixels out of it.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The crop frame follows the mode: FREE (the initial mode) and FIT_IMAGE frame the whole image,
 * CIRCLE the centred largest square, of which only the inscribed circle is kept.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        FREE, FIT_IMAGE, CIRCLE
    }

    public enum RotateDegrees {
        ROTATE_90D
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frameOnView = new RectF();
    private Bitmap source;
    private CropMode cropMode = CropMode.FREE;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Keeps the bitmap as the source of the crop and shows it. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    /** Turns the kept bitmap a further 90 degrees clockwise and shows it. */
    public void rotateImage(RotateDegrees degrees) {
        // The degrees argument is ignored because ROTATE_90D is the only value here; the library's
        // enum also has other turns.
        if (source == null) {
            return;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Clockwise: the old left column becomes the new top row, read bottom to top.
        int[] turned = new int[width * height];
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < height; x++) {
                turned[y * height + x] = pixels[(height - 1 - x) * width + y];
            }
        }
        Bitmap rotated = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
        rotated.setPixels(turned, 0, height, 0, 0, height, width);
        setImageBitmap(rotated);
    }

    /** Returns the crop frame's pixels as a new bitmap, or null when no bitmap was set. */
    public Bitmap getCroppedBitmap() {
        if (source == null) {
            return null;
        }
        RectF frame = frameOnBitmap();
        int left = Math.round(frame.left);
        int top = Math.round(frame.top);
        int width = Math.round(frame.width());
        int height = Math.round(frame.height());
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, left, top, width, height);
        if (cropMode == CropMode.CIRCLE) {
            // Clears every pixel whose centre lies outside the circle inscribed in the square.
            float radius = width / 2f;
            for (int y = 0; y < height; y++) {
                float dy = y + 0.5f - radius;
                for (int x = 0; x < width; x++) {
                    float dx = x + 0.5f - radius;
                    if (dx * dx + dy * dy > radius * radius) {
                        pixels[y * width + x] = Color.TRANSPARENT;
                    }
                }
            }
        }
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        cropped.setPixels(pixels, 0, width, 0, 0, width, height);
        return cropped;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (source == null || drawable == null) {
            return;
        }
        // The drawable may be density-scaled from the bitmap; the image matrix places the drawable.
        Matrix toView = new Matrix();
        toView.setScale(drawable.getIntrinsicWidth() / (float) source.getWidth(),
                drawable.getIntrinsicHeight() / (float) source.getHeight());
        toView.postConcat(getImageMatrix());
        toView.postTranslate(getPaddingLeft(), getPaddingTop());
        toView.mapRect(frameOnView, frameOnBitmap());
        // Inset by half the stroke so the outline stays inside the image at its edges.
        float inset = framePaint.getStrokeWidth() / 2;
        frameOnView.inset(inset, inset);
        if (cropMode == CropMode.CIRCLE) {
            canvas.drawOval(frameOnView, framePaint);
        } else {
            canvas.drawRect(frameOnView, framePaint);
        }
    }

    /**
     * Here the mode alone fixes the frame; in the library the user drags and resizes it.
     */
    private RectF frameOnBitmap() {
        int width = source.getWidth();
        int height = source.getHeight();
        if (cropMode == CropMode.CIRCLE) {
            int side = Math.min(width, height);
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            return new RectF(left, top, left + side, top + side);
        }
        return new RectF(0, 0, width, height);
    }
}
