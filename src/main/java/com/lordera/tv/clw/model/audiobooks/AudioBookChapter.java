package com.lordera.tv.clw.model.audiobooks;

import com.google.gson.annotations.SerializedName;

public class AudioBookChapter {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("duration")
    private String duration;
    @SerializedName("file")
    private String file;
    @SerializedName("is_free")
    private boolean isFree;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getFile() {
        return file;
    }

    public boolean isFree() {
        return isFree;
    }
}
