/*
 * Application-wide setup and media-store helpers. On process start, onCreate saves a user-agent
 * string that ends with the app's version, and configures the global ImageLoader that the screens
 * get through getInstance. removeFromGallery and refreshGallery both scan a file with
 * MediaScannerConnection. The first then deletes the file's media-store entry by the returned URI,
 * while the second only logs. cachedBitmap is a public slot any component holding the Application
 * can read or write.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.CommonUtils;
import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.ErrorLogger;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class MyApplication extends Application {
    /**
     * Nothing in this class sets it, so it stays null until another component stores a bitmap.
     */
    public Bitmap cachedBitmap=null;
public void initImageLoader() {
        try {
            // Passing true prefers external storage for the cache directory. The display options
            // below enable memory and disk caching, apply EXIF rotation, decode as ARGB_8888 (4
            // bytes per pixel) and scale to the exact target size.
            File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext(), true);
            System.out.println("JordancacheDir:" + cacheDir.getAbsolutePath());
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.EXACTLY).build();
            // Set up with a value of 3 and a disk cache in cacheDir; this must run before any
            // screen calls ImageLoader.getInstance() to load images.
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .threadPriority(3).denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new WeakMemoryCache())
                    .diskCache(new UnlimitedDiskCache(cacheDir))
                    .defaultDisplayImageOptions(defaultOptions).build();
            // Initialize ImageLoader with configuration.
            ImageLoader.getInstance().init(configuration);
        } catch (Exception e) {
            // On failure the loader stays uninitialized, so later image loads through getInstance
            // cannot work.
            ErrorLogger.logException(e);
        }
    }
    /**
     * Scanning first turns the file path into its media-store content URI, which the delete below
     * needs. The file's entry is then removed from the media store and a scan broadcast follows.
     */
    public void removeFromGallery(File imageFile) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{imageFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            System.out.println("JordanGallery Refreshed Successfully");
                            try {
                                if (path != null)
                                    System.out.println("JordanGallery Refreshed path:" + path);
                                // With no URI from the scan there is nothing to delete, so the
                                // method stops quietly.
                                if (uri == null)
                                    return;
                                else
                                    System.out.println("JordanGallery Refreshed uri:" + uri);
                                try {
                                    getApplicationContext().getContentResolver().delete(uri, null, null);
                                } catch (Exception e) {
                                    ErrorLogger.logException(e);
                                    // Returning here skips the broadcast when the delete failed.
                                    return;
                                }
                                // From KitKat on, a single-file scan broadcast is sent. Older
                                // versions fall back to a media-mounted broadcast for the URI.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    try {

                                        Intent mediaScanIntent = new Intent(
                                                "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                        mediaScanIntent.setData(uri);
                                        getApplicationContext().sendBroadcast(mediaScanIntent);


                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                } else {
                                    try {
                                        getApplicationContext().sendBroadcast(
                                                new Intent(
                                                        "android.intent.action.MEDIA_MOUNTED",
                                                        uri));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                ErrorLogger.logException(e);
                            }
                        }

                    });
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    /**
     * Scanning adds or updates the file in the media store so a newly saved image shows up in
     * gallery apps. The callback only logs.
     */
    public void refreshGallery(File imageFile) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{imageFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            System.out.println("JordanGallery Refreshed Successfully");
                            try {
                                if (uri != null)
                                    System.out.println("JordanGallery Refreshed uri:" + uri);
                                if (path != null)
                                    System.out.println("JordanGallery Refreshed path:" + path);
                            } catch (Exception e) {
                                ErrorLogger.logException(e);
                            }
                        }

                    });
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Appends version code and name, so version code 12 with name "1.2" gives the suffix
            // "(12;1.2)" after the system http.agent value.
            String uaSuffix = "(" + getApplicationContext()
                    .getPackageManager().getPackageInfo(
                            getApplicationContext().getPackageName(), 0).versionCode
                    + ";"
                    + getApplicationContext()
                    .getPackageManager().getPackageInfo(
                            getApplicationContext().getPackageName(), 0).versionName
                    + ")";
            String ua = System.getProperty("http.agent") + uaSuffix;
            CommonUtils.putStringPref(getApplicationContext(),
                    "USER_AGENT", ua);
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.logException(e);
        }
        initImageLoader();
    }
}
