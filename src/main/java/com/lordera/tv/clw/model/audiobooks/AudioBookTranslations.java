package com.lordera.tv.clw.model.audiobooks;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.clw.model.books.ResponseLanguage;

import java.io.Serializable;

/**
 * One language version of an audiobook.
 */
public class AudioBookTranslations implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("cover_image")
    private String coverImage;
    @SerializedName("language")
    private ResponseLanguage language;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The cover's path appended to the given base address.
     */
    public String getCoverImage(String url) {
        return url.concat(coverImage);
    }

    public ResponseLanguage getLanguage() {
        return language;
    }
}
