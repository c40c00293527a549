/*
 * Shows a bitmap cached on the application object in a crop view and lets the user switch crop
 * modes or rotate it. On Done, it puts the cropped bitmap and its size into SharedBitmap. What
 * happens next depends on the "mainActivity" intent extra read in onCreate: it either saves a PNG
 * and opens DslrEffcetActivity, or saves a PNG and returns its path to the caller. Static fields
 * expose the current instance and its crop view.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.CommonUtils;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.Garlevan.Royal.Studio.piclabphotoeditor.ads.AdUtils;
import com.Garlevan.Royal.Studio.piclabphotoeditor.shared.SharedBitmap;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    public static Activity activity;
    public static CropImageView cropImageView;
    /**
     * Null until Done is pressed; onClick gives it a fresh name immediately before each call to
     * saveCroppedBitmap.
     */
    File croppedFile;
    /**
     * Read once in onCreate and never changed afterward.
     */
    String mainActivitySource;

    /**
     * Asks the view for a second cropped bitmap rather than reusing the one onClick stored in
     * SharedBitmap, then writes it as PNG, where the quality value is ignored because the format
     * is lossless.
     */
    private String saveCroppedBitmap() {
        Bitmap croppedBitmap = cropImageView.getCroppedBitmap();
        // The file is named by the caller just before this call, so croppedFile must be set
        // first. If writing the file fails, only the stack trace is logged and the path is
        // still returned. The app's own file is kept out of the gallery.
        try (FileOutputStream out = new FileOutputStream(croppedFile)) {
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        CommonUtils.removeFromGallery(getApplicationContext(), croppedFile);
        return croppedFile.getAbsolutePath();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llButtonCircle:
                cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
                break;
            case R.id.llButtonDone:
                // This runs before the source check, so every Done branch updates SharedBitmap and
                // its dimensions.
                SharedBitmap.bitmap = cropImageView.getCroppedBitmap();
                SharedBitmap.height = SharedBitmap.bitmap.getHeight();
                SharedBitmap.width = SharedBitmap.bitmap.getWidth();
                if (mainActivitySource == null) {
                    // Only this branch shows the interstitial; the "mainActivity" branch and
                    // rotate just bump the ad counter.
                    if (AdUtils.shouldShowAd(getApplicationContext())) {
                        AdUtils.showInterstitial(getApplicationContext());
                    }
                    // The name uses whole seconds, so 12345678 ms gives "cropped_12345.png"; two
                    // saves within the same second write to the same file.
                    croppedFile = new File(getFilesDir(), "cropped_" + (System.currentTimeMillis() / 1000) + ".png");
                    Intent intent = new Intent(this, DslrEffcetActivity.class);
                    intent.putExtra("image_uri", saveCroppedBitmap());
                    startActivity(intent);
                    // This activity is not finished here, so going back from DslrEffcetActivity
                    // returns to this crop screen.
                    break;
                } else if (mainActivitySource.equals("mainActivity")) {
                    if (AdUtils.shouldShowAd(getApplicationContext())) {
                        AdUtils.incrementAdCounter(getApplicationContext());
                    }
                    croppedFile = new File(getFilesDir(), "cropped_" + (System.currentTimeMillis() / 1000) + ".png");
                    Intent intent = new Intent();
                    intent.putExtra("cropp_path", saveCroppedBitmap());
                    // The caller reads the saved path from the "cropp_path" extra.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
                // Reached only for a non-null source other than "mainActivity", where Done stores
                // the bitmap in SharedBitmap and does nothing else.
                break;
            case R.id.llButtonFit:
                cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.llButtonFree:
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.llButtonRotate:
                // Rotation presses count toward the ad counter the same way a Done press from the
                // main activity does.
                if (AdUtils.shouldShowAd(getApplicationContext())) {
                    AdUtils.incrementAdCounter(getApplicationContext());
                }
                // Each press turns the image by another 90 degrees, so four presses bring back the
                // starting orientation.
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The flag is applied before setContentView so the layout is first drawn already
        // fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Immersive sticky fullscreen with hidden navigation bar
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);
        // The static activity and cropImageView fields hold the latest instance until it is
        // destroyed.
        activity = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText("Crop Editor");
        // A null extra takes the Done path that saves and opens DslrEffcetActivity; the value
        // "mainActivity" saves and returns the path as a result; any other value makes Done only
        // publish the bitmap to SharedBitmap.
        mainActivitySource = getIntent().getStringExtra("mainActivity");
        if (mainActivitySource != null) {
            // Logged only when present, because Log.d needs a non-null message here.
            Log.d("Tag", mainActivitySource);
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropActivity.this.finish();
            }
        });
        cropImageView = findViewById(R.id.cropImageView);
        // The image comes from MyApplication.cachedBitmap, so that field must be filled before
        // this activity is started.
        cropImageView.setImageBitmap(((MyApplication) getApplication()).cachedBitmap);
        findViewById(R.id.llButtonDone).setOnClickListener(this);
        findViewById(R.id.llButtonFit).setOnClickListener(this);
        findViewById(R.id.llButtonRotate).setOnClickListener(this);
        findViewById(R.id.llButtonFree).setOnClickListener(this);
        findViewById(R.id.llButtonCircle).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // An older instance destroyed after a newer one was created must not clear the newer
        // instance's static references, so they are cleared only when they still point to this
        // one.
        if (activity == this) {
            activity = null;
            cropImageView = null;
        }
        super.onDestroy();
    }
}
