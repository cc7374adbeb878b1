package com.lordera.tv.clw.model.partnersbook;

import com.google.gson.annotations.SerializedName;

public class PopUpImage {

    @SerializedName("id")
    private int id;
    @SerializedName("date")
    private String date;
    @SerializedName("file")
    private String file;
    private boolean downloaded;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public String getFile() {
        return file;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
