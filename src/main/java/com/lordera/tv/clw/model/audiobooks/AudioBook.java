/*
 * Gson maps one audiobook object from a server reply onto these fields through the SerializedName
 * keys, including its translation list, Author and purchase flag. Because the class is
 * Serializable, an instance can be passed whole between components.
 */
package com.lordera.tv.clw.model.audiobooks;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.models.Author;

import java.io.Serializable;
import java.util.List;

/**
 * This class representing audiobook entity which resiving from server
 */

public class AudioBook implements Serializable{

    @SerializedName("id")
    private int id;
    @SerializedName("title_default")
    private String title;
    @SerializedName("image_preview")
    private String previewImage;
    @SerializedName("translations")
    private List<AudioBookTranslations> translations;
    @SerializedName("author")
    private Author author;
    /**
     * Boxed, so a missing is_bought key leaves it null rather than false, and unboxing the result
     * of getBought() then throws.
     */
    @SerializedName("is_bought")
    private Boolean isBought;
    @SerializedName("sku")
    private String sku;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    /**
     * Prefixes the stored relative preview path with the given base, e.g. base "img/" and path
     * "a.png" give "img/a.png"; a null previewImage makes String.concat throw
     * NullPointerException.
     */
    public String getPreviewImage(String Url) {
        return Url.concat(previewImage);
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<AudioBookTranslations> getTranslations() {
        return translations;
    }

    public void setTranslations(List<AudioBookTranslations> translations) {
        this.translations = translations;
    }

    /**
     * Returns the raw stored path with no base prepended, unlike the overload that takes a base.
     */
    public String getPreviewImage() {
        return previewImage;
    }

    public Boolean getBought() {
        return isBought;
    }

    public void setBought(Boolean bought) {
        isBought = bought;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
