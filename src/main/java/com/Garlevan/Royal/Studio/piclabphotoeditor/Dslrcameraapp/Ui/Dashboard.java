/*
 * Home screen that lets the user pick a gallery photo, decodes it, and passes it to CropActivity
 * through the application object. It also shows the saved pictures in a four-column grid, where a
 * tap opens SavedActivity. The grid's list is refilled from the save folder on each resume. Back
 * press leaves through one of two exit screens, chosen by whether ads are enabled.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.Constants;
import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.ErrorLogger;
import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.adapters.AlbumAdapter;
import com.Garlevan.Royal.Studio.piclabphotoeditor.PlayStore.ExitGoogleActivity;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.Garlevan.Royal.Studio.piclabphotoeditor.ads.AdUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Launcher screen: Start picks a photo for the crop editor, and the grid below lists the saved
 * creations.
 */
public class Dashboard extends StoragePermissionActivity {
    /**
     * Set to this in every onCreate, so it refers to the most recently created Dashboard.
     */
    public static Activity activity;
    private static final int PICK_IMAGE = 111;
    /**
     * Shared with the adapter by reference, so onResume refills this same list instead of
     * replacing it.
     */
    private ArrayList<String> creations = new ArrayList<>();
    private AlbumAdapter albumAdapter;

    /**
     * Paths of the pictures in the folder CommonUtils.savePicture writes, newest first.
     */
    public static ArrayList<String> listCreations(Context context) {
        // For example, a package named x.y gives the folder PhotoEditor_x.y at the root of
        // external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), AdUtils.FOLDER_PREFIX + context.getPackageName());
        File[] files = folder.listFiles();
        ArrayList<String> paths = new ArrayList<>();
        // listFiles gives null when the folder does not exist yet or cannot be read, and the
        // result is then an empty list.
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // The arguments are reversed so that later modification times sort first.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        activity = this;

        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in TextActivity, nothing else happens until storage permission is granted.
                if (!hasStoragePermission()) {
                    requestStoragePermission(Constants.STORAGE_PERMISSION_REQUEST);
                    return;
                }
                // ACTION_PICK on the external images collection lets a gallery app hand back one
                // content URI, which onActivityResult reads.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewAlbum);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        albumAdapter = new AlbumAdapter(this, creations, ImageLoader.getInstance());
        recyclerView.setAdapter(albumAdapter);
        albumAdapter.setListener(new AlbumAdapter.OnAlbumClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(Dashboard.this, SavedActivity.class);
                intent.putExtra("URI", "file://" + creations.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a picture saved in the editor shows up at once.
        creations.clear();
        creations.addAll(listCreations(this));
        albumAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back without RESULT_OK and simply returns, with no message.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            // decodeStream returns null for data that is not an image, and that ends at the toast
            // below just as an exception does.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            // The failure is only logged; the user sees the same toast as for a file that cannot
            // be decoded.
            ErrorLogger.logError(e);
        }
        if (bitmap == null) {
            Toast.makeText(this, R.string.cant_get_image, Toast.LENGTH_SHORT).show();
            return;
        }
        // CropActivity shows the picture it finds in cachedBitmap.
        ((MyApplication) getApplication()).cachedBitmap = bitmap;
        startActivity(new Intent(this, CropActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Whichever exit screen is started, Dashboard finishes right after starting it.
        if (AdUtils.isAdEnabled(getApplicationContext())) {
            startActivity(new Intent(this, ExitGoogleActivity.class));
        } else {
            startActivity(new Intent(this, ExitActivity.class));
        }
        finish();
    }
}
