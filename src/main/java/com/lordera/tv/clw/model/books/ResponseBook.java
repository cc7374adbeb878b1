/*
 * Gson maps one book from a list reply: its id, its translations and its payment identifier.
 */
package com.lordera.tv.clw.model.books;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseBook {
    @SerializedName("id")
    private int bookId;
    /**
     * Each Translation carries its own full, preview and cover URIs; the list stays null when the
     * key is absent.
     */
    @SerializedName("translations")
    private List<Translation> translationList;

    /**
     * The payment_id key is read into purchaseName.
     */
    @SerializedName("payment_id")
    private String purchaseName;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public List<Translation> getTranslationList() {
        return translationList;
    }

    public void setTranslationList(List<Translation> translationList) {
        this.translationList = translationList;
    }

    public String getPurchaseName() {
        return purchaseName;
    }

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
    }
}
