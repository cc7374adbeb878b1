/*
 * Gson maps one translation of a book: its id, full and preview book URIs, cover URI, language,
 * author and translated title.
 */
package com.lordera.tv.clw.model.books;

import com.google.gson.annotations.SerializedName;

public class Translation {

    /**
     * The id key maps to the capitalized field Id, which is read and written only through getId
     * and setId.
     */
    @SerializedName("id")
    private int Id;

    @SerializedName("full")
    private String fullBookUri;

    @SerializedName("preview")
    private String previewBookUri;

    @SerializedName("cover")
    private String coverUri;

    /**
     * The nested language object is deserialized as ResponseLanguage.
     */
    @SerializedName("language")
    private ResponseLanguage lang;

    /**
     * Author arrives here as a plain string, unlike the Author object that AudioBook reads.
     */
    @SerializedName("author")
    private String author;

    /**
     * The translated_name key fills title, so getTitle returns the translated name.
     */
    @SerializedName("translated_name")
    private String title;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFullBookUri() {
        return fullBookUri;
    }

    public void setFullBookUri(String fullBookUri) {
        this.fullBookUri = fullBookUri;
    }

    public String getPreviewBookUri() {
        return previewBookUri;
    }

    public void setPreviewBookUri(String previewBookUri) {
        this.previewBookUri = previewBookUri;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public ResponseLanguage getLang() {
        return lang;
    }

    public void setLang(ResponseLanguage lang) {
        this.lang = lang;
    }
}
