/*
 * Loads a magic brush's stamp bitmaps from the app's assets through one lazily created shared
 * instance that holds the application context. Each getBrush call reads and decodes its folder
 * afresh and returns a new list, with nothing cached between calls.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Magicbursh;

import android.content.Context;
import android.graphics.Bitmap;

import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.CommonUtils;
import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.ErrorLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The magic brushes' stamp images. Brush n (from 0) is the PNG files in the assets folder
 * magicbrush/b(n+1), in name order.
 */
public class BrushResourceProvider {
    private static BrushResourceProvider instance;

    private final Context context;

    private BrushResourceProvider(Context context) {
        // Keeping the application context rather than the one passed in stops the shared instance
        // from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized BrushResourceProvider getInstance(Context context) {
        if (instance == null) {
            instance = new BrushResourceProvider(context);
        }
        return instance;
    }

    /** The brush's stamps, decoded; empty when its folder is missing or unreadable. */
    public List<Bitmap> getBrush(int position) {
        List<Bitmap> stamps = new ArrayList<>();
        // Positions count from 0 while folders are numbered from 1, so position 0 reads
        // magicbrush/b1 and position 2 reads magicbrush/b3.
        String folder = "magicbrush/b" + (position + 1);
        try {
            String[] names = context.getAssets().list(folder);
            // Sorting fixes the order of the stamps, which is the order OverlayBrushView cycles
            // through them as it paints.
            Arrays.sort(names);
            for (String name : names) {
                if (!name.toLowerCase().endsWith(".png")) {
                    continue;
                }
                Bitmap stamp = CommonUtils.loadAssetBitmap(context, folder + "/" + name);
                if (stamp != null) {
                    stamps.add(stamp);
                }
            }
        } catch (IOException e) {
            ErrorLogger.logException(e);
        }
        return stamps;
    }
}
