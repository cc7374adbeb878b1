/*
 * Holds a downloaded book as Gson parses it, with the JSON "texts" array mapped to the item list
 * and "book_name" to the list of names.
 */
package com.lordera.tv.models.bible.downloadbook;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DownloadBookModel {
    @SerializedName("texts")
    private List<DownloadBookItem> downloadBookItemList;
    @SerializedName("book_name")
    private List<DownloadBookName> bookNames;
    /**
     * No annotation, so Gson reads this from a JSON key named exactly "id"; it stays 0 when that
     * key is absent.
     */
    private int id;

    public List<DownloadBookItem> getDownloadBookItemList() {
        return downloadBookItemList;
    }

    public void setDownloadBookItemList(List<DownloadBookItem> downloadBookItemList) {
        this.downloadBookItemList = downloadBookItemList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<DownloadBookName> getBookNames() {
        return bookNames;
    }

    public void setBookNames(List<DownloadBookName> bookNames) {
        this.bookNames = bookNames;
    }
}
