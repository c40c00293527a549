/*
 * Names private SharedPreferences files for downloads, fonts and backgrounds. Its three writers
 * each store one string under the key name, each in its own file. The writers use apply, so the
 * new value is visible to readers in this process at once while the disk write happens in the
 * background.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadPrefs {

    /**
     * Download and Download1 are separate files, so saveDownloadName and saveDownload1Name keep
     * separate values.
     */
    public static String downloadPrefs = "Download";
    public static String download1Prefs = "Download1";
    public static String androidPrefs = "android";
    /**
     * These font and background names have no accessor in this class, so code that uses them opens
     * the files by these strings.
     */
    public static String apercuFontPrefs = "downloadApercu_abc";
    public static String arcadeNormalPrefs = "downloadArcadenormala";
    public static String arcadeRoundedPrefs = "downloadarcadeRoundedAbc";
    public static String creepsterPrefs = "downloadCreepsterfont";
    public static String dokterMonstroPrefs = "downloadDokterMonstroRotate";
    public static String komikaAxisPrefs = "KomikaAxis";
    public static String luckiestGuyPrefs = "Luckiest_Guy";
    public static String chelaPrefs = "downloadChela";
    public static String arbutusFontPrefs = "downloadArbutusRegularfontText";
    public static String blackOnePrefs = "downloadblackopone";
    public static String lemonPrefs = "downloadLemonRegular";
    public static String nosiferPrefs = "downloadNosiferRegular";
    public static String sancreekPrefs = "downloadSancreek";
    public static String fredokaPrefs = "downloadfredokaone";
    public static String bowlbyPrefs = "downloadbowlbyOneSC";
    public static String bigNoodlePrefs = "bignoodletitling";
    public static String bgImagePrefs = "downloadbgImage";
    public static String backDownloadPrefs = "backdownload";
    public static String backDownloadCountPrefs = "Backdownloadcount";



    public static  void saveDownloadName(Context context, String name){

        SharedPreferences prefs = context.getSharedPreferences(downloadPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("name", name);
        // apply returns at once and reports no write failure to the caller.
        editor.apply();

    }

    public static  void saveDownload1Name(Context context, String name){

        SharedPreferences prefs = context.getSharedPreferences(download1Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("name", name);
        editor.apply();

    }

    /**
     * A repeated call replaces the stored name in the android file.
     */
    public static void saveAndroidName(Context context, String name){

        SharedPreferences prefs = context.getSharedPreferences(androidPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("name",name);
        editor.apply();

    }


}
