/*
 * Screen shown after editing. It displays the image whose path arrives in the "result" extra,
 * saves the bitmap held in AdUtils.editedBitmap as a JPEG on external storage, and hands the image
 * file to other apps. onCreate sets immersive flags and the layout, then initViews finds every
 * view and sets up each click handler. Home finishes the activities held in other classes' static
 * fields, may show an interstitial, and opens Dashboard. Saving runs on the UI thread inside the
 * click handler: a progress animation starts, saveBitmap writes the file and asks the media
 * scanner to index it, and a success message appears 3 seconds later.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.Logger;
import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.ShareUtils;
import com.Garlevan.Royal.Studio.piclabphotoeditor.PlayStore.model.AppItem;
import com.Garlevan.Royal.Studio.piclabphotoeditor.recycler.RecyclerItemClickSupport;
import com.Garlevan.Royal.Studio.piclabphotoeditor.animation.ProgressBarAnimation;
import com.Garlevan.Royal.Studio.piclabphotoeditor.ads.AdUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShareActivity extends AppCompatActivity {
    ImageView backButton;
    ImageLoader imageLoader;
    String imagePath;
    TextView saveButton;
    ProgressBar progressBar;
    TextView savedMessage;
    ImageView displayImage;
    /**
     * Indexed by the recycler click position; each item's link is opened as an ACTION_VIEW URI.
     */
    ArrayList<AppItem> shareItems = new ArrayList<>();
    ImageView homeButton;

    RecyclerView recyclerView;

    LinearLayout nativeAdLayout;


    /**
     * Files go into a "PicLab Photo Editor" folder at the external storage root and are named with
     * the pattern yyyyMMdd_HHmmss, so two saves within the same second write the same file. If the
     * folder cannot be created, the FileOutputStream throws and the catch branch below runs.
     */
    private void saveBitmap(Bitmap bmp) {
        Log.v("TAG", "saveImageInCache is called");
        // Find the SD Card path
        File filepath = Environment.getExternalStorageDirectory();
// Create a new folder in SD Card
        File dir = new File(filepath.getAbsolutePath() + "/PicLab Photo Editor");
        dir.mkdirs();

// Create a name for the saved image
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = name + ".jpg";
        File file = new File(dir, fname);
        try (OutputStream output = new FileOutputStream(file)) {

            // Compress as JPEG at full quality
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            output.close();
            // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to add this file to the media
            // store, so gallery apps can list it.
            Intent broadcastIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            broadcastIntent.setData(Uri.fromFile(file));
            sendBroadcast(broadcastIntent);

            // The bar is hidden as soon as the write ends, even if its 1000 ms animation is still
            // running.
            progressBar.setVisibility(View.INVISIBLE);
            showSavedMessage();
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.INVISIBLE);
            // The save button comes back, so the user is told and can try again.
            saveButton.setVisibility(View.VISIBLE);
            Toast.makeText(this, R.string.failed_to_save, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Failures are logged instead of thrown, so the screen still opens without the loader.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();

                imageLoader.init(ImageLoaderConfiguration.createDefault(this));


        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    private void initViews() {
        initImageLoader();
        savedMessage = (TextView) findViewById(R.id.txt_saveaa);
        nativeAdLayout = (LinearLayout) findViewById(R.id.ll_native);
        // The native ad is requested only when ads are enabled; otherwise nativeAdLayout keeps
        // whatever the layout puts in it.
        if (AdUtils.isAdEnabled(getApplicationContext())) {
            AdUtils.loadNativeAd(this, nativeAdLayout);

        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);

        saveButton = (TextView) findViewById(R.id.txt_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                // Animates progress from 10 to 100 over 1000 ms; setMax(100) above makes 100 a
                // full bar.
                ProgressBarAnimation anim = new ProgressBarAnimation(progressBar, 10, 100);
                anim.setDuration(1000);
                progressBar.startAnimation(anim);
                // Hiding the button keeps a second tap from starting another save; only the
                // failure branch in saveBitmap shows it again.
                saveButton.setVisibility(View.INVISIBLE);
                saveBitmap(AdUtils.editedBitmap);
            }
        });


        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        homeButton = (ImageView) findViewById(R.id.img_home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each static reference is null-checked and finished before Dashboard starts, so
                // those screens are not left behind the new Dashboard.
                if (CropActivity.activity != null) {
                    CropActivity.activity.finish();
                }

                if (Dashboard.activity != null) {
                    Dashboard.activity.finish();
                }

                if (DslrEffcetActivity.currentActivity != null) {
                    DslrEffcetActivity.currentActivity.finish();

                }
                if (AdUtils.isAdEnabled(getApplicationContext())) {
                    AdUtils.showInterstitial(getApplicationContext());

                }
                Intent intent = new Intent(ShareActivity.this, Dashboard.class);
                startActivity(intent);
                finish();
            }
        });

        imagePath = getIntent().getStringExtra("result");
        displayImage = (ImageView) findViewById(R.id.img_display);
        // decodeFile returns null for a missing or undecodable path, which leaves the ImageView
        // empty.
        displayImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));


        recyclerView = (RecyclerView) findViewById(R.id.recyler_view);
        RecyclerItemClickSupport.addTo(recyclerView).setOnItemClickListener(new RecyclerItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // A link that no installed app can open raises ActivityNotFoundException, which is
                // caught and shown as a toast.
                Uri uri = Uri.parse(shareItems.get(position).getLink());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }


            }
        });
        if (AdUtils.isAdEnabled(getApplicationContext())) {


        }


        // Each target button passes the image path, the app name and the target app's package name
        // to ShareUtils.shareImage.
        findViewById(R.id.img_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.packageName = getPackageName();
                ShareUtils.shareImage(ShareActivity.this, imagePath, getString(R.string.app_name), "com.facebook.katana");
            }
        });

        findViewById(R.id.img_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareImage(ShareActivity.this, imagePath, getString(R.string.app_name), "com.whatsapp");
            }
        });

        findViewById(R.id.ic_insta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareImage(ShareActivity.this, imagePath, getString(R.string.app_name), "com.instagram.android");
            }
        });
        findViewById(R.id.img_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    String shareBody = getApplicationContext().getString(R.string.app_name);
                    String shareSub = "" + ShareUtils.getShareText(ShareActivity.this);
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
                    intent.putExtra(Intent.EXTRA_TEXT, shareSub);

                    //attach image
                    Uri uri = Uri.fromFile(new File(imagePath));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivityForResult(Intent.createChooser(intent, "Share App on..."), 100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void showSavedMessage() {
        Handler handler = new Handler();
        // A new Handler on the calling thread shows the message 3000 ms after a successful save.
        handler.postDelayed(() -> {
            savedMessage.setVisibility(View.VISIBLE);
            savedMessage.setText("Successfully Save Image..");
        }, 3000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flags are set before setContentView so the layout first draws in immersive mode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                |
                View.SYSTEM_UI_FLAG_FULLSCREEN);

        setContentView(R.layout.activity_share);
        initViews();
    }
}
