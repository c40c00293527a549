/*
 * Keeps small per-feature settings in private SharedPreferences files, opening the file by name on
 * every call instead of caching it. Three patterns repeat: tag lists saved as a string set under
 * Tag, string flags under TAP or Open, and integers under add. Every getter passes a fixed default
 * that is returned when its key is absent. Several name fields hold the same string, so accessors
 * with different names can share one file and even one key, and callers must agree on which pair
 * they use.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static accessors over many small SharedPreferences files, with one file per feature. The commit()
 * calls write synchronously and block the calling thread until the disk write ends.
 */
public class AppPrefs {

    /**
     * File used only by the default add pair.
     */
    public static String defaultPrefsName = "MY_PREFS_NAME";
    /**
     * Emoji tag files. Each of emoji_4 to emoji_11 also holds an Open string, because the matching
     * OpenPrefs fields below hold the same names.
     */
    public static String emoji1Prefs = "emoji_1";
    public static String emoji2Prefs = "emoji_2";
    public static String emoji3Prefs = "emoji_3" ;
    public static String emoji4Prefs = "emoji_4";
    /**
     * Each save file holds a single TAP string. Accessors exist only for slots 4 to 11.
     */
    public static String save1Prefs = "save_1";
    public static String save2Prefs = "save_2";
    public static String save3Prefs = "save_3";
    public static String save4Prefs = "save_4";
    /**
     * File holding the tag set written by setShowTags.
     */
    public static String showPrefs = "show";
    public static String emoji5Prefs = "emoji_5";
    public static String emoji6Prefs = "emoji_6";
    public static String emoji7Prefs = "emoji_7";
    public static String emoji8Prefs = "emoji_8";
    public static String emoji9Prefs = "emoji_9";
    public static String emoji10Prefs = "emoji_10";
    public static String emoji11Prefs = "emoji_11";
    public static String save5Prefs = "save_5";
    public static String save6Prefs = "save_6";
    public static String save7Prefs = "save_7";
    public static String save8Prefs = "save_8";
    public static String save9Prefs = "save_9";
    public static String save10Prefs = "save_10";
    public static String save11Prefs = "save_11";
    /**
     * File used by the ShowBackgroundTap pair.
     */
    public static String showBackground9Prefs = "Show_background9";

    /**
     * The download, image, texture and Text names have no accessor in this class, so any code
     * using them opens the files by these strings.
     */
    public static String downloadPrefs = "download";
    public static String imagePrefs = "image";
    /**
     * Also used by outerCopyPrefs, so both add pairs below go to this one file.
     */
    public static String outerPrefs = "outer";
    // Shares the same preferences file as outerPrefs.
    public static String outerCopyPrefs = "outer";
    public static String texturePrefs = "texture";
    public static String textPrefs = "Text";

    /**
     * These strings equal emoji4Prefs to emoji11Prefs, so one file keeps both the Tag set and the
     * Open string. Clearing such a file resets both values.
     */
    public static String emoji4OpenPrefs = "emoji_4";
    public static String emoji5OpenPrefs = "emoji_5";
    public static String emoji6OpenPrefs = "emoji_6";
    public static String emoji7OpenPrefs = "emoji_7";
    public static String emoji8OpenPrefs = "emoji_8";
    public static String emoji9OpenPrefs = "emoji_9";
    public static  String emoji10OpenPrefs = "emoji_10";
    public static  String emoji11OpenPrefs = "emoji_11";

    /**
     * File holding the brush add integer, whose default differs from the other add getters.
     */
    public static String brushPrefs = "Brush";


