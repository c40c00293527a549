/*
 * Static helpers for a photo editor: preference-backed counters that pace interstitial and direct
 * ads, date arithmetic that decides whether ads load at all, bitmap saving and loading, and small
 * platform wrappers. Every preference read and write goes through one private file named after the
 * package, so the increment methods and the canShow checks share state. Callers bump counters with
 * incrementAdCounters or incrementRotateCounters, then ask canShowAd or canShowDirectAd, which
 * reset those counters when they decide. shouldLoadAd chains formatDate, convertDateFormat and
 * daysBetween to compare today with a stored last-update date. Most methods catch exceptions and
 * return null, an empty string, zero or false.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui.MyApplication;
import com.Garlevan.Royal.Studio.piclabphotoeditor.ads.AdUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CommonUtils {
    /**
     * Log tag used by canShowDirectAd; canShowAd logs under the literal "TAG" instead.
     */
    public static String TAG = "Utils";

    /**
     * Returns random integer between min and max inclusive range
     *
     * @param min Inclusive minimum
     * @param max Inclusive maximum
     * @return value
     */
    public static int randomInRange(int min, int max) {
        // Math.random() lies in [0,1), so the sum lies in [min, max+1) and rounding can give
        // max+1. For min 5 and max 7 the sum lies in [5,8): 5 comes from [5,5.5), 6 from [5.5,6.5)
        // and 7 from [6.5,8), so the three values come up about 1/6, 1/3 and 1/2 of the time.
        int returnValue = Math.round((float) (min + Math.random() * ((max - min) + 1)));
        // Any sum of max+0.5 or more rounds past max and is folded back to max here.
        return returnValue < max ? returnValue : max;
    }

    public static int getColorCompat(Activity activity, int id) {
        // From API 23 the color comes through ContextCompat; older releases read it directly from
        // the activity's Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(activity, id);
        } else {
            return activity.getResources().getColor(id);
        }
    }

    /**
     * Returns the whole days from start to end, both in yyyy-MM-dd form; the result is negative
     * when end precedes start and 0 when either string fails to parse.
     */
    public static int daysBetween(String start, String end) {
        int numOfDays = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Parsed as UTC midnights, so a daylight-saving change between them takes no hour away.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date startDate = dateFormat.parse(start);
            Date endDate = dateFormat.parse(end);
            if (startDate != null && endDate != null) {
                long interval = endDate.getTime() - startDate.getTime();
                // Both values are midnights, so the interval is an exact multiple of 86,400,000
                // ms; dates two days apart give 172,800,000 / 86,400,000 = 2.
                numOfDays = (int) (interval / (1000 * 60 * 60 * 24));
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return numOfDays;
    }

    /**
     * Each call allocates a new 320x320 ARGB_8888 bitmap filled with the one color; the size does
     * not depend on any input.
     */
    public static Bitmap createColorBitmap(int color) {
        Bitmap bmp = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0, 0, 320, 320, paint);
        return bmp;
    }

    /**
     * Decodes a file from the app's assets, returning null when it cannot be opened; decodeStream
     * also yields null for data it cannot decode.
     */
    public static Bitmap loadAssetBitmap(Context context, String filename) {
        AssetManager am = context.getAssets();
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = am.open(filename);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
        }
        return bitmap;
    }


    /**
     * Copies the layout's drawing cache with createBitmap before destroyDrawingCache releases it.
     * If getDrawingCache returns null, the copy throws, the exception is logged and null is
     * returned.
     */
    public static Bitmap captureLayout(FrameLayout layout) {
        Bitmap b = null;
        try {
            layout.buildDrawingCache();
            b = Bitmap.createBitmap(layout.getDrawingCache());
            layout.destroyDrawingCache();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return b;
    }

    public static String formatDate(long date, String pattern) {
        // The constructor sits outside the try, so an invalid pattern throws to the caller; the
        // empty-string fallback covers only failures in format.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        String formatted_date = "";
        try {
            formatted_date = format.format(new Date(date));
        } catch (Exception e) {
            Logger.logError(e);
        }

        return formatted_date;
    }


    /**
     * Writes the image into a folder named AdUtils.FOLDER_PREFIX plus the package name under
     * external storage and returns the file's path. Returns null when no folder can be made or the
     * write fails.
     */
    public static String savePicture(Context context, Bitmap image, String fileName, int quality, String fileType) {
        String resultPath = null;
        boolean success = true;
        File baseDir = Environment.getExternalStorageDirectory();
        File folder = new File(baseDir.getAbsolutePath() + "/" + AdUtils.FOLDER_PREFIX + context.getPackageName());
        if (!folder.exists()) {
            // If the primary folder cannot be created, a fixed folder under Android/data is used
            // instead; success turns false only when that fallback is missing and cannot be
            // created either.
            boolean created = folder.mkdirs();
            if (!created) {
                Logger.log("savePicture", folder + " not success");
                folder = new File(baseDir, "Android/data/Potrait Mode Camera");
                if (!folder.exists()) {
                    success = folder.mkdirs();
                }
            }
        }
        if (success) {
            Logger.log("savePicture", folder + " is success");
            // fileType doubles as the extension. An existing file with this name is overwritten,
            // because createNewFile then just returns false and FileOutputStream truncates the
            // file.
            File file = new File(folder, fileName + "." + fileType);
            try {
                file.createNewFile();
                FileOutputStream fOut = new FileOutputStream(file);
                try {
                    // Only "png" and "jpg" are matched, ignoring case; any other type, "jpeg"
                    // included, is written as PNG bytes under that extension. PNG encoding ignores
                    // quality, so quality matters only for jpg.
                    if (fileType.equalsIgnoreCase("png")) {
                        image.compress(Bitmap.CompressFormat.PNG, quality, fOut);
                    } else if (fileType.equalsIgnoreCase("jpg")) {
                        image.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
                    } else {
                        image.compress(Bitmap.CompressFormat.PNG, quality, fOut);
                    }
                    // The stream is closed before notifyFileSaved, so the gallery refresh sees the
                    // finished file; resultPath is set only after both steps succeed.
                    fOut.close();
                    notifyFileSaved(context, file);
                    resultPath = file.toString();
                } catch (Exception e1) {
                    Logger.log("savePicture", "cannot save picture");
                    ErrorLogger.logTaggedError(context, "savePicture", e1);
                }
            } catch (IOException e) {
                Logger.log("savePicture", "cannot save picture");
                ErrorLogger.logTaggedError(context, "savePicture", e);
            }
        } else {
            Logger.log("savePicture", folder + " not success");
        }
        return resultPath;
    }

    /**
     * Reparses the string with oldFormat and prints it with newPattern; going from dd-MM-yyyy to
     * yyyy-MM-dd just reorders the fields. Returns "" when parsing fails, but an invalid oldFormat
     * throws from the first constructor, which is outside the try.
     */
    public static String convertDateFormat(String date, String oldFormat, String newPattern) {
        String formatted_date = "";
        SimpleDateFormat format = new SimpleDateFormat(oldFormat, Locale.getDefault());
        try {
            Date parsedDate = format.parse(date);
            format = new SimpleDateFormat(newPattern, Locale.getDefault());
            formatted_date = format.format(parsedDate);
        } catch (Exception e) {
            Logger.logError(e);
        }
        return formatted_date;
    }

    /**
     * Bumps Common_Counter and broadcasts the new value in the "some_msg" extra.
     */
    public static void incrementCommonCounter(Activity ctx) {
        int commonCounter = getIntPref(ctx, "Common_Counter", 0);
        putIntPref(ctx, "Common_Counter", commonCounter + 1);
        try {
            Intent intent = new Intent("android.intent.action.SETCOMMONPREF");
            // apply() updates the in-memory preferences at once, so this reread returns the
            // incremented value even before the disk write finishes.
            intent.putExtra("some_msg", getIntPref(ctx, "Common_Counter", 0));
            ctx.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both counters rise together on every call; canShowAd compares them against the ad position
     * and resets them when it decides.
     */
    public static void incrementAdCounters(Context ctx) {
        //common ad counter
        int commonCounter = getIntPref(ctx, "progress_ad_counter", 0);
        putIntPref(ctx, "progress_ad_counter", commonCounter + 1);

        //rotate counter
        int rotateCounter = getIntPref(ctx, "ad_counter_progress", 0);
        putIntPref(ctx, "ad_counter_progress", rotateCounter + 1);
    }

    /**
     * Pins the intent to the first resolving activity whose lowercased package name starts with
     * packageNamePrefix. Only the candidate is lowercased, so a prefix containing capitals never
     * matches. With no match the intent is left unchanged and the system chooses.
     */
    public static void choosePackageForIntent(Context context, Intent intent, String packageNamePrefix) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : resInfos) {
            Logger.log("packageName:", "" + info.activityInfo.packageName.toLowerCase());
            if (info.activityInfo.packageName.toLowerCase().startsWith(packageNamePrefix)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }
    }


    /**
     * If the application object is not a MyApplication, the cast fails and, like any other
     * exception here, is ignored.
     */
    public static void removeFromGallery(Context ctx, File file) {
        try {
            ((MyApplication) ctx.getApplicationContext()).removeFromGallery(file);
        } catch (Exception ignore) {

        }
    }

    /**
     * All preference helpers share the private file named after the package; apply() writes to
     * disk asynchronously, and exceptions are printed and dropped.
     */
    public static void putIntPref(Context context, String key, int value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putBooleanPref(Context context, String key, Boolean value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putStringPref(Context context, String key, String value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns defaultValue when the key is absent; a value stored under the key with another type
     * makes getInt throw ClassCastException.
     */
    public static int getIntPref(Context context, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }

    /**
     * Uses the Holo light dialog theme without an action bar on API 11 and later, and the plain
     * light no-title theme before that.
     */
    public static ContextThemeWrapper getDialogThemeWrapper(Activity ctx){
        ContextThemeWrapper wrapper;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wrapper = new ContextThemeWrapper(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            wrapper = new ContextThemeWrapper(ctx, android.R.style.Theme_Light_NoTitleBar);
        }
        return wrapper;
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    /**
     * savePicture calls this after each successful write; a failed cast or any other exception is
     * ignored, as in removeFromGallery.
     */
    public static void notifyFileSaved(Context ctx, File file) {
        try {
            ((MyApplication) ctx.getApplicationContext()).refreshGallery(file);
        } catch (Exception ignore) {

        }
    }

    public static boolean isFlagSet(Context ctx) {
        // An unset key reads as false.
        return CommonUtils.getBooleanPref(ctx, Constants.c, false);
    }

    public static boolean getBooleanPref(Context context, String key, Boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }

    public static boolean isDefaultFlagSet(Context ctx) {
        // An unset key reads as true, unlike isFlagSet.
        return CommonUtils.getBooleanPref(ctx, Constants.b, true);
    }

    /**
     * Checks only mobile and Wi-Fi, mobile first, and counts a network that is still connecting as
     * available. Returns false when the service is unavailable or a call throws.
     */
    public static boolean isNetworkAvailable(Context context) {

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                    return true;
                }
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                return netInfo != null && netInfo.isConnectedOrConnecting();
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        return false;
    }


    /**
     * Direct-ad counterparts of incrementAdCounters, bumped together and reset by canShowDirectAd.
     */
    public static void incrementRotateCounters(Context ctx) {
        //rotate ad direct counter
        int rotateAdCounter = getIntPref(ctx, "rotate_ad_direct_counter", 0);
        putIntPref(ctx, "rotate_ad_direct_counter", rotateAdCounter + 1);

        //rotate ad direct rotate counter
        int rotateAdDirectCounterProgress = getIntPref(ctx, "ad_direct_counter_rotate", 0);
        putIntPref(ctx, "ad_direct_counter_rotate", rotateAdDirectCounterProgress + 1);
    }

    /**
     * First, a rotate counter exactly equal to the position shows an ad and restarts the cycle.
     * Otherwise, a common counter that has reached the position restarts the cycle without an ad.
     * Otherwise, a rotate counter that has reached the current target shows an ad and raises the
     * target to position+1. Only the first and third cases return true.
     */
    public static boolean canShowAd(Context ctx) {
        try {
            //common ad counter progress
            int adCounter = getIntPref(ctx, "progress_ad_counter", 0);
            //ad position
            int adPosition = getIntPref(ctx, "interstitial_position", 7);
            //rotate ad counter progress
            int rotateAdCounterProgress = getIntPref(ctx, "ad_counter_progress", 0);
            //ad count
            int adCount = getIntPref(ctx, "progress_ad_count", adPosition);
            Logger.log("TAG", "canShowAd #######################################");
            Logger.log("TAG", "canShowAd progress_ad_counter:" + adCounter);
            Logger.log("TAG", "canShowAd interstitial_position:" + adPosition);
            Logger.log("TAG", "canShowAd ad_counter_progress:" + rotateAdCounterProgress);
            Logger.log("TAG", "canShowAd progress_ad_count:" + adCount);
            // With position 7 and no target stored (so the target is 7), seven incrementAdCounters
            // calls bring both counters to 7 and this branch shows an ad, picking a new target of
            // 5–7, say 5. Five calls later the last branch shows an ad and sets the target to 8.
            // Two calls after that, the common counter is 7 and the middle branch resets without
            // an ad.
            if (rotateAdCounterProgress == (adPosition)) {
                putIntPref(ctx, "progress_ad_counter", 0);
                putIntPref(ctx, "ad_counter_progress", 0);
                int ranInterstitialPosition;
                // Above 3 the new target lies in [position-2, position]; at 3 or below it lies in
                // [1, position], so position 3 gives 1, 2 or 3.
                if (adPosition > 3) {
                    ranInterstitialPosition = randomInRange(adPosition - 2, adPosition);
                } else {
                    ranInterstitialPosition = randomInRange(1, adPosition);
                }
                putIntPref(ctx, "progress_ad_count", ranInterstitialPosition);
                Logger.log("TAG", "canShowAd set after progress_ad_count:" + getIntPref(ctx, "progress_ad_count", 0));
                return true;
            } else {
                if (adCounter >= adPosition) {
                    putIntPref(ctx, "progress_ad_counter", 0);
                    putIntPref(ctx, "ad_counter_progress", 0);
                    int ranInterstitialPosition;
                    if (adPosition > 3) {
                        ranInterstitialPosition = randomInRange(adPosition - 2, adPosition);
                    } else {
                        ranInterstitialPosition = randomInRange(1, adPosition);
                    }
                    putIntPref(ctx, "progress_ad_count", ranInterstitialPosition);
                    Logger.log("TAG", "canShowAd set without progress_ad_count:" + getIntPref(ctx, "progress_ad_count", 0));
                } else {
                    rotateAdCounterProgress = getIntPref(ctx, "ad_counter_progress", 0);
                    Logger.log("TAG", "canShowAd check ad_counter_progress:" + rotateAdCounterProgress);

                    if (rotateAdCounterProgress >= adCount) {
                        // Only the rotate counter is zeroed; progress_ad_counter keeps climbing,
                        // so the middle branch later restarts the whole cycle.
                        putIntPref(ctx, "ad_counter_progress", 0);
                        int count = adPosition;
                        putIntPref(ctx, "progress_ad_count", ++count);
                        Logger.log("TAG", "canShowAd set rotate progress_ad_count:" + getIntPref(ctx, "progress_ad_count", 0));
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * Follows the same three-case scheme as canShowAd over the direct-ad keys, with a default
     * position of 5; the case that shows nothing returns false explicitly.
     */
    public static boolean canShowDirectAd(Context ctx) {
        try {
            //rotate ad counter direct progress
            int adRotateCounter = getIntPref(ctx, "rotate_ad_direct_counter", 0);
            //direct ad position
            int adDirectPosition = getIntPref(ctx, "direct_position", 5);
            //rotate direct ad counter progress
            int adDirectCounterRotateProgress = getIntPref(ctx, "ad_direct_counter_rotate", 0);
            //ad count
            int adDirectCount = getIntPref(ctx, "direct_ad_count", adDirectPosition);
            Logger.log(TAG, "canShowDirectAd #######################################");
            Logger.log(TAG, "canShowDirectAd rotate_ad_direct_counter:" + adRotateCounter);
            Logger.log(TAG, "canShowDirectAd direct_position:" + adDirectPosition);
            Logger.log(TAG, "canShowDirectAd ad_direct_counter_rotate:" + adDirectCounterRotateProgress);
            Logger.log(TAG, "canShowDirectAd direct_ad_count:" + adDirectCount);
            if (adDirectCounterRotateProgress == (adDirectPosition)) {
                putIntPref(ctx, "rotate_ad_direct_counter", 0);
                putIntPref(ctx, "ad_direct_counter_rotate", 0);
                int ranInterstitialPosition;
                if (adDirectPosition > 3) {
                    ranInterstitialPosition = randomInRange(adDirectPosition - 2, adDirectPosition);
                } else {
                    ranInterstitialPosition = randomInRange(1, adDirectPosition);
                }
                putIntPref(ctx, "direct_ad_count", ranInterstitialPosition);
                Logger.log(TAG, "canShowDirectAd set after direct_ad_count:" + getIntPref(ctx, "direct_ad_count", 0));
                return true;
            } else {
                if (adRotateCounter >= adDirectPosition) {
                    putIntPref(ctx, "rotate_ad_direct_counter", 0);
                    putIntPref(ctx, "ad_direct_counter_rotate", 0);
                    int ranInterstitialPosition;
                    if (adDirectPosition > 3) {
                        ranInterstitialPosition = randomInRange(adDirectPosition - 2, adDirectPosition);
                    } else {
                        ranInterstitialPosition = randomInRange(1, adDirectPosition);
                    }
                    putIntPref(ctx, "direct_ad_count", ranInterstitialPosition);
                    Logger.log(TAG, "canShowDirectAd set without direct_ad_count:" + getIntPref(ctx, "direct_ad_count", 0));
                } else {
                    adDirectCounterRotateProgress = getIntPref(ctx, "ad_direct_counter_rotate", 0);
                    Logger.log(TAG, "canShowDirectAd check ad_direct_counter_rotate:" + adDirectCounterRotateProgress);
                    if (adDirectCounterRotateProgress >= adDirectCount) {
                        putIntPref(ctx, "ad_direct_counter_rotate", 0);
                        int count = adDirectPosition;
                        // The target becomes position+1, which is 6 with the default position of
                        // 5.
                        putIntPref(ctx, "direct_ad_count", ++count);
                        Logger.log(TAG, "canShowDirectAd set rotate direct_ad_count:" + getIntPref(ctx, "direct_ad_count", 0));
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * True when show_ad_after_days is 0 or unset, or when the days since last_user_ad_update_date
     * strictly exceed it; with a setting of 3 the gap must be at least 4. Nothing here writes the
     * stored date.
     */
    public static boolean shouldLoadAd(Context context) {
        String last_update = CommonUtils.getStringPref(context, "last_user_ad_update_date", "01-01-2016");
        // Today is formatted in the device's time zone before it is compared.
        String current_update = formatDate(new Date().getTime(), "dd-MM-yyyy");
        // Both dates are stored and formatted as dd-MM-yyyy, but daysBetween expects yyyy-MM-dd,
        // so both are converted first. A failed conversion yields "" and a gap of 0, which passes
        // only when the setting is 0.
        final String lastUpdate = CommonUtils.convertDateFormat(last_update, "dd-MM-yyyy", "yyyy-MM-dd");
        final String currentUpdate = CommonUtils.convertDateFormat(current_update, "dd-MM-yyyy", "yyyy-MM-dd");
        int day_different = daysBetween(lastUpdate, currentUpdate);
        Logger.log("checkForAdLoad", "last_update:" + last_update);
        Logger.log("checkForAdLoad", "current_update:" + current_update);
        Logger.log("checkForAdLoad", "day_different:" + day_different);
        return CommonUtils.getIntPref(context, "show_ad_after_days", 0) == 0 || day_different > CommonUtils.getIntPref(context, "show_ad_after_days", 0);
    }


}
