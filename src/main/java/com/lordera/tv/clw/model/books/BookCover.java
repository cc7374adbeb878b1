/*
 * Gson maps the id and cover_url of a cover reply onto a book id and cover URI.
 */
package com.lordera.tv.clw.model.books;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookCover implements Serializable {
    @SerializedName("id")
    private int bookId;
    /**
     * Held as the string from the reply; nothing here parses or checks it.
     */
    @SerializedName("cover_url")
    private String coverUri;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }
}