    /**
     * The list is copied into a HashSet, so duplicates collapse: saving [a, b, a] stores {a, b},
     * and a later get returns two entries. Each call replaces the whole stored set instead of
     * merging.
     */
    public static void setShowTags(Context context, List<String> data) {
        SharedPreferences prefs = context.getSharedPreferences(showPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        Set<String> set = new HashSet<String>();
        set.addAll(data);
        edit.putStringSet("Tag", set);
        edit.commit();
    }

    /**
     * Empty before setShowTags is first called. The returned order is not the order that was
     * saved.
     */
    public static List<String> getShowTags(Context context){
        SharedPreferences prefs = context.getSharedPreferences(showPrefs, Context.MODE_PRIVATE);
        // The empty default is used only when Tag is missing.
        Set<String> set = prefs.getStringSet("Tag", new HashSet<String>());
        // The set is copied into a new ArrayList, so callers may change the result without
        // affecting the stored set.
        List<String> tags = new ArrayList<String>(set);
        return tags;

    }


    /**
     * Same pattern as setShowTags, but in the emoji_4 file, which it shares with setEmoji4Open.
     */
    public static void setEmoji4Tags(Context context, List<String> data) {
        SharedPreferences prefs = context.getSharedPreferences(emoji4Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        Set<String> set = new HashSet<String>();
        set.addAll(data);
        edit.putStringSet("Tag", set);
        edit.commit();
    }

    /**
     * Empty when nothing has been stored yet.
     */
    public static List<String> getEmoji4Tags(Context context){
        SharedPreferences prefs = context.getSharedPreferences(emoji4Prefs, Context.MODE_PRIVATE);
        Set<String> set = prefs.getStringSet("Tag", new HashSet<String>());
        List<String> tags = new ArrayList<String>(set);
        return tags;

    }


    /**
     * Writes the emoji_5 set. A null list makes addAll throw before anything is written.
     */
    public static void setEmoji5Tags(Context context, List<String> data) {
        SharedPreferences prefs = context.getSharedPreferences(emoji5Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        Set<String> set = new HashSet<String>();
        set.addAll(data);
        edit.putStringSet("Tag", set);
        edit.commit();
    }

    /**
     * Empty before the first set call.
     */
    public static List<String> getEmoji5Tags(Context context){
        SharedPreferences prefs = context.getSharedPreferences(emoji5Prefs, Context.MODE_PRIVATE);
        Set<String> set = prefs.getStringSet("Tag", new HashSet<String>());
        List<String> tags = new ArrayList<String>(set);
        return tags;

    }


    /**
     * An empty list stores an empty set, which a later get returns as an empty list, the same
     * result as never saving.
     */
    public static void setEmoji6Tags(Context context, List<String> data) {
        SharedPreferences prefs = context.getSharedPreferences(emoji6Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        Set<String> set = new HashSet<String>();
        set.addAll(data);
        edit.putStringSet("Tag", set);
        edit.commit();
    }

    /**
     * Empty if no tags have been saved yet.
     */
    public static List<String> getEmoji6Tags(Context context){
        SharedPreferences prefs = context.getSharedPreferences(emoji6Prefs, Context.MODE_PRIVATE);
        Set<String> set = prefs.getStringSet("Tag", new HashSet<String>());
        List<String> tags = new ArrayList<String>(set);
        return tags;

    }


    /**
     * Overwrites the previous emoji_7 set entirely.
     */
    public static void setEmoji7Tags(Context context, List<String> data) {
        SharedPreferences prefs = context.getSharedPreferences(emoji7Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        Set<String> set = new HashSet<String>();
        set.addAll(data);
        edit.putStringSet("Tag", set);
        edit.commit();
    }

    /**
     * Empty before the first set call.
     */
    public static List<String> getEmoji7Tags(Context context){
        SharedPreferences prefs = context.getSharedPreferences(emoji7Prefs, Context.MODE_PRIVATE);
        Set<String> set = prefs.getStringSet("Tag", new HashSet<String>());
        List<String> tags = new ArrayList<String>(set);
        return tags;

    }


    /**
     * Stores the Tag key in emoji_8, beside the Open string that setEmoji8Open keeps in the same
     * file.
     */
    public static void setEmoji8Tags(Context context, List<String> data) {
        SharedPreferences prefs = context.getSharedPreferences(emoji8Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        Set<String> set = new HashSet<String>();
        set.addAll(data);
        edit.putStringSet("Tag", set);
        edit.commit();
    }

    /**
     * Empty before the first write.
     */
    public static List<String> getEmoji8Tags(Context context){
        SharedPreferences prefs = context.getSharedPreferences(emoji8Prefs, Context.MODE_PRIVATE);
        Set<String> set = prefs.getStringSet("Tag", new HashSet<String>());
        List<String> tags = new ArrayList<String>(set);
        return tags;

    }

    /**
     * The order of the emoji_9 tags is lost because the list passes through a HashSet.
     */
    public static void setEmoji9Tags(Context context, List<String> data) {
        SharedPreferences prefs = context.getSharedPreferences(emoji9Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        Set<String> set = new HashSet<String>();
        set.addAll(data);
        edit.putStringSet("Tag", set);
        edit.commit();
    }

    /**
     * Empty before the first set call.
     */
    public static List<String> getEmoji9Tags(Context context){
        SharedPreferences prefs = context.getSharedPreferences(emoji9Prefs, Context.MODE_PRIVATE);
        Set<String> set = prefs.getStringSet("Tag", new HashSet<String>());
        List<String> tags = new ArrayList<String>(set);
        return tags;

    }


    /**
     * Same Tag pattern for the emoji_10 file.
     */
    public static void setEmoji10Tags(Context context, List<String> data) {
        SharedPreferences prefs = context.getSharedPreferences(emoji10Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        Set<String> set = new HashSet<String>();
        set.addAll(data);
        edit.putStringSet("Tag", set);
        edit.commit();
    }

    /**
     * Empty before the first set call.
     */
    public static List<String> getEmoji10Tags(Context context){
        SharedPreferences prefs = context.getSharedPreferences(emoji10Prefs, Context.MODE_PRIVATE);
        Set<String> set = prefs.getStringSet("Tag", new HashSet<String>());
        List<String> tags = new ArrayList<String>(set);
        return tags;

    }


    /**
     * Tag setter for emoji_11. The caller waits until commit has written the file.
     */
    public static void setEmoji11Tags(Context context, List<String> data) {
        SharedPreferences prefs = context.getSharedPreferences(emoji11Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        Set<String> set = new HashSet<String>();
        set.addAll(data);
        edit.putStringSet("Tag", set);
        edit.commit();
    }

    /**
     * Empty before the first set call.
     */
    public static List<String> getEmoji11Tags(Context context){
        SharedPreferences prefs = context.getSharedPreferences(emoji11Prefs, Context.MODE_PRIVATE);
        Set<String> set = prefs.getStringSet("Tag", new HashSet<String>());
        List<String> tags = new ArrayList<String>(set);
        return tags;

    }

    /**
     * Stores one string under TAP in the save_4 file. Each save slot has its own file, so slots
     * never overwrite one another.
     */
    public static void setSave4Tap(Context context,String name){
        SharedPreferences prefs = context.getSharedPreferences(save4Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("TAP", name);
        editor.commit();

    }

    public static String getSave4Tap(Context context){

        SharedPreferences prefs = context.getSharedPreferences(save4Prefs, Context.MODE_PRIVATE);
        // Returns Online when TAP has never been written to save_5.
        String name = prefs.getString("TAP", "Online");

        return name;
    }


    /**
     * Same TAP pattern for the save_5 file.
     */
    public static void setSave5Tap(Context context,String name){
        SharedPreferences prefs = context.getSharedPreferences(save5Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("TAP", name);
        editor.commit();

    }

    public static String getSave5Tap(Context context){

        SharedPreferences prefs = context.getSharedPreferences(save5Prefs, Context.MODE_PRIVATE);
        // Falls back to Online if setSave5Tap has not run.
        String name = prefs.getString("TAP", "Online");

        return name;
    }




    /**
     * Writes TAP into the save_6 file. A later call replaces the earlier value.
     */
    public static void setSave6Tap(Context context,String name){
        SharedPreferences prefs = context.getSharedPreferences(save6Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("TAP", name);
        editor.commit();

    }

    public static String getSave6Tap(Context context){

        SharedPreferences prefs = context.getSharedPreferences(save6Prefs, Context.MODE_PRIVATE);
        // Online is returned until a TAP value exists in save_6.
        String name = prefs.getString("TAP", "Online");

        return name;
    }



    /**
     * TAP string for the save_7 slot.
     */
    public static void setSave7Tap(Context context,String name){
        SharedPreferences prefs = context.getSharedPreferences(save7Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("TAP", name);
        editor.commit();

    }

    public static String getSave7Tap(Context context){

        SharedPreferences prefs = context.getSharedPreferences(save7Prefs, Context.MODE_PRIVATE);
        // Returns Online when save_7 has no TAP value.
        String name = prefs.getString("TAP", "Online");

        return name;
    }


    /**
     * TAP string for the save_8 slot, kept in its own file.
     */
    public static void setSave8Tap(Context context,String name){
        SharedPreferences prefs = context.getSharedPreferences(save8Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("TAP", name);
        editor.commit();

    }

    public static String getSave8Tap(Context context){

        SharedPreferences prefs = context.getSharedPreferences(save8Prefs, Context.MODE_PRIVATE);
        // Returns Online when save_8 has no TAP value.
        String name = prefs.getString("TAP", "Online");

        return name;
    }


    /**
     * TAP string for the save_9 slot.
     */
    public static void setSave9Tap(Context context,String name){
        SharedPreferences prefs = context.getSharedPreferences(save9Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("TAP", name);
        editor.commit();

    }

    public static String getSave9Tap(Context context){

        SharedPreferences prefs = context.getSharedPreferences(save9Prefs, Context.MODE_PRIVATE);
        // Returns Online when save_9 has no TAP value.
        String name = prefs.getString("TAP", "Online");

        return name;
    }


    /**
     * TAP string for the save_10 slot.
     */
    public static void setSave10Tap(Context context,String name){
        SharedPreferences prefs = context.getSharedPreferences(save10Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("TAP", name);
        editor.commit();

    }

    public static String getSave10Tap(Context context){

        SharedPreferences prefs = context.getSharedPreferences(save10Prefs, Context.MODE_PRIVATE);
        // Returns Online when save_10 has no TAP value.
        String name = prefs.getString("TAP", "Online");

        return name;
    }


    /**
     * TAP string for the save_11 slot, the highest slot with accessors.
     */
    public static void setSave11Tap(Context context,String name){
        SharedPreferences prefs = context.getSharedPreferences(save11Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("TAP", name);
        editor.commit();

    }

    public static String getSave11Tap(Context context){

        SharedPreferences prefs = context.getSharedPreferences(save11Prefs, Context.MODE_PRIVATE);
        // Returns Online when save_11 has no TAP value.
        String name = prefs.getString("TAP", "Online");

        return name;
    }


    /**
     * Stores the add integer in the MY_PREFS_NAME file. Any int is accepted, including zero and
     * negative values.
     */
    public static void setDefaultAdd(Context context, int add){
        SharedPreferences prefs = context.getSharedPreferences(defaultPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("add",add);
        editor.commit();
    }

    public static int getDefaultAdd(Context context){
        SharedPreferences prefs = context.getSharedPreferences(defaultPrefsName, Context.MODE_PRIVATE);
        // Returns 5 when add is absent. A stored value comes back unchanged, with no range check.
        int add = prefs.getInt("add", 5);

        return add;

    }


    /**
     * outerPrefs and outerCopyPrefs name the same file, so this writes the same add key that
     * setOuterCopyAdd writes.
     */
    public static void setOuterAdd(Context context, int add){
        SharedPreferences prefs = context.getSharedPreferences(outerPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("add",add);
        editor.commit();
    }

    public static int getOuterAdd(Context context){
        SharedPreferences prefs = context.getSharedPreferences(outerPrefs, Context.MODE_PRIVATE);
        // Returns 5 when add is absent from the outer file.
        int add = prefs.getInt("add", 5);

        return add;

    }

    /**
     * Writes the shared add key in the outer file. After setOuterCopyAdd(ctx, 7), getOuterAdd also
     * returns 7.
     */
    public static void setOuterCopyAdd(Context context, int add){
        SharedPreferences prefs = context.getSharedPreferences(outerCopyPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("add",add);
        editor.commit();
    }

    public static int getOuterCopyAdd(Context context){
        SharedPreferences prefs = context.getSharedPreferences(outerCopyPrefs, Context.MODE_PRIVATE);
        // Reads the same key as getOuterAdd, with the same default of 5, so both getters always
        // agree.
        int add = prefs.getInt("add", 5);

        return add;

    }

    /**
     * Stores a TAP string in the Show_background9 file. Its getter uses the same Online default as
     * the save slots.
     */
    public static void setShowBackgroundTap(Context context,String name){
        SharedPreferences prefs = context.getSharedPreferences(showBackground9Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("TAP", name);
        editor.commit();

    }

    public static String getShowBackgroundTap(Context context){

        SharedPreferences prefs = context.getSharedPreferences(showBackground9Prefs, Context.MODE_PRIVATE);
        // Returns Online when no background TAP value has been stored.
        String name = prefs.getString("TAP", "Online");

        return name;
    }


    /**
     * Stores the Open string in the emoji_4 file, next to the Tag set written by setEmoji4Tags.
     */
    public static void setEmoji4Open(Context context,String name){
        SharedPreferences prefs = context.getSharedPreferences(emoji4OpenPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("Open", name);
        editor.commit();

    }

    public static String getEmoji4Open(Context context){

        SharedPreferences prefs = context.getSharedPreferences(emoji4OpenPrefs, Context.MODE_PRIVATE);
        // Returns On when Open has not been written.
        String name = prefs.getString("Open", "On");

        return name;
    }

    /**
     * Open string in the emoji_5 file, which shares the file with the emoji_5 tag set.
     */
    public static void setEmoji5Open(Context context,String name){
        SharedPreferences prefs = context.getSharedPreferences(emoji5OpenPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("Open", name);
        editor.commit();

    }

    public static String getEmoji5Open(Context context){

        SharedPreferences prefs = context.getSharedPreferences(emoji5OpenPrefs, Context.MODE_PRIVATE);
        // Returns On until setEmoji5Open has stored a value.
        String name = prefs.getString("Open", "On");

        return name;
    }

    /**
     * Open string in the emoji_6 file.
     */
    public static void setEmoji6Open(Context context,String name){
        SharedPreferences prefs = context.getSharedPreferences(emoji6OpenPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("Open", name);
        editor.commit();

    }

    public static String getEmoji6Open(Context context){

        SharedPreferences prefs = context.getSharedPreferences(emoji6OpenPrefs, Context.MODE_PRIVATE);
        // Returns On when emoji_6 has no Open value.
        String name = prefs.getString("Open", "On");

        return name;
    }

    /**
     * Open string in the emoji_7 file.
     */
    public static void setEmoji7Open(Context context,String name){
        SharedPreferences prefs = context.getSharedPreferences(emoji7OpenPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("Open", name);
        editor.commit();

    }

    public static String getEmoji7Open(Context context){

        SharedPreferences prefs = context.getSharedPreferences(emoji7OpenPrefs, Context.MODE_PRIVATE);
        // Returns On when emoji_7 has no Open value.
        String name = prefs.getString("Open", "On");

        return name;
    }

    /**
     * Open string in the emoji_8 file.
     */
    public static void setEmoji8Open(Context context,String name){
        SharedPreferences prefs = context.getSharedPreferences(emoji8OpenPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("Open", name);
        editor.commit();

    }

    public static String getEmoji8Open(Context context){

        SharedPreferences prefs = context.getSharedPreferences(emoji8OpenPrefs, Context.MODE_PRIVATE);
        // Returns On when emoji_8 has no Open value.
        String name = prefs.getString("Open", "On");

        return name;
    }

    /**
     * Open string in the emoji_9 file.
     */
    public static void setEmoji9Open(Context context,String name){
        SharedPreferences prefs = context.getSharedPreferences(emoji9OpenPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("Open", name);
        editor.commit();

    }

    public static String getEmoji9Open(Context context){

        SharedPreferences prefs = context.getSharedPreferences(emoji9OpenPrefs, Context.MODE_PRIVATE);
        // Returns On when emoji_9 has no Open value.
        String name = prefs.getString("Open", "On");

        return name;
    }

    /**
     * Open string in the emoji_10 file.
     */
    public static void setEmoji10Open(Context context,String name){
        SharedPreferences prefs = context.getSharedPreferences(emoji10OpenPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("Open", name);
        editor.commit();

    }

    public static String getEmoji10Open(Context context){

        SharedPreferences prefs = context.getSharedPreferences(emoji10OpenPrefs, Context.MODE_PRIVATE);
        // Returns On when emoji_10 has no Open value.
        String name = prefs.getString("Open", "On");

        return name;
    }

    /**
     * Open string in the emoji_11 file, which shares the file with the emoji_11 tag set.
     */
    public static void setEmoji11Open(Context context,String name){
        SharedPreferences prefs = context.getSharedPreferences(emoji11OpenPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("Open", name);
        editor.commit();

    }

    public static String getEmoji11Open(Context context){

        SharedPreferences prefs = context.getSharedPreferences(emoji11OpenPrefs, Context.MODE_PRIVATE);
        // Returns On when emoji_11 has no Open value.
        String name = prefs.getString("Open", "On");

        return name;
    }


    /**
     * Stores the brush add integer in the Brush file, separate from the other add values.
     */
    public static void setBrushAdd(Context context, int add){
        SharedPreferences prefs = context.getSharedPreferences(brushPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("add",add);
        editor.commit();
    }

    public static int getBrushAdd(Context context){
        SharedPreferences prefs = context.getSharedPreferences(brushPrefs, Context.MODE_PRIVATE);
        // Returns 4 when the key is absent, unlike the other add getters, which return 5.
        int add = prefs.getInt("add", 4);

        return add;

    }
}
