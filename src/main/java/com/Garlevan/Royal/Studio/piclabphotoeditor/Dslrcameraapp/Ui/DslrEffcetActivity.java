/*
 * Runs a photo editing screen for the picture path passed as "image_uri": the picture is copied
 * into two internal files and shown twice, blurred in the back image view and sharp in the front
 * one. Tool buttons fade panels (background patterns, lookup effects, borders, magic brush) or
 * start text, effects and crop activities, whose results return through onActivityResult as
 * stickers, an effect or a new source picture. Most lists load in AsyncTasks that share one
 * progress view and build adapters when done. Fields like backgroundBitmap, displayBitmap,
 * currentSticker and hasUnsavedChanges link these paths, and saving captures the canvas layout.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.BitmapLoader;
import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.CommonUtils;
import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.Constants;
import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.ErrorLogger;
import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.SpaceItemDecoration;
import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Magicbursh.BrushResourceProvider;
import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Magicbursh.OverlayBrushView;
import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.adapters.BackgroundPatternAdapter;
import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.adapters.EmojiAdapter;
import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.adapters.MagicBrushAdapter;
import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.adapters.OutlineAdapter;
import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.adapters.PatternOutlineAdapter;
import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.sticker.StickerView;
import com.Garlevan.Royal.Studio.piclabphotoeditor.android.model.EmojiItem;
import com.Garlevan.Royal.Studio.piclabphotoeditor.android.progressview.ProgressView;
import com.Garlevan.Royal.Studio.piclabphotoeditor.android.touch.TouchEventHandler;
import com.Garlevan.Royal.Studio.piclabphotoeditor.android.touch.TouchEventListener;
import com.Garlevan.Royal.Studio.piclabphotoeditor.blur.BlurUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DslrEffcetActivity extends StoragePermissionActivity
        implements View.OnClickListener {
    /**
     * Points at the most recently created instance; onCreate assigns it, and nothing in this class
     * reads it back.
     */
    public static Activity currentActivity;
    /**
     * Name of the internal copy that feeds the blurred back layer; initViews and the crop result
     * overwrite it with the current source picture.
     */
    public String backgroundFileName = "background.jpg";
    /**
     * Name of the internal copy that feeds the sharp front layer; its absolute path is also what
     * the effects button hands to EffectsActivity.
     */
    public String foregroundFileName = "forground.jpg";
    /**
     * Universal Image Loader singleton set by initImageLoader, which onCreate runs before
     * initViews because initViews already starts loads through it.
     */
    ImageLoader imageLoader;
    ImageView saveButton;
    RelativeLayout stickerLayer;
    LinearLayout colorDoneLayout;
    LinearLayout patternDoneLayout;
    LinearLayout outlineDoneLayout;
    LinearLayout magicBrushButton;
    LinearLayout stickerButton;
    LinearLayout textButton;
    LinearLayout outlineButton;
    LinearLayout gpuEffectButton;
    RecyclerView outlineRecycler;
    ProgressView progressView;
    Uri selectedEmojiUri;
    private Activity activity;
    private String imageUri;
    private BrushResourceProvider brushResources;
    /**
     * A single lookup filter and renderer, created in onCreate and reused by every
     * ApplyEffectTask; each run swaps in a new lookup image and the current background bitmap.
     */
    private jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter lookupFilter;
    private jp.co.cyberagent.android.gpuimage.GPUImage gpuImageRenderer;
    private RecyclerView patternRecycler;
    /**
     * Asset paths shown in the border list, with border/border_00.png at index 0 after
     * loadBorders.
     */
    private ArrayList<String> borderPaths = new ArrayList<>();
    private RecyclerView backgroundRecycler;
    private ArrayList<String> patternPaths = new ArrayList<>();
    private ArrayList<String> backgroundPaths = new ArrayList<>();
    private String backgroundPath;
    private OverlayBrushView brushOverlay;
    private RecyclerView magicBrushRecycler;
    private ArrayList<String> brushThumbPaths = new ArrayList<>();
    private FrameLayout canvasLayout;
    private StickerView currentSticker;
    /**
     * Thumbnail and filter paths are built in the same loop, so index p in one list matches index
     * p in the other.
     */
    private ArrayList<String> lookupThumbPaths = new ArrayList<>();
    private ArrayList<String> lookupFilterPaths = new ArrayList<>();
    /**
     * Unblurred source of the back layer; every blur starts again from this bitmap, so changing
     * the level never blurs an already blurred image.
     */
    private Bitmap originalBitmap;
    /**
     * Blurred result of originalBitmap at blurLevel, shown in backImageView.
     */
    private Bitmap filteredBitmap;
    private ImageView backImageView;
    private ImageView frontImageView;
    private Dialog stickerDialog;
    private String saveFormat = "jpg";
    private AlertDialog saveDialog;
    private View colorListView;
    private View backgroundListView;
    private View gpuEffectView;
    private View outlineView;
    private RecyclerView gpuEffectRecycler;
    private LinearLayout brushDeleteButton;
    private LinearLayout brushUndoButton;
    private LinearLayout brushDoneButton;
    private LinearLayout brushEffectsView;
    private boolean backgroundChanged = false;
    private boolean borderChanged = false;
    /**
     * Makes loadBrushThumbs run only on the first magic brush press; it is set right after the
     * task starts, not when it finishes.
     */
    private boolean effectsLoaded = false;
    /**
     * Blur radius passed to BlurUtils; it starts at 1 and the seek listener never lets it drop
     * below 1.
     */
    private int blurLevel = 1;
    private SeekBar blurSeekBar;
    /**
     * Unfiltered front picture; ApplyEffectTask filters from this each time, so effects replace
     * each other instead of stacking.
     */
    private Bitmap backgroundBitmap;
    /**
     * Bitmap currently shown in the front view: backgroundBitmap itself or a lookup result. The
     * crop button hands this one to CropActivity.
     */
    private Bitmap displayBitmap;
    private AlertDialog popupDialog;
    private InterstitialAd interstitialAd;

    /**
     * Closes the save dialog if one exists and drops the reference, so showSaveDialog builds a new
     * dialog each time. Any exception is logged instead of thrown.
     */
    private void dismissSaveDialog() {
        try {
            if (saveDialog != null) {
                if (saveDialog.isShowing())
                    saveDialog.dismiss();
                saveDialog.cancel();
                saveDialog = null;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Same teardown as dismissSaveDialog, applied to popupDialog before SavedActivity opens; a
     * null field makes it a no-op.
     */
    private void dismissPopupDialog() {
        try {
            if (popupDialog != null) {
                if (popupDialog.isShowing())
                    popupDialog.dismiss();
                popupDialog.cancel();
                popupDialog = null;
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Shared by the outline button and the outline panel's done layout. The button closes every
     * other panel and fades the outline panel in; done fades it out only if it is showing.
     */
    View.OnClickListener outlineClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // An interstitial is requested on every click of either view, before the view check.
            loadInterstitialAd();
            if (view == outlineButton) {
                deselectSticker();
                hideAllViews(outlineView);
                showView(outlineView);
            } else if (view == outlineDoneLayout) {
                if (outlineView.getVisibility() == View.VISIBLE) {
                    hideView(outlineView);
                }
            }
        }
    };
    /**
     * Only records the level and recolours the bar while dragging; the costly blur runs once, when
     * the finger lifts.
     */
    SeekBar.OnSeekBarChangeListener blurSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 becomes 1, so blurLevel stays between 1 and the bar's maximum.
            if (progress <= 1)
                progress = 1;
            blurLevel = progress;

            // The bar colour follows the blur strength. For example, progress 1 gives rgb(59, 255,
            // 0) and progress 50 gives rgb(255, 255, 0); above 50, progress 60 gives rgb(255, 215,
            // 0).
            if (progress <= 50)
                tintSeekBar(blurSeekBar, Color.rgb(255 - (100 - progress * 2) * 2, 255, 0));
            else
                tintSeekBar(blurSeekBar, Color.rgb(255, 255 - (progress - 50) * 2 * 2, 0));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                // Blurs originalBitmap, not filteredBitmap, so sliding from 30 down to 10 shows a
                // level-10 blur of the original picture. A failure keeps the previous image and
                // shows a toast.
                filteredBitmap = BlurUtils
                        .blur(getHostActivity(), originalBitmap, blurLevel);
                backImageView.setImageBitmap(filteredBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getHostActivity(), R.string.cant_get_image, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Starts TextActivity with request code 444; onActivityResult reads its "text_path" extra,
     * decodes that file and adds it as a sticker.
     */
    View.OnClickListener textClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == textButton) {
                deselectSticker();
                hideAllViews(null);
                Intent intent = new Intent(getHostActivity(), TextActivity.class);
                startActivityForResult(intent, 444);
            }
        }
    };
    /**
     * Set by new stickers, sticker edits, foreground loads and presses on the front image; cleared
     * only after a successful save. Back and toolbar navigation show the save dialog while it is
     * true.
     */
    boolean hasUnsavedChanges = false;
    /**
     * Handles two panels' done layouts: patternDoneLayout closes the background list and
     * colorDoneLayout closes the colour list, each only when visible.
     */
    View.OnClickListener colorDoneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == patternDoneLayout) {
                if (backgroundListView.getVisibility() == View.VISIBLE) {
                    hideView(backgroundListView);
                }
            } else if (view == colorDoneLayout) {
                if (colorListView.getVisibility() == View.VISIBLE) {
                    hideView(colorListView);
                }
            }
        }
    };
    /**
     * Toggles the effect panel: hideAllViews skips gpuEffectView, so the check that follows still
     * sees the panel's own visibility. A Facebook interstitial is requested on each click.
     */
    View.OnClickListener gpuEffectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            loadFacebookAd();
            if (view == gpuEffectButton) {
                deselectSticker();
                hideAllViews(gpuEffectView);
                if (gpuEffectView.getVisibility() == View.VISIBLE) {
                    hideView(gpuEffectView);
                } else {
                    showView(gpuEffectView);
                }
            }
        }
    };

    /**
     * Lists the six emoji asset folders off the main thread and turns the first five into
     * EmojiItem lists with paths like "emoji3/name.png". All six listings run before any list is
     * cleared, so an IOException in any of them leaves every list as it was.
     */
    private void loadEmojiAssets() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String[] emojis1 = getAssets().list("emoji1");
                    String[] emojis2 = getAssets().list("emoji2");
                    String[] emojis3 = getAssets().list("emoji3");
                    String[] emojis4 = getAssets().list("emoji4");
                    String[] emojis5 = getAssets().list("emoji5");
                    String[] emojis6 = getAssets().list("emoji6");

                    // Clearing first keeps entries from doubling if this task runs again.
                    emojiList1.clear();
                    for (String item : emojis1) {
                        EmojiItem emojiItem = new EmojiItem();
                        emojiItem.assetPath = "emoji1/" + item;
                        emojiList1.add(emojiItem);
                    }
                    emojiList2.clear();
                    for (String item : emojis2) {
                        EmojiItem emojiItem = new EmojiItem();
                        emojiItem.assetPath = "emoji2/" + item;
                        emojiList2.add(emojiItem);
                    }
                    emojiList3.clear();
                    for (String item : emojis3) {
                        EmojiItem emojiItem = new EmojiItem();
                        emojiItem.assetPath = "emoji3/" + item;
                        emojiList3.add(emojiItem);
                    }
                    emojiList4.clear();
                    for (String item : emojis4) {
                        EmojiItem emojiItem = new EmojiItem();
                        emojiItem.assetPath = "emoji4/" + item;
                        emojiList4.add(emojiItem);
                    }
                    emojiList5.clear();
                    for (String item : emojis5) {
                        EmojiItem emojiItem = new EmojiItem();
                        emojiItem.assetPath = "emoji5/" + item;
                        emojiList5.add(emojiItem);
                    }

                    // emojiList is the list the sticker dialog's adapter is created with, before
                    // showStickerDialog switches it to emojiList1.
                    emojiList.clear();
                    for (String item : emojis5) {
                        EmojiItem emojiItem = new EmojiItem();
                        emojiItem.assetPath = "emoji5/" + item;
                        emojiList.add(emojiItem);
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                showLoading(false);
            }
        }.execute();

    }

    /**
     * Rebuilds the 21 thumbnail and lookup paths (indices 0 to 20), then creates a fresh effect
     * adapter; setBackgroundBitmap runs this each time a new front picture arrives.
     */
    private void loadLookupThumbs() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {

                    lookupThumbPaths.clear();
                    lookupFilterPaths.clear();

                    // Thumbnail i.jpg pairs with lookup i.png; for example, i = 5 adds
                    // "lookupThumb/5.jpg" and "lookupFliter/lookup5.png".
                    for (int i = 0; i < 21; i++) {
                        lookupThumbPaths.add("lookupThumb/" + i + ".jpg");
                        lookupFilterPaths.add("lookupFliter/lookup" + i + ".png");
                    }

                } catch (Exception e) {
                    try {
                        ErrorLogger.logError(e);
                    } catch (Exception e2) {
                        ErrorLogger.logError(e2);
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The adapter is built here because onPostExecute runs on the main thread, where
                // the RecyclerView may be touched.
                setupGpuEffectAdapter();
                showLoading(false);
            }
        }.execute();

    }

    /**
     * Each tap starts its own ApplyEffectTask with the tapped position, which then indexes
     * lookupFilterPaths.
     */
    private void setupGpuEffectAdapter() {
        OutlineAdapter effectAdapter = new OutlineAdapter(activity, lookupThumbPaths);
        gpuEffectRecycler.setAdapter(effectAdapter);
        effectAdapter.setListener(new OutlineAdapter.OnOutlineClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                new ApplyEffectTask(position).execute();
            }
        });
    }

    /**
     * Fills lookupFilterPaths with the same 21 names loadLookupThumbs writes, without touching the
     * thumbnail list or any adapter.
     */
    private void loadLookupFilters() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {

                    lookupFilterPaths.clear();

                    for (int i = 0; i < 21; i++) {
                        lookupFilterPaths.add("lookupFliter/lookup" + i + ".png");
                    }

                } catch (Exception e) {
                    try {
                        ErrorLogger.logError(e);
                    } catch (Exception e2) {
                        ErrorLogger.logError(e2);
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                showLoading(false);
            }
        }.execute();

    }

    /**
     * Writes bm as a quality-100 JPEG to the app's internal files directory under fileName,
     * replacing any earlier file of that name, and returns its absolute path.
     */
    private String saveBitmapToFile(Bitmap bm, String fileName) {
        File filesDir = new File(getFilesDir(), fileName);
        // try-with-resources closes the stream whether or not compress succeeds; an IOException is
        // only printed.
        try (FileOutputStream fos = new FileOutputStream(filesDir)) {

            //Compress the bitmap to the file
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Keeps the app's own file out of the gallery before its path is handed back.
        CommonUtils.removeFromGallery(getHostActivity(), filesDir);
        System.out.println("Nemosave_path:" + filesDir.getAbsolutePath());
        return filesDir.getAbsolutePath();
    }

    /**
     * Moves edit mode to stickerView: the previous current sticker leaves edit mode first, so
     * stickers made current here are in edit one at a time. A null argument throws inside the try
     * and is logged.
     */
    private void setCurrentSticker(StickerView stickerView) {
        try {
            if (currentSticker != null) {
                currentSticker.setInEdit(false);
            }
            currentSticker = stickerView;
            stickerView.setInEdit(true);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Loads the internal foreground copy and passes it to enableBackgroundTouch. The path is
     * evicted from both caches first, because the same file name is rewritten after a crop and a
     * cached copy would show the old picture.
     */
    private void loadForegroundImage(String file_path) {

        System.out.println("Nemofile_path:" + file_path);
        MemoryCacheUtils.removeFromCache(file_path, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(file_path, imageLoader.getDiskCache());

        imageLoader.loadImage(file_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                System.out.println("NemoonLoadingStarted");
                showLoading(true);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason b) {
                System.out.println("NemoonLoadingFailed");
                showLoading(false);

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                System.out.println("NemoImage Loaded");
                showLoading(false);
                // A null bitmap is ignored by enableBackgroundTouch, so the view keeps its old
                // picture.
                enableBackgroundTouch(bitmap);

            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                System.out.println("NemoonLoadingCancelled");
                showLoading(false);

            }
        });


    }


    /**
     * Wraps bitmap in a new StickerView that fills stickerLayer, registers it and makes it the
     * current sticker. A null bitmap does nothing; exceptions are logged.
     */
    public void addStickerOverlay(Bitmap bitmap) {

        if (bitmap != null) {
            try {
                hasUnsavedChanges = true;
                final StickerView stickerView = new StickerView(this);
                stickerView.setBitmap(bitmap);

                // The delete callback removes this sticker from both stickerViews and the layer;
                // the edit callback moves edit mode to the touched sticker and marks the picture
                // changed.
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        stickerViews.remove(stickerView);
                        stickerLayer.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // currentSticker cannot be null here, since setCurrentSticker ran when
                        // this sticker was added.
                        currentSticker.setInEdit(false);
                        currentSticker = stickerView;
                        hasUnsavedChanges = true;
                        currentSticker.setInEdit(true);
                    }
                });


                // MATCH_PARENT with CENTER_IN_PARENT makes each sticker view cover the whole
                // layer, centred.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                stickerLayer.addView(stickerView, layoutParams);
                stickerViews.add(stickerView);
                // Making it current right after adding means a new sticker starts in edit mode.
                setCurrentSticker(stickerView);

            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }

    }

    /**
     * Takes the bitmap from loadBackgroundImage as the unfiltered front picture, resets
     * displayBitmap to it and rebuilds the effect thumbnails. Null is ignored.
     */
    private void setBackgroundBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            backgroundBitmap = bitmap;
            displayBitmap = backgroundBitmap;
            frontImageView.setImageBitmap(backgroundBitmap);
            loadLookupThumbs();
        }

    }

    /**
     * Same evict-then-load pattern as loadForegroundImage, but the bitmap goes to
     * setBackgroundBitmap, which also reloads the effect list.
     */
    private void loadBackgroundImage(String file_path) {
        System.out.println("Nemofile_path:" + file_path);
        MemoryCacheUtils.removeFromCache(file_path, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(file_path, imageLoader.getDiskCache());

        imageLoader.loadImage(file_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                System.out.println("NemoonLoadingStarted");
                showLoading(true);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason b) {
                System.out.println("NemoonLoadingFailed");
                showLoading(false);

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                System.out.println("NemoImage Loaded");
                showLoading(false);
                setBackgroundBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                System.out.println("NemoonLoadingCancelled");
                showLoading(false);

            }
        });


    }

    /**
     * Drives one shared ProgressView: true creates it on first use, sets a fixed colour and runs
     * it; false dismisses it if it exists. Errors, including ones thrown by the logger, are logged
     * and swallowed.
     */
    private void showLoading(boolean show) {
        if (show) {
            try {
                if (progressView == null) {
                    progressView = new ProgressView(getHostActivity());
                }
                String color = "#D32F2F";
                int intColor = Color.parseColor(color);
                progressView.setColor(intColor);

                progressView.run();
            } catch (Exception e) {
                try {
                    ErrorLogger.logError(e);
                } catch (Exception e1) {
                    ErrorLogger.logError(e1);
                }
            }
        } else {
            try {
                if (progressView != null) {
                    progressView.dismiss();
                }
            } catch (Exception e) {
                try {
                    ErrorLogger.logError(e);
                } catch (Exception e1) {
                    ErrorLogger.logError(e1);
                }
            }

        }
    }

    /**
     * Shows the unblurred bitmap at once, then replaces it with a blur at the current blurLevel;
     * if blurring fails, the sharp image stays and a toast appears. Null is ignored.
     */
    private void setOriginalBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            originalBitmap = bitmap;
            backImageView.setImageBitmap(originalBitmap);
            try {
                filteredBitmap = BlurUtils
                        .blur(getHostActivity(), originalBitmap, blurLevel);
                backImageView.setImageBitmap(filteredBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getHostActivity(), R.string.cant_get_image, Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void loadOriginalImage(String file_path) {
        System.out.println("Nemofile_path:" + file_path);
        MemoryCacheUtils.removeFromCache(file_path, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(file_path, imageLoader.getDiskCache());

        imageLoader.loadImage(file_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                System.out.println("NemoonLoadingStarted");
                showLoading(true);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason b) {
                System.out.println("NemoonLoadingFailed");
                showLoading(false);

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                System.out.println("NemoImage Loaded");
                showLoading(false);
                setOriginalBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                System.out.println("NemoonLoadingCancelled");
                showLoading(false);

            }
        });


    }

    /**
     * Takes the loaded foreground as backgroundBitmap and displayBitmap, shows it, and attaches a
     * TouchEventHandler that reports touches to touchListener. Because setBackgroundBitmap writes
     * the same fields, whichever load finishes last decides the front picture.
     */
    private void enableBackgroundTouch(Bitmap bitmap) {
        if (bitmap != null) {
            hasUnsavedChanges = true;
            backgroundBitmap = bitmap;
            displayBitmap = backgroundBitmap;
            frontImageView.setImageBitmap(backgroundBitmap);
            // The magic brush button clears this handler and onBackPressed attaches a new one.
            frontImageView.setOnTouchListener(new TouchEventHandler(touchListener));

        }
    }

    /**
     * A missing file is a no-op; errors are printed, not thrown.
     */
    private void deleteInternalFile(String file_name) {
        try {
            File file = new File(getFilesDir(), file_name);
            if (file.exists())
                file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires the effect panel's OK button to this activity's onClick, lays the effect list out
     * horizontally, and loads the raw input picture; that load ends in setBackgroundBitmap, which
     * fills the list.
     */
    private void setupGpuEffectView() {

        LinearLayout gpuEffectOK = (LinearLayout) findViewById(R.id.llGpuEffectOK);
        gpuEffectOK.setOnClickListener(this);
        gpuEffectRecycler = (RecyclerView) findViewById(R.id.recyclerViewGpuEffect);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gpuEffectRecycler.setLayoutManager(layoutManager);
        gpuEffectRecycler.setItemAnimator(new DefaultItemAnimator());

        try {
            loadBackgroundImage("file:///" + imageUri);
        } catch (Exception e1) {
            ErrorLogger.logError(e1);
        }
    }

    /**
     * On failure the exception is logged and imageLoader stays null.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance(); // Get singleton instance
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Finds and wires every panel and tool button, starts the async background and border
     * listings, then copies the input picture into the two internal files and starts loading both.
     * Must run after imageUri and imageLoader are set.
     */
    private void initViews() {
        colorListView = findViewById(R.id.viewColorList);
        // Panels start GONE; showView later fades them in and makes them visible.
        colorListView.setVisibility(View.GONE);
        backgroundListView = findViewById(R.id.viewBackgroundList);
        backgroundListView.setVisibility(View.GONE);
        gpuEffectView = findViewById(R.id.viewGpuEffect);
        gpuEffectView.setVisibility(View.GONE);
        colorDoneLayout = (LinearLayout) findViewById(R.id.lycolordone);
        colorDoneLayout.setOnClickListener(colorDoneClickListener);

        patternDoneLayout = (LinearLayout) findViewById(R.id.lypatterndone);
        patternDoneLayout.setOnClickListener(colorDoneClickListener);
        patternRecycler = (RecyclerView) findViewById(R.id.recyclerViewBackgroundPattern);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        patternRecycler.setLayoutManager(layoutManager1);
        patternRecycler.setItemAnimator(new DefaultItemAnimator());

        // The listing runs in the background and setupBackgroundAdapter attaches its result to
        // patternRecycler, found just above.
        loadBackgrounds();
        backgroundRecycler = (RecyclerView) findViewById(R.id.recyclerViewBackground);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        backgroundRecycler.setLayoutManager(layoutManager2);
        backgroundRecycler.setItemAnimator(new DefaultItemAnimator());
        // magicBrushClickListener serves this button and the three brush panel buttons, telling
        // them apart by view identity.
        magicBrushButton = (LinearLayout) findViewById(R.id.llMagicBurshButton);
        magicBrushButton.setOnClickListener(magicBrushClickListener);
        brushDeleteButton = (LinearLayout) findViewById(R.id.layMagicBrushDelete);
        brushDeleteButton.setOnClickListener(magicBrushClickListener);
        brushUndoButton = (LinearLayout) findViewById(R.id.layMagicBrushUndo);
        brushUndoButton.setOnClickListener(magicBrushClickListener);
        brushDoneButton = (LinearLayout) findViewById(R.id.layMagicBrushDone);
        brushDoneButton.setOnClickListener(magicBrushClickListener);
        brushEffectsView = (LinearLayout) findViewById(R.id.brush_effects_hor);
        brushEffectsView.setVisibility(View.GONE);
        magicBrushRecycler = (RecyclerView) findViewById(R.id.recyclerViewMagicBursh);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        magicBrushRecycler.setLayoutManager(layoutManager3);
        magicBrushRecycler.setItemAnimator(new DefaultItemAnimator());
        stickerButton = (LinearLayout) findViewById(R.id.llStickerButton);
        stickerButton.setOnClickListener(stickerClickListener);
        textButton = (LinearLayout) findViewById(R.id.llTextButton);
        textButton.setOnClickListener(textClickListener);
        outlineButton = (LinearLayout) findViewById(R.id.llOutlineButton);
        outlineButton.setOnClickListener(outlineClickListener);
        outlineDoneLayout = (LinearLayout) findViewById(R.id.lyoutlinedone);
        outlineDoneLayout.setOnClickListener(outlineClickListener);
        outlineView = findViewById(R.id.textOutlineLayout);
        outlineRecycler = (RecyclerView) findViewById(R.id.recyclerViewOutline);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(this);
        layoutManager4.setOrientation(LinearLayoutManager.HORIZONTAL);
        outlineRecycler.setLayoutManager(layoutManager4);
        outlineRecycler.setItemAnimator(new DefaultItemAnimator());
        // loadBorders attaches its adapter to outlineRecycler, which is set up just above.
        loadBorders();
        stickerLayer = (RelativeLayout) findViewById(R.id.img_sticker_edit);
        // Starts with an empty sticker layer and an empty sticker list.
        stickerLayer.removeAllViews();
        stickerViews.clear();

        canvasLayout = (FrameLayout) findViewById(R.id.framelayoutCanvasSticker);
        backImageView = (ImageView) findViewById(R.id.imgBackView);
        frontImageView = (ImageView) findViewById(R.id.imgFontView);
        // A tap on the front picture takes the current sticker out of edit mode.
        frontImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectSticker();
            }
        });
        // brushResources supplies brush data by list position when a brush thumbnail is tapped.
        brushResources = BrushResourceProvider.getInstance(getHostActivity());
        brushOverlay = (OverlayBrushView) findViewById(R.id.magicburshOverlay);
        blurSeekBar = (SeekBar) findViewById(R.id.blurseekbar);
        blurSeekBar.setOnSeekBarChangeListener(blurSeekListener);
        gpuEffectButton = (LinearLayout) findViewById(R.id.llGpuEffectButton);
        gpuEffectButton.setOnClickListener(gpuEffectClickListener);
        // Opens the pattern list after closing every other panel and ending sticker edit.
        findViewById(R.id.llBackgroundButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectSticker();
                hideAllViews(backgroundListView);
                showView(backgroundListView);
            }
        });
        // EffectsActivity gets the internal foreground file and answers with request code 999 and
        // an "effect_position", applied through ApplyEffectTask.
        findViewById(R.id.llEffectsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectSticker();
                hideAllViews(null);
                startActivityForResult(new Intent(getHostActivity(), EffectsActivity.class).putExtra("image_uri", new File(getFilesDir(), foregroundFileName).getAbsolutePath()), 999);
            }
        });
        findViewById(R.id.llCropButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectSticker();
                hideAllViews(null);
                // CropActivity shows cachedBitmap and returns the crop as "cropp_path" (393).
                ((MyApplication) getApplication()).cachedBitmap = displayBitmap;
                startActivityForResult(new Intent(getHostActivity(), CropActivity.class).putExtra("mainActivity", "mainActivity"), 393);
            }
        });
        // Tints the two done icons with the icon colour; a failure is logged and setup continues.
        try {
            {
                ImageView colorimage = (ImageView) findViewById(R.id.imgcolordone);
                ImageView fontimage = (ImageView) findViewById(R.id.imgpatterndone);
                colorimage.setColorFilter(CommonUtils.getColorCompat(getHostActivity(), R.color.icons));
                fontimage.setColorFilter(CommonUtils.getColorCompat(getHostActivity(), R.color.icons));
            }
        } catch (Exception e1) {
            ErrorLogger.logError(e1);
        }

        try {
            // The old copy is deleted before its replacement is written.
            deleteInternalFile(foregroundFileName);
            // One decoded bitmap feeds both copies: the foreground file goes to the front view,
            // the background file to the blurred back view. If decoding returns null, neither file
            // is written and no image loads.
            Bitmap bitmapForeground = BitmapLoader.getInstance().loadBitmap(getHostActivity(), imageUri);
            if (bitmapForeground != null) {
                String file_path = saveBitmapToFile(bitmapForeground, foregroundFileName);
                loadForegroundImage("file:///" + file_path);
            }
            deleteInternalFile(backgroundFileName);
            if (bitmapForeground != null) {
                String file_path = saveBitmapToFile(bitmapForeground, backgroundFileName);
                // Kept with its prefix so loadBackgrounds can list it and setupBackgroundAdapter
                // can recognise it by "file:".
                backgroundPath = "file:///" + file_path;
                backgroundChanged = false;
                loadOriginalImage(backgroundPath);
                System.out.println("background_path.............................." + backgroundPath);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Lists the "border" assets and puts border_00.png first, skipping it in the loop so it
     * appears once. A listing [border_02.png, border_00.png, border_01.png] gives
     * border/border_00.png, border/border_02.png, border/border_01.png; the rest keep the
     * listing's order.
     */
    private void loadBorders() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {

                    String[] borders = getAssets().list("border");
                    borderPaths.clear();
                    borderPaths.add("border/border_00.png");
                    for (String item : borders) {
                        if (!item.equalsIgnoreCase("border_00.png"))
                            borderPaths.add("border/" + item);
                    }


                } catch (Exception e) {
                    ErrorLogger.logError(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                showLoading(false);
                setupBorderAdapter();
            }
        }.execute();

    }

    /**
     * Each tap loads the tapped border asset and sets it as the foreground drawable of the canvas
     * FrameLayout, which draws it over all of that layout's children.
     */
    private void setupBorderAdapter() {
        PatternOutlineAdapter patternAdapter = new PatternOutlineAdapter(activity, borderPaths);
        outlineRecycler.setAdapter(patternAdapter);
        patternAdapter.setListener(new PatternOutlineAdapter.OnPatternOutlineClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                canvasLayout.setForeground(new BitmapDrawable(getResources(), CommonUtils.loadAssetBitmap(activity, borderPaths.get(position))));
            }
        });
    }


    /**
     * Builds the pattern list from the "backgroud" asset folder, preceded by backgroundPath when
     * that is non-empty; the adapter is created afterwards on the main thread.
     */
    private void loadBackgrounds() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {

                    String[] backgrounds = getAssets().list("backgroud");
                    backgroundPaths.clear();
                    if (backgroundPath != null && backgroundPath.length() != 0) {
                        backgroundPaths.add(backgroundPath);
                    }

                    for (String item : backgrounds) {
                        backgroundPaths.add("backgroud/" + item);
                    }


                } catch (Exception e) {
                    ErrorLogger.logError(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                setupBackgroundAdapter();
                showLoading(false);
            }
        }.execute();

    }


    /**
     * The adapter receives imageLoader for its thumbnails; a tap reloads the blurred back layer
     * with the chosen entry.
     */
    private void setupBackgroundAdapter() {
        BackgroundPatternAdapter patternAdapter = new BackgroundPatternAdapter(activity, backgroundPaths, imageLoader);
        patternRecycler.setAdapter(patternAdapter);
        patternAdapter.setListener(new BackgroundPatternAdapter.OnPatternClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The first entry can be the picture's own file; the others are assets.
                String path = backgroundPaths.get(position);
                loadOriginalImage(path.startsWith("file:") ? path : "assets://" + path);
            }
        });
    }


    /**
     * Fixes the brush list to seven thumbnails, b1.jpg to b7.jpg, then builds the brush adapter on
     * the main thread.
     */
    private void loadBrushThumbs() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {

                    brushThumbPaths.clear();
                    brushThumbPaths.add("brushthumb/b1.jpg");
                    brushThumbPaths.add("brushthumb/b2.jpg");
                    brushThumbPaths.add("brushthumb/b3.jpg");
                    brushThumbPaths.add("brushthumb/b4.jpg");
                    brushThumbPaths.add("brushthumb/b5.jpg");
                    brushThumbPaths.add("brushthumb/b6.jpg");
                    brushThumbPaths.add("brushthumb/b7.jpg");

                } catch (Exception e) {
                    try {
                        ErrorLogger.logError(e);
                    } catch (Exception e2) {
                        ErrorLogger.logError(e2);
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                setupBrushAdapter();
                showLoading(false);
            }
        }.execute();

    }

    /**
     * A tap waits 500 ms on a Handler, then gives the overlay the brush resources for that
     * position and unlocks drawing. The same position indexes brushThumbPaths and
     * brushResources.getBrush.
     */
    private void setupBrushAdapter() {
        MagicBrushAdapter brushAdapter = new MagicBrushAdapter(activity, brushThumbPaths);
        magicBrushRecycler.setAdapter(brushAdapter);
        brushAdapter.setListener(new MagicBrushAdapter.OnMagicBrushClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        brushOverlay.setBrushResFoundMap(brushResources.getBrush(position));
                        // brushLocked false lets the overlay draw; hideAllViews, the done button
                        // and back navigation set it true again.
                        brushOverlay.brushLocked = false;
                    }
                }, 500);
            }
        });
    }

    /**
     * Four views share this listener. The brush button detaches the front picture's touch handler,
     * closes other panels, loads thumbnails on first use and toggles the brush panel; delete
     * clears strokes, undo reverts the last, and done locks drawing and closes the panel.
     */
    View.OnClickListener magicBrushClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == magicBrushButton) {
                frontImageView.setOnTouchListener(null);
                deselectSticker();
                hideAllViews(brushEffectsView);
                try {
                    // effectsLoaded is set right after starting the task, so a second press during
                    // loading does not start another.
                    if (!effectsLoaded) {
                        loadBrushThumbs();
                        effectsLoaded = true;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError(e);
                }

                if (brushEffectsView.getVisibility() == View.VISIBLE) {
                    hideView(brushEffectsView);
                } else
                    showView(brushEffectsView);
            } else if (view == brushDeleteButton) {
                brushOverlay.clearDrawing();
            } else if (view == brushUndoButton) {
                brushOverlay.undo();
            } else if (view == brushDoneButton) {
                brushOverlay.brushLocked = true;
                if (brushEffectsView.getVisibility() == View.VISIBLE) {
                    hideView(brushEffectsView);
                }
            }
        }
    };


    public void openSavedActivity(Activity activity, String path) {
        dismissPopupDialog();
        Intent intent = new Intent(activity, SavedActivity.class);
        intent.putExtra("URI", "file://" + path);
        startActivity(intent);
    }

    /**
     * The toolbar save button: closes panels and sticker edit, then saves with openAfterSave set,
     * so a successful save opens SavedActivity.
     */
    View.OnClickListener saveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == saveButton) {
                loadInterstitialAd();
                try {
                    deselectSticker();
                    hideAllViews(null);
                    new SaveImageTask(true, false).execute(canvasLayout);
                } catch (Exception e) {
                    ErrorLogger.logError(e);
                }

            }
        }
    };
    /**
     * JPEG quality and format for the saved picture, passed to CommonUtils.savePicture.
     */
    private int saveQuality = 100;
    /**
     * Default name; SaveImageTask replaces it with a new time-stamped name on each successful
     * capture.
     */
    private String saveFileName = "Potrait Mode Camera_" + System.currentTimeMillis();
    /**
     * Opens the emoji sticker dialog after closing panels and sticker edit.
     */
    View.OnClickListener stickerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == stickerButton) {
                deselectSticker();
                hideAllViews(null);
                showStickerDialog(getHostActivity());
            }
        }
    };
    /**
     * Per-tab emoji lists filled by loadEmojiAssets; selectedEmojiList, from 1 to 5, says which
     * one a tapped position indexes.
     */
    ArrayList<EmojiItem> emojiList1 = new ArrayList<>();
    ArrayList<EmojiItem> emojiList2 = new ArrayList<>();
    ArrayList<EmojiItem> emojiList3 = new ArrayList<>();
    ArrayList<EmojiItem> emojiList4 = new ArrayList<>();
    ArrayList<EmojiItem> emojiList5 = new ArrayList<>();
    ArrayList<EmojiItem> emojiList = new ArrayList<>();
    ArrayList<EmojiItem> emojiListExtra = new ArrayList<>();
    /**
     * Every sticker view added to stickerLayer; the delete callback removes its entry.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    int selectedEmojiList = 1;
    /**
     * Builds a new full-screen dialog with a transparent background each time, dismissing any old
     * one. A four-column grid shows one emoji set at a time, five tab views switch the set, and a
     * tap adds the emoji as a sticker and closes the dialog.
     */
    public void showStickerDialog(Context context) {
        if (stickerDialog != null) {
            stickerDialog.dismiss();

            stickerDialog = null;
        }
        stickerDialog = new Dialog(context);
        Window window = stickerDialog.getWindow();
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.dialog_sticker);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Touches outside do not close it; the back image does.
        stickerDialog.setCanceledOnTouchOutside(false);

        RecyclerView recyclerView = (RecyclerView) window.findViewById(R.id.recyclerViewEmojie);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));
        // Half the item spacing as side padding: with inline_padding at 16 px each side gets 8 px,
        // and 15 px would give 7 by integer division.
        recyclerView.setPadding(getResources().
                getDimensionPixelSize(R.dimen.inline_padding) / 2, 0, getResources().
                getDimensionPixelSize(R.dimen.inline_padding) / 2, 0);
        final EmojiAdapter emojiAdapter = new EmojiAdapter(activity, emojiList);
        recyclerView.setAdapter(emojiAdapter);
        emojiAdapter.setListener(new EmojiAdapter.OnEmojiClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position belongs to the set the adapter shows, so each tab listener changes
                // selectedEmojiList together with setItems.
                if (selectedEmojiList == 1) {
                    selectedEmojiUri = Uri.parse("file:///android_asset/" + emojiList1.get(position).assetPath);

                } else if (selectedEmojiList == 2) {
                    selectedEmojiUri = Uri.parse("file:///android_asset/" + emojiList2.get(position).assetPath);
                } else if (selectedEmojiList == 3) {
                    selectedEmojiUri = Uri.parse("file:///android_asset/" + emojiList3.get(position).assetPath);
                } else if (selectedEmojiList == 4) {
                    selectedEmojiUri = Uri.parse("file:///android_asset/" + emojiList4.get(position).assetPath);
                } else if (selectedEmojiList == 5) {
                    selectedEmojiUri = Uri.parse("file:///android_asset/" + emojiList5.get(position).assetPath);
                }
                addStickerOverlay(CommonUtils.loadAssetBitmap(activity, selectedEmojiUri.getPath().substring("/android_asset/".length())));
                stickerDialog.dismiss();
            }
        });

        ImageView close = (ImageView) window.findViewById(R.id.imgBack);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerDialog.dismiss();
            }
        });


        RelativeLayout emoji1 = (RelativeLayout) window.findViewById(R.id.rlEmoji1);
        RelativeLayout emoji2 = (RelativeLayout) window.findViewById(R.id.rlEmoji2);
        RelativeLayout emoji3 = (RelativeLayout) window.findViewById(R.id.rlEmoji3);
        RelativeLayout emoji4 = (RelativeLayout) window.findViewById(R.id.rlEmoji4);
        RelativeLayout emoji5 = (RelativeLayout) window.findViewById(R.id.rlEmoji5);

        // Ripple backgrounds need API 21; older devices keep the layout's own backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            emoji1.setBackgroundResource(R.drawable.ripple_bg);
            emoji2.setBackgroundResource(R.drawable.ripple_bg);
            emoji3.setBackgroundResource(R.drawable.ripple_bg);
            emoji4.setBackgroundResource(R.drawable.ripple_bg);
            emoji5.setBackgroundResource(R.drawable.ripple_bg);
        }
        // The dialog opens on the first emoji set, and selectedEmojiList is set to match it.
        emojiAdapter.setItems(emojiList1);
        selectedEmojiList = 1;
        emoji1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiAdapter.setItems(emojiList1);
                selectedEmojiList = 1;
            }
        });

        emoji2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedEmojiList = 2;
                emojiAdapter.setItems(emojiList2);
            }
        });

        emoji3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedEmojiList = 3;
                emojiAdapter.setItems(emojiList3);

            }
        });
        emoji4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedEmojiList = 4;
                emojiAdapter.setItems(emojiList4);


            }
        });
        emoji5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedEmojiList = 5;
                emojiAdapter.setItems(emojiList5);
            }
        });

        // Shown only after every listener and the first set are in place.
        stickerDialog.show();
    }


    /**
     * Applies lookup effect number effectPosition to backgroundBitmap off the main thread and
     * shows the result in the front view; position 0 restores the unfiltered picture. Started by
     * the effect list and by the EffectsActivity result.
     */
    private class ApplyEffectTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Replaced by the constructor argument in every use.
         */
        int effectPosition = 1;

        public ApplyEffectTask(int position) {
            this.effectPosition = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // Position 0 needs no GPU work; the front view simply returns to backgroundBitmap.
                if (effectPosition == 0) {
                    displayBitmap = backgroundBitmap;
                } else {
                    // A position above zero selects the lookup filter with the same number as its
                    // thumbnail, so position 3 applies "lookupFliter/lookup3.png". Position 0 is
                    // kept for the unfiltered image.
                    lookupFilter
                            .setBitmap(CommonUtils.loadAssetBitmap(getHostActivity(), lookupFilterPaths.get(effectPosition)));
                    // The renderer takes the background image, then the filter, and only then
                    // produces the output. All three steps must run in this order before the
                    // filtered bitmap is read.
                    gpuImageRenderer.setImage(backgroundBitmap);
                    gpuImageRenderer.setFilter(lookupFilter);
                    displayBitmap = gpuImageRenderer.getBitmapWithFilterApplied();
                }
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }

            // After a caught exception displayBitmap still holds the previous result, so that
            // picture is shown again rather than nothing.
            return displayBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            showLoading(false);
            // A null result, from a null displayBitmap, leaves the view as it is.
            if (bitmap != null) {
                frontImageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Recolours only the progress layer: the bar's drawable must be a LayerDrawable holding a
     * ClipDrawable under id progressshape. SRC_IN paints that layer in the given colour while
     * keeping its shape.
     */
    public void tintSeekBar(SeekBar seekbar, int color) {
        LayerDrawable progressDrawable = (LayerDrawable) seekbar.getProgressDrawable();
        ClipDrawable barDrawable = (ClipDrawable) progressDrawable
                .findDrawableByLayerId(R.id.progressshape);
        barDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Locks the brush, then fades out every visible panel except aView; null hides all five. For
     * example, hideAllViews(outlineView) while the pattern list shows hides only the pattern list.
     */
    public void hideAllViews(View aView) {
        if (aView != null) {
            brushOverlay.brushLocked = true;
            if (aView != colorListView && colorListView.getVisibility() == View.VISIBLE) {
                hideView(colorListView);
            }
            if (aView != backgroundListView && backgroundListView.getVisibility() == View.VISIBLE) {
                hideView(backgroundListView);
            }
            if (aView != brushEffectsView && brushEffectsView.getVisibility() == View.VISIBLE) {
                hideView(brushEffectsView);
            }
            if (aView != outlineView && outlineView.getVisibility() == View.VISIBLE) {
                hideView(outlineView);
            }
            if (aView != gpuEffectView && gpuEffectView.getVisibility() == View.VISIBLE) {
                hideView(gpuEffectView);
            }
        } else {
            brushOverlay.brushLocked = true;
            if (colorListView.getVisibility() == View.VISIBLE) {
                hideView(colorListView);
            }
            if (backgroundListView.getVisibility() == View.VISIBLE) {
                hideView(backgroundListView);
            }
            if (gpuEffectView.getVisibility() == View.VISIBLE) {
                hideView(gpuEffectView);
            }
            if (brushEffectsView.getVisibility() == View.VISIBLE) {
                hideView(brushEffectsView);
            }
            if (outlineView.getVisibility() == View.VISIBLE) {
                hideView(outlineView);
            }
        }

    }

    /**
     * Fades view to transparent in 100 ms and sets GONE when the fade ends; below API 16 it hides
     * at once.
     */
    public void hideView(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Visibility changes only at the end of the fade, so during those 100 ms getVisibility
            // still reports VISIBLE.
            view.animate().alpha(0.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the front picture's touches: a press marks the picture changed and ends sticker
     * edit. Up and move events do nothing.
     */
    TouchEventListener touchListener = new TouchEventListener() {
        @Override
        public void onTouchEvent(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hasUnsavedChanges = true;
                deselectSticker();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
            }
        }
    };

    /**
     * Creates a new Google interstitial on each call with the unit id in R.string.full and shows
     * it as soon as it loads.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
    }

    /**
     * True only when there is an active network that is both available and connected; the active
     * network info is fetched for each check.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected();

    }

    /**
     * Without a network nothing is requested. Otherwise a Facebook interstitial is loaded with the
     * id in R.string.fb_full and shown once onAdLoaded reports it ready; the other callbacks do
     * nothing.
     */
    public void loadFacebookAd() {
        if (isNetworkAvailable()) {
            com.facebook.ads.InterstitialAd fbMiddle = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_full));
            fbMiddle.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (fbMiddle != null && fbMiddle.isAdLoaded()) {
                        fbMiddle.show();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            fbMiddle.loadAd();
        }
    }

    /**
     * Dismisses the progress view for any result, then dispatches on request code: 444 and 777 add
     * a decoded image file as a sticker, 999 applies an effect, and 393 replaces the source
     * picture with the crop. Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        showLoading(false);
        if (requestCode == 444) {
            if (resultCode == RESULT_OK) {
                // The extra is checked for presence, null and emptiness before the file is
                // decoded; an undecodable file gives null and adds nothing.
                if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("text_path")) {
                    String text_path = intent.getStringExtra("text_path");
                    if (text_path != null && text_path.length() != 0) {
                        try {
                            Bitmap bitmapText = BitmapFactory.decodeFile(text_path);
                            if (bitmapText != null) {
                                System.out.println("NemodecodeFile getHeight is " + bitmapText.getHeight());
                                System.out.println("NemodecodeFile getHeight is " + bitmapText.getWidth());
                                addStickerOverlay(bitmapText);
                            }
                        } catch (Exception e) {
                            ErrorLogger.logError(e);
                        }
                    }
                }
            }
        } else if (requestCode == 777) {
            // Same as the text branch, but the file path comes in "paint_path".
            if (resultCode == RESULT_OK) {
                if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("paint_path")) {
                    String text_path = intent.getStringExtra("paint_path");
                    if (text_path != null && text_path.length() != 0) {
                        try {
                            Bitmap bitmapText = BitmapFactory.decodeFile(text_path);
                            if (bitmapText != null) {
                                System.out.println("NemodecodeFile getHeight is " + bitmapText.getHeight());
                                System.out.println("NemodecodeFile getHeight is " + bitmapText.getWidth());
                                addStickerOverlay(bitmapText);
                            }
                        } catch (Exception e) {
                            ErrorLogger.logError(e);
                        }
                    }
                }
            }
        } else if (requestCode == 999) {
            if (resultCode == RESULT_OK) {
                if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("effect_position")) {
                    // If the extra is not an int, getIntExtra gives 0, which restores the
                    // unfiltered picture.
                    int effectPosition = intent.getIntExtra("effect_position", 0);
                    try {
                        System.out.println("Nemoeffect_position is " + effectPosition);
                        new ApplyEffectTask(effectPosition).execute();
                    } catch (Exception e) {
                        ErrorLogger.logError(e);
                    }
                }
            }
        } else if (requestCode == 393) {
            // Runs the same two-file steps as initViews on the cropped file: both internal copies
            // are rewritten and reloaded, and backgroundPath points to the new background copy.
            if (resultCode == RESULT_OK) {
                if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("cropp_path")) {
                    String file_path = intent.getStringExtra("cropp_path");
                    // An empty path returns before anything is deleted, so the current copies
                    // survive.
                    if (file_path == null || file_path.length() == 0) {
                        return;
                    }
                    System.out.println("Nemocropp_path::" + file_path);
                    try {
                        deleteInternalFile(foregroundFileName);
                        Bitmap bitmapBackground = BitmapLoader.getInstance().loadBitmap(getHostActivity(), file_path);
                        if (bitmapBackground != null) {
                            String forgroud_path = saveBitmapToFile(bitmapBackground, foregroundFileName);
                            loadForegroundImage("file:///" + forgroud_path);
                        }
                        deleteInternalFile(backgroundFileName);
                        if (bitmapBackground != null) {
                            String background_path = saveBitmapToFile(bitmapBackground, backgroundFileName);
                            backgroundPath = "file:///" + background_path;
                            System.out.println("background_path.............................." + backgroundPath);
                            backgroundChanged = false;
                            loadOriginalImage(backgroundPath);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Restores the front picture's touch handler, then closes the first visible panel in the order
     * brush, pattern list, colour list, outline, effects. With no panel open, unsaved changes
     * raise the save dialog; otherwise the activity closes. So with the pattern list open and
     * changes made, one press closes the list and the next shows the dialog.
     */
    @Override
    public void onBackPressed() {
        frontImageView.setOnTouchListener(new TouchEventHandler(touchListener));
        if (brushEffectsView.getVisibility() == View.VISIBLE) {
            hideView(brushEffectsView);
            brushOverlay.brushLocked = true;
        } else
            if (backgroundListView.getVisibility() == View.VISIBLE) {
                hideView(backgroundListView);
            } else if (colorListView.getVisibility() == View.VISIBLE) {
                hideView(colorListView);
            } else if (outlineView.getVisibility() == View.VISIBLE) {
                hideView(outlineView);
            } else if (gpuEffectView.getVisibility() == View.VISIBLE) {
                hideView(gpuEffectView);
            } else if (hasUnsavedChanges) {
                deselectSticker();
                showSaveDialog();
            } else {
                super.onBackPressed();
            }

    }

    /**
     * Only the effect panel's OK button uses this listener; it fades that panel out if visible.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llGpuEffectOK:
                if (gpuEffectView.getVisibility() == View.VISIBLE) {
                    hideView(gpuEffectView);
                }
                break;
        }
    }

    /**
     * Needs "image_uri" in the launching intent; without it the activity finishes at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dslr_effcet);

        activity = this;
        currentActivity = this;


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        toolbarTitle.setText(getResources().getString(R.string.app_name));


        saveButton = (ImageView) toolbar.findViewById(R.id.imgSave);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(saveClickListener);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brushEffectsView.getVisibility() == View.VISIBLE) {
                    hideView(brushEffectsView);
                    brushOverlay.brushLocked = true;
                } else
                    if (backgroundListView.getVisibility() == View.VISIBLE) {
                        hideView(backgroundListView);
                    } else if (colorListView.getVisibility() == View.VISIBLE) {
                        hideView(colorListView);
                    } else if (outlineView.getVisibility() == View.VISIBLE) {
                        hideView(outlineView);
                    } else if (gpuEffectView.getVisibility() == View.VISIBLE) {
                        hideView(gpuEffectView);
                    } else if (hasUnsavedChanges) {
                        deselectSticker();
                        showSaveDialog();
                    } else {
                        finish();
                    }
            }
        });
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            imageUri = getIntent().getExtras().getString("image_uri");

            // Order matters: the loader must exist before initViews starts loading, and imageUri
            // before initViews and setupGpuEffectView read it.
            initImageLoader();
            initViews();

            // The lookup filter and renderer are used only by ApplyEffectTask, which starts from
            // list taps or activity results after onCreate returns.
            lookupFilter = new jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter();
            gpuImageRenderer = new jp.co.cyberagent.android.gpuimage.GPUImage(getHostActivity());


            setupGpuEffectView();
            loadEmojiAssets();
            loadLookupFilters();

        } else {
            finish();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (requestCode == Constants.STORAGE_PERMISSION_REQUEST && hasStoragePermission()) {
        }
    }

    /**
     * Asks whether to keep the changes. Save runs SaveImageTask with finishAfterSave, which toasts
     * and closes on success; discard closes at once. Both buttons are tinted with the
     * APP_COLOR_THEME preference, falling back to a fixed colour.
     */
    public void showSaveDialog() {
        try {
            dismissSaveDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(CommonUtils.getDialogThemeWrapper(getHostActivity()));
            builder.setTitle(R.string.save_changes);
            builder.setMessage(R.string.save_changes_msg);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                        new SaveImageTask(true, true).execute(canvasLayout);
                    } catch (Exception e) {
                        ErrorLogger.logError(e);
                    }
                }
            });
            builder.setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                        getHostActivity().finish();
                    } catch (Exception e) {
                        ErrorLogger.logError(e);
                    }
                }
            });
            saveDialog = builder.create();
            saveDialog.show();
            // getButton is called after show, since the dialog's buttons exist only once it is
            // shown.
            String color = CommonUtils.getStringPref(getHostActivity(), "APP_COLOR_THEME", "#D32F2F");
            int intColor = Color.parseColor(color);
            saveDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(intColor);
            saveDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(intColor);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Leaves edit mode on the current sticker only; other stickers already left it when they
     * stopped being current.
     */
    public void deselectSticker() {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
    }


    /**
     * Captures the canvas layout to a bitmap and saves it in the background, then acts on the
     * flags: finishAfterSave toasts and closes, else openAfterSave opens SavedActivity, else only
     * a toast. finishAfterSave wins when both are set, as from the save dialog.
     */
    private class SaveImageTask extends AsyncTask<FrameLayout, Void, String> {

        final boolean openAfterSave;
        final boolean finishAfterSave;

        public SaveImageTask(boolean openAfterSave, boolean finishAfterSave) {
            this.openAfterSave = openAfterSave;
            this.finishAfterSave = finishAfterSave;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true);
        }

        @Override
        protected String doInBackground(FrameLayout... params) {

            try {

                Bitmap screen = CommonUtils.captureLayout(params[0]);
                if (screen != null) {
                    // A fresh time-stamped name per capture keeps saves from overwriting each
                    // other.
                    saveFileName = "Potrait Mode Camera_" + System.currentTimeMillis();
                }
                String file = CommonUtils.savePicture(getHostActivity(), screen, saveFileName, saveQuality, saveFormat);

                return file;
            } catch (Exception e) {
                // Failures are logged with a tag and the task returns null.
                ErrorLogger.logTaggedError(getHostActivity(), "SaveFilesTask", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                showLoading(false);
                // A null or empty result ends here: no toast, and hasUnsavedChanges keeps its
                // value.
                if (result == null || result.length() == 0)
                    return;

                hasUnsavedChanges = false;


                if (finishAfterSave) {
                    Toast.makeText(getHostActivity(), R.string.saved_success, Toast.LENGTH_SHORT).show();
                    getHostActivity().finish();
                } else if (openAfterSave) {
                    openSavedActivity(getHostActivity(), result);
                } else {
                    Toast.makeText(getHostActivity(), R.string.saved_success, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Reached only if acting on the result throws; the file was already written by
                // then.
                Toast.makeText(getHostActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                ErrorLogger.logError(e);
            }
        }
    }

    /**
     * Fades view to full opacity in 100 ms and makes it VISIBLE at the end; below API 16 it
     * appears at once. A GONE panel therefore shows up only when the fade completes, already at
     * full alpha.
     */
    public void showView(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.animate().alpha(1.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.VISIBLE);
                }
            });
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
