package com.lordera.tv.models.bible.downloadbook;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DownloadBookItem {
    @SerializedName("id")
    private int id;
    @SerializedName("chapter")
    private int chapter;
    @SerializedName("row")
    private int row;
    @SerializedName("translations")
    private List<DownloadBookTranslationItem> translationItems;

    public int getId() {
        return id;
    }

    public int getChapter() {
        return chapter;
    }

    public int getRow() {
        return row;
    }

    public List<DownloadBookTranslationItem> getTranslationItems() {
        return translationItems;
    }
}
