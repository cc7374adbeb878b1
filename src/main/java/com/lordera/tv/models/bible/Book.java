/*
 * Serializable record for a bible book, mapped by Gson from keys such as book_group_id and
 * file_name, with a full constructor and plain accessors.
 */
package com.lordera.tv.models.bible;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Book implements Serializable {

    @SerializedName("book_group_id")
    private int bookGroupId;
    @SerializedName("file_name")
    private String fileName;
    @SerializedName("default_name")
    private String defaultName;
    /**
     * Has no SerializedName, so Gson matches it by the field name id.
     */
    private int id;
    @SerializedName("last_modification")
    private String lastModification;

    /**
     * Sets every field at once; this is the only constructor, so code that creates a Book directly
     * must supply all five values.
     */
    public Book(int bookGroupId, String fileName, String defaultName, int id, String lastModification) {
        this.bookGroupId = bookGroupId;
        this.fileName = fileName;
        this.defaultName = defaultName;
        this.id = id;
        this.lastModification = lastModification;
    }

    public int getBookGroupId() {
        return bookGroupId;
    }

    public void setBookGroupId(int bookGroupId) {
        this.bookGroupId = bookGroupId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLastModification() {
        return lastModification;
    }

    public void setLastModification(String lastModification) {
        this.lastModification = lastModification;
    }
}
