package com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Decodes picture files no larger than the screen, so a camera-sized photo does not fill the
 * memory.
 */
public class BitmapLoader {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final BitmapLoader INSTANCE = new BitmapLoader();

    private BitmapLoader() {
    }

    public static BitmapLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Decodes the file at the absolute path, halved as often as needed to fit the screen. Null
     * when the file is missing or is not a picture.
     */
    public Bitmap loadBitmap(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this set, decodeFile reads only the header into outWidth and outHeight and
        // allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file leaves the bounds unset, so this returns before sampling.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int sampleSize = 1;
        // Halves until both sides fit. A 4000x3000 photo on a 1080x1920 screen: 4000/2 = 2000 is
        // too wide, and 4000/4 = 1000 fits, so it decodes at 1000x750.
        while (options.outWidth / sampleSize > metrics.widthPixels
                || options.outHeight / sampleSize > metrics.heightPixels) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
