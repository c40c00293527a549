/*
 * Builds a styled text image: the user edits text in a separate editor activity, styles it in a
 * preview TextView, and saves the preview's FrameLayout as a PNG whose path is returned to the
 * caller. onCreate binds every view and adapter and then opens the editor at once; the editor's
 * result with request code 555 replaces the preview text. Style panels are exclusive: each toolbar
 * button hides the other panels through hideAllViews and fades its own panel in. Palette, swatch,
 * texture and seek-bar callbacks all write to the shared fields textColor, secondColor,
 * shadowColor, shadowRadius, shadowOffset and textSize, and then restyle the same paint. Gradient
 * and texture both work through the paint's single shader slot, so the last one applied replaces
 * the other.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.Constants;
import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.CommonUtils;
import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.ErrorLogger;
import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.Logger;
import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.adapters.BackgroundPatternAdapter;
import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.adapters.ColorAdapter;
import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.adapters.FontAdapter;
import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.adapters.SwatchAdapter;
import com.Garlevan.Royal.Studio.piclabphotoeditor.android.progressview.ProgressView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Handles clicks for the toolbar save button, the panel buttons, the style labels and the
 * single/multi color buttons. Each of these views registers this activity as its listener in
 * onCreate.
 */
public class TextActivity extends StoragePermissionActivity implements View.OnClickListener {
    SeekBar shadowXYSeekBar;
    SeekBar shadowRadiusSeekBar;
    CheckBox colorCheckBox;
    LinearLayout addTextLayout;
    LinearLayout textColorButton;
    LinearLayout fontButton;
    /**
     * Used as the TextView size and also as the pixel band of the gradient in applyGradientColors.
     * The size seek bar overwrites it.
     */
    private int textSize;
    File outputFile;
    TextView previewText;
    private Typeface typeface;
    private Activity activity;
    private String textColor;
    private String secondColor;
    private String shadowColor;
    LinearLayout textColorTab;
    TextView normalStyleView;
    TextView boldStyleView;
    TextView italicStyleView;
    TextView boldItalicStyleView;
    /**
     * Shadow offset applied to both x and y, so the shadow always moves diagonally. The XY seek
     * bar sets it in the range that starts at -10.
     */
    private int shadowOffset = 0;
    private int shadowRadius = 0;
    private RecyclerView fontRecycler;
    ImageLoader imageLoader;
    private ImageView saveButton;
    FrameLayout previewLayout;
    private RecyclerView colorRecycler;
    /**
     * Picks which palette slot a color tap writes: true writes textColor, false writes
     * secondColor.
     */
    private boolean singleColor = true;
    /**
     * When true, the gradient uses textColor for both ends and the text shows one solid color. The
     * checkbox listener clears it.
     */
    private boolean sameColorOnly = true;
    ProgressView progressDialog;
    LinearLayout fontLayout;
    LinearLayout colorMultiLayout;
    LinearLayout styleLayout;
    LinearLayout normalBoldLayout;
    LinearLayout textColorLayout;
    private RecyclerView shadowColorRecycler;
    LinearLayout textStyleButton;
    LinearLayout shadowColorButton;
    ArrayList<String> fontNames;
    ArrayList<String> colorList;
    private ArrayList<String> texturePaths;
    private RecyclerView textureRecycler;
    /**
     * Makes sure the texture asset list is built only once, on the first opening of the text color
     * tab.
     */
    private boolean texturesLoaded;
    ImageView singleColorButton;
    ImageView multiColorButton;
    SeekBar textSizeSeekBar;
    SeekBar opacitySeekBar;
    {
        textSize = 30;

        fontNames = new ArrayList<>();
        colorList = new ArrayList<>();
        texturePaths = new ArrayList<>();
        texturesLoaded = false;
        // Checkbox on: switches to a two-color gradient from textColor to secondColor. Checkbox
        // off: resets the palette to the first slot, restores the button images and flattens the
        // gradient to textColor.
        colorCheckListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean on = ((CheckBox) v).isChecked();
                if (on) {
                    sameColorOnly = false;

                    applyGradientColors(textColor, secondColor);
                } else {

                    singleColor = true;
                    singleColorButton.setImageResource(R.drawable.btn_color1_hover);
                    multiColorButton.setImageResource(R.drawable.btn_color2);


                    sameColorOnly = true;
                    applyGradientColors(textColor, textColor);
                }
            }
        };
    }

    /**
     * Tiles the bitmap in both directions across the glyphs by setting it as the paint shader. Any
     * gradient is replaced. A null bitmap leaves the current shader in place.
     */
    private void applyBitmapShader(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the ProgressView lazily on the first show. A hide request before any show does
     * nothing. Failures are logged and never thrown, so callers in UI callbacks need no guard.
     */
    private void setProgressVisible(boolean visible) {
        try {
            if (visible) {
                if (this.progressDialog == null) {
                    this.progressDialog = new ProgressView(getHostActivity());
                }
                this.progressDialog.setColor(Color.parseColor("#D32F2F"));

                progressDialog.run();

            } else if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
            try {
                ErrorLogger.logError(e);
            } catch (Exception ex1) {
                ErrorLogger.logError(ex1);
            }
        }
    }

    /**
     * Lists assets/textures on a background thread. Each name gets the "textures/" prefix so it is
     * relative to the asset root. onPostExecute then builds the texture adapter on the UI thread
     * and hides the spinner. If listing throws, the error is logged and the adapter is still built
     * from whatever the list holds.
     */
    private void loadTextures() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... unsedParams) {
                try {
                    String[] patterns = getAssets().list("textures");
                    texturePaths.clear();
                    for (String pattern : patterns) {
                        texturePaths.add("textures/" + pattern);
                    }
                } catch (Exception e) {
                    ErrorLogger.logError(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                setupTextureList();
                setProgressVisible(false);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgressVisible(true);
            }
        }.execute();
    }

    /**
     * Must run before setupTextureList and loadTexture, because both use imageLoader. onCreate
     * calls it before any adapter is created.
     */
    private void initImageLoader() {
        try {
            this.imageLoader = ImageLoader.getInstance();
            this.imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    private void setupTextureList() {
        BackgroundPatternAdapter backgroundPatternAdapter = new BackgroundPatternAdapter(this.activity, this.texturePaths, this.imageLoader);
        this.textureRecycler.setAdapter(backgroundPatternAdapter);
        backgroundPatternAdapter.setListener(new BackgroundPatternAdapter.OnPatternClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                loadTexture("assets://" + texturePaths.get(position));
            }
        });
    }

    /**
     * Forces a layout at the measured size so the drawing cache has the preview's current
     * dimensions, then writes that cache as PNG. outputFile must already be set; onClick sets it
     * just before calling. An IOException is only logged, and the path is returned whether or not
     * the write worked.
     */
    private String saveTextImage() {
        previewLayout.setDrawingCacheEnabled(true);
        previewLayout.layout(0, 0, previewLayout.getMeasuredWidth(), previewLayout.getMeasuredHeight());
        Bitmap finalBitmap = previewLayout.getDrawingCache(true);

        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            ErrorLogger.logError(e);
        }

        CommonUtils.removeFromGallery(getHostActivity(), outputFile);

        System.out.println("Jordantext_path:" + outputFile.getAbsolutePath());

        return outputFile.getAbsolutePath();
    }

    /**
     * Loads the texture asynchronously. The spinner is shown on start and hidden on completion,
     * failure and cancellation. Only a non-null bitmap reaches applyBitmapShader.
     */
    public void loadTexture(String selectedStickerPath) {
        Logger.log("TAG", "sticker_path:" + selectedStickerPath);
        this.imageLoader.loadImage(selectedStickerPath, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String arg1, View arg2) {
                TextActivity.this.setProgressVisible(true);
            }

            @Override
            public void onLoadingComplete(String arg1, View arg2, Bitmap bitmap) {
                TextActivity.this.setProgressVisible(false);
                if (bitmap != null) {
                    Logger.log("TAG", " photoImg.getHeight():" + bitmap.getHeight());
                    Logger.log("TAG", "photoImg.getWidth():" + bitmap.getWidth());
                    applyBitmapShader(bitmap);
                }
            }

            @Override
            public void onLoadingFailed(String arg1, View arg2, FailReason arg3) {
                TextActivity.this.setProgressVisible(false);
            }

            @Override
            public void onLoadingCancelled(String arg1, View arg2) {
                TextActivity.this.setProgressVisible(false);
            }
        });
    }



    View.OnClickListener colorCheckListener;

    /**
     * One listener serves all four seek bars and picks the behavior from the bar's id.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekBarTextSize:
                    // The progress is used directly as the text size; the gradient band is not
                    // recomputed until applyGradientColors runs again.
                    textSize = progress;
                    previewText.setTextSize(textSize);


                    break;
                case R.id.textOpacitySeekBar:
                    try {
                        // Maps progress to view alpha; for example, 50 gives 0.5.
                        previewText.setAlpha(progress / 100f);

                    } catch (Exception e) {
                        ErrorLogger.logError(e);
                    }
                    break;
                case R.id.shadowRadiosSeekBar:
                    // Integer division, so the radius moves in whole steps; for example, progress
                    // 37 gives radius 7. The shadow keeps the current offset and shadowColor.
                    shadowRadius = progress / 5;
                    previewText.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    previewText.invalidate();
                    break;
                case R.id.shadwoXYSeekBar:
                    // Centers the offset on zero; for example, progress 0 gives -10, 50 gives 0
                    // and 100 gives 10.
                    shadowOffset = progress / 5 - 10;
                    previewText.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    previewText.invalidate();
                    break;

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

    };

    /**
     * Draws a vertical linear gradient from y = textSize to y = 2 * textSize. CLAMP paints color1
     * above that band and color2 below it; with textSize 30 the blend runs from 30 to 60 px.
     * Passing the same color twice gives a solid fill. An unparseable color throws inside the try,
     * so the old shader stays.
     */
    public void applyGradientColors(String color1, String color2) {

        try {
            Shader shader = new LinearGradient(0, 1 * textSize, 0, 2 * textSize, new int[]{Color.parseColor(color1), Color.parseColor(color2)}, new float[]{0, 1}, Shader.TileMode.CLAMP);
            previewText.getPaint().setShader(shader);
            previewText.getPaint().setStrokeWidth(5f);
            previewText.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * With a non-null argument, fades out every visible panel except that one. With null, fades
     * out all five. Panels that are already hidden are not animated again.
     */
    public void hideAllViews(View exceptView) {

        if (exceptView != null) {

            if (exceptView != styleLayout && styleLayout.getVisibility() == View.VISIBLE)
                hideView(styleLayout);
            if (exceptView != fontLayout && fontLayout.getVisibility() == View.VISIBLE)
                hideView(fontLayout);
            if (exceptView != normalBoldLayout && normalBoldLayout.getVisibility() == View.VISIBLE)
                hideView(normalBoldLayout);
            if (exceptView != textColorLayout && textColorLayout.getVisibility() == View.VISIBLE)
                hideView(textColorLayout);
            if (exceptView != colorMultiLayout && colorMultiLayout.getVisibility() == View.VISIBLE)
                hideView(colorMultiLayout);
            return;
        }

        if (colorMultiLayout.getVisibility() == View.VISIBLE)
            hideView(colorMultiLayout);
        if (fontLayout.getVisibility() == View.VISIBLE)
            hideView(fontLayout);
        if (styleLayout.getVisibility() == View.VISIBLE)
            hideView(styleLayout);
        if (normalBoldLayout.getVisibility() == View.VISIBLE)
            hideView(normalBoldLayout);
        if (textColorLayout.getVisibility() == View.VISIBLE)
            hideView(textColorLayout);


    }

    /**
     * Fades the view to alpha 0 over 100 ms and sets it GONE when the animation ends. setListener
     * replaces any listener from an earlier showView on the same animator, so the latest call
     * decides the final visibility. Before Jelly Bean the view is hidden at once.
     */
    public void hideView(final View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            view.animate().alpha(0.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                }
            });
        } else view.setVisibility(View.GONE);
    }

    /**
     * Sends the current text under "edit_text". Request code 555 must match the check in
     * onActivityResult.
     */
    public void openTextEditor() {
        hideAllViews(null);
        Intent intent = new Intent(getHostActivity(), EditTextDialogActivity.class);
        intent.putExtra("edit_text", previewText.getText().toString());
        startActivityForResult(intent, 555);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Runs for every result, not only the editor's: hides the spinner and resets the inherited
        // permission helper.
        try {
            setProgressVisible(false);
            this.permissionHelper.reset();
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
        if (reqCode == 555 && resultCode == RESULT_OK) {

            if (data != null && data.getExtras() != null
                    && data.getExtras().containsKey("edttext_path")) {

                String editedTex = data.getStringExtra("edttext_path");
                // A null or empty string from the editor leaves the current preview text
                // unchanged.
                if (editedTex != null && editedTex.length() != 0) {
                    try {
                        this.previewText.setText(editedTex);
                    } catch (Exception e) {
                        ErrorLogger.logError(e);
                    }
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_CANCELED explicitly so the caller receives no text path when the user backs
        // out.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Clicks are ignored until storage permission has been granted
        boolean waitingForPermission = !hasStoragePermission();
        if (waitingForPermission) {
            requestStoragePermission(Constants.STORAGE_PERMISSION_REQUEST);
        }

        if (!waitingForPermission) {
            switch (v.getId()) {
                case R.id.imgSave:
                    // Empty text finishes without setting a result, so the caller gets the default
                    // canceled result.
                    if (previewText.getText().toString().equals("")) {
                        finish();
                    } else {
                        // Uses a fixed file name in internal storage, so each save overwrites the
                        // previous image. The absolute path is returned under "text_path".
                        outputFile = new File(getFilesDir(), "Text_1.png");
                        Intent intent = new Intent();
                        intent.putExtra("text_path", saveTextImage());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    return;
                case R.id.llFont:
                    hideAllViews(fontLayout);
                    showView(fontLayout);
                    return;
                case R.id.llTextColor:
                    if (!texturesLoaded) {
                        try {
                            loadTextures();
                            // The flag is set right after the task starts, so a second tap while
                            // listing is still running does not start another load.
                            texturesLoaded = true;
                        } catch (Exception ex) {
                            ErrorLogger.logError(ex);
                        }
                    }
                    hideAllViews(textColorLayout);
                    showView(textColorLayout);
                    return;
                case R.id.llShadowColor:
                    hideAllViews(styleLayout);
                    showView(styleLayout);
                    return;
                case R.id.llTextBoldNormal:
                    hideAllViews(normalBoldLayout);
                    showView(normalBoldLayout);
                    return;
                case R.id.tvNormal:
                    // Builds a NORMAL variant of the current typeface before setting it, so an
                    // earlier bold or italic is dropped rather than kept.
                    previewText.setTypeface(Typeface.create(previewText.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                    previewText.invalidate();
                    return;
                case R.id.tvBold:
                    // Applies the style on top of the current typeface, which may already carry
                    // another style.
                    previewText.setTypeface(previewText.getTypeface(), Typeface.BOLD);
                    previewText.invalidate();
                    return;
                case R.id.tvItalic:
                    previewText.setTypeface(previewText.getTypeface(), Typeface.ITALIC);
                    previewText.invalidate();
                    return;
                case R.id.tvBItalic:
                    previewText.setTypeface(previewText.getTypeface(), Typeface.BOLD_ITALIC);
                    previewText.invalidate();
                    return;
                case R.id.llAddText:
                    openTextEditor();
                    return;
                case R.id.btn_singleColor:
                    // Slot selection only matters in two-color mode; with the checkbox off, these
                    // buttons are ignored and the palette keeps writing textColor.
                    if (colorCheckBox.isChecked()) {
                        singleColor = true;
                        singleColorButton.setImageResource(R.drawable.btn_color1_hover);
                        multiColorButton.setImageResource(R.drawable.btn_color2);
                    }
                    return;
                case R.id.btn_multiColor:
                    if (colorCheckBox.isChecked()) {
                        singleColor = false;
                        singleColorButton.setImageResource(R.drawable.btn_color1);
                        multiColorButton.setImageResource(R.drawable.btn_color2_hover);
                    }
                    return;
                case R.id.btn_textColor:
                    hideAllViews(colorMultiLayout);
                    showView(colorMultiLayout);
                    return;
            }
        }
    }

    /**
     * Order matters: the image loader is initialized before any adapter uses it, and colorList is
     * filled before the default colors are read from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initImageLoader();
        // Immersive sticky mode hides the status and navigation bars, and the layout flags let
        // content extend under them.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);
        // A transparent window background and a match-parent window size make the activity fill
        // the screen.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        activity = this;
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText("ADD TEXT");

        saveButton = (ImageView) toolbar.findViewById(R.id.imgSave);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        previewLayout = (FrameLayout) findViewById(R.id.textviewLayout);

        previewText = (TextView) findViewById(R.id.textView);
        // Tapping the preview does the same as openTextEditor, wrapped so any failure is only
        // logged.
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    hideAllViews(null);
                    Intent intent = new Intent(getHostActivity(), EditTextDialogActivity.class);
                    intent.putExtra("edit_text", previewText.getText().toString());
                    startActivityForResult(intent, 555);
                } catch (Exception e) {
                    ErrorLogger.logError(e);
                }

            }
        });

        addTextLayout = (LinearLayout) findViewById(R.id.llAddText);
        fontButton = (LinearLayout) findViewById(R.id.llFont);
        textColorButton = (LinearLayout) findViewById(R.id.btn_textColor);
        shadowColorButton = (LinearLayout) findViewById(R.id.llShadowColor);
        textColorTab = (LinearLayout) findViewById(R.id.llTextColor);
        fontLayout = (LinearLayout) findViewById(R.id.llFontLayout);
        colorMultiLayout = (LinearLayout) findViewById(R.id.llColorMultiLayout);
        styleLayout = (LinearLayout) findViewById(R.id.textStyleLayout);
        normalBoldLayout = (LinearLayout) findViewById(R.id.llNormalBoldLayout);
        textColorLayout = (LinearLayout) findViewById(R.id.llTextColorLayout);
        textStyleButton = (LinearLayout) findViewById(R.id.llTextBoldNormal);
        singleColorButton = (ImageView) findViewById(R.id.btn_singleColor);
        multiColorButton = (ImageView) findViewById(R.id.btn_multiColor);



        addTextLayout.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        textColorButton.setOnClickListener(this);
        shadowColorButton.setOnClickListener(this);
        textColorTab.setOnClickListener(this);
        textStyleButton.setOnClickListener(this);
        singleColorButton.setOnClickListener(this);
        multiColorButton.setOnClickListener(this);

        fontNames.clear();
        String[] fonts = getResources().getStringArray(R.array.FontFamily);
        Collections.addAll(fontNames, fonts);

        colorList.clear();
        String[] colors = getResources().getStringArray(R.array.colorArray);
        Collections.addAll(colorList, colors);

        fontRecycler = (RecyclerView) findViewById(R.id.recyclerViewFont);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        fontRecycler.setLayoutManager(layoutManager);
        fontRecycler.setItemAnimator(new DefaultItemAnimator());

        FontAdapter fontAdapter = new FontAdapter(activity, fontNames);
        fontRecycler.setAdapter(fontAdapter);
        fontAdapter.setListener(new FontAdapter.OnFontClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each font name is an asset path given to createFromAsset. The new typeface
                // replaces any style chosen earlier with the style labels.
                typeface = Typeface.createFromAsset(getHostActivity().getAssets(), fontNames.get(position));
                previewText.setTypeface(typeface);
            }
        });

        colorRecycler = (RecyclerView) findViewById(R.id.recyclerViewColorGallery);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        colorRecycler.setLayoutManager(linearLayoutManager);
        colorRecycler.setItemAnimator(new DefaultItemAnimator());

        ColorAdapter colorAdapter = new ColorAdapter(activity, colorList);
        colorRecycler.setAdapter(colorAdapter);

        // Writes the tapped color to the slot chosen by singleColor, then redraws. For example,
        // with the checkbox on and the multi button selected, a tap changes secondColor and the
        // text shows a gradient from textColor to the new color.
        colorAdapter.setListener(new ColorAdapter.OnColorClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (singleColor) {
                    textColor = colorList.get(position);
                } else {
                    secondColor = colorList.get(position);
                }
                if (sameColorOnly)
                    applyGradientColors(textColor, textColor);
                else applyGradientColors(textColor, secondColor);
            }
        });
        // Default colors are read by index, so colorArray must hold at least 21 entries or these
        // reads and the shadow default throw.
        textColor = colorList.get(11);
        secondColor = colorList.get(12);

        shadowColorRecycler = (RecyclerView) findViewById(R.id.recyclerViewShadowcolorGallery);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);

        shadowColorRecycler.setLayoutManager(linearLayoutManager1);
        shadowColorRecycler.setItemAnimator(new DefaultItemAnimator());
        SwatchAdapter swatchAdapter = new SwatchAdapter(activity, colorList);
        shadowColorRecycler.setAdapter(swatchAdapter);
        // Picking a shadow color clears the shader, which removes any gradient or texture, and
        // shows plain textColor with the new shadow.
        swatchAdapter.setListener(new SwatchAdapter.OnSwatchClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    shadowColor = colorList.get(position);
                    previewText.getPaint().setShader(null);
                    previewText.setShadowLayer(shadowRadius,
                            shadowOffset, shadowOffset,
                            Color.parseColor(shadowColor));
                    previewText.setTextColor(Color.parseColor(textColor));
                    previewText.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        shadowColor = colorList.get(20);

        // Gets only a layout manager here; its adapter is set later by setupTextureList after the
        // asset listing finishes.
        textureRecycler = (RecyclerView) findViewById(R.id.recyclerViewTexturnPattern);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

        textureRecycler.setLayoutManager(linearLayoutManager2);
        textureRecycler.setItemAnimator(new DefaultItemAnimator());

        textSizeSeekBar = (SeekBar) findViewById(R.id.seekBarTextSize);
        textSizeSeekBar.setOnSeekBarChangeListener(seekBarListener);

        opacitySeekBar = (SeekBar) findViewById(R.id.textOpacitySeekBar);
        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);

        shadowXYSeekBar = (SeekBar) findViewById(R.id.shadwoXYSeekBar);
        shadowXYSeekBar.setOnSeekBarChangeListener(seekBarListener);

        shadowRadiusSeekBar = (SeekBar) findViewById(R.id.shadowRadiosSeekBar);
        shadowRadiusSeekBar.setOnSeekBarChangeListener(seekBarListener);

        colorCheckBox = (CheckBox)findViewById(R.id.colorCheckBox);
        colorCheckBox.setOnClickListener(colorCheckListener);
        // Opens the editor right away, so the user starts by typing text. The style listeners
        // below are still attached before any result can arrive.
        openTextEditor();

        normalStyleView = (TextView) findViewById(R.id.tvNormal);
        normalStyleView.setOnClickListener(this);

        boldStyleView = (TextView) findViewById(R.id.tvBold);
        boldStyleView.setOnClickListener(this);

        italicStyleView = (TextView) findViewById(R.id.tvItalic);
        italicStyleView.setOnClickListener(this);

        boldItalicStyleView = (TextView) findViewById(R.id.tvBItalic);
        boldItalicStyleView.setOnClickListener(this);



    }

    /**
     * Animates alpha to 1 over 100 ms and sets the view VISIBLE only when the animation ends.
     * Before Jelly Bean it shows the view at once.
     */
    public void showView(final View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            view.animate().alpha(1.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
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
