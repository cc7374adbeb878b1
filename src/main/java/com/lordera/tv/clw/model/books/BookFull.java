/*
 * Gson maps the id and book_url of a full-book reply. The keys match BookPreview, so only the Java
 * type tells the two apart.
 */
package com.lordera.tv.clw.model.books;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookFull implements Serializable {

    @SerializedName("id")
    private int bookId;
    /**
     * Stored as received and returned unchanged.
     */
    @SerializedName("book_url")
    private String bookUri;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookUri() {
        return bookUri;
    }

    public void setBookUri(String bookUri) {
        this.bookUri = bookUri;
    }
}
