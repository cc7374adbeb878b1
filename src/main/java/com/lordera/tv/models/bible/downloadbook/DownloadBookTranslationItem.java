package com.lordera.tv.models.bible.downloadbook;

import com.google.gson.annotations.SerializedName;

public class DownloadBookTranslationItem {
    @SerializedName("translation_id")
    private int translationId;
    @SerializedName("text")
    private String text;

    public int getTranslationId() {
        return translationId;
    }

    public String getText() {
        return text;
    }
}
