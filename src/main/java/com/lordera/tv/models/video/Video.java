package com.lordera.tv.models.video;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.models.ProgressData;

public class Video {
    @SerializedName("id")
    private int id;
    @SerializedName("is_favorite")
    private boolean isFavorite;
    private ProgressData progress;

    public int getId() {
        return id;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setProgress(ProgressData progress) {
        this.progress = progress;
    }
}
