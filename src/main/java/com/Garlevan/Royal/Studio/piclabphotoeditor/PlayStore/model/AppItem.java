/*
 * Holds one listed app's name, icon URL, link and rating as plain strings. Both Play Store
 * adapters read these values when binding and tapping rows.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.PlayStore.model;

public class AppItem {


    String name;
    String imageUrl;
    String link;
    /**
     * Kept as text, so it is displayed exactly as stored, with no number formatting.
     */
    String rating;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

}
