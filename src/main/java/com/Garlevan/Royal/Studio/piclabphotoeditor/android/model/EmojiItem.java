package com.Garlevan.Royal.Studio.piclabphotoeditor.android.model;

/**
 * One emoji of the sticker dialog, by its path inside the assets.
 */
public class EmojiItem {
    /**
     * Relative to the app's assets; null until set.
     */
    public String assetPath;
}
