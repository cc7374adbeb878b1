package com.lordera.tv.clw.model;

import com.google.gson.annotations.SerializedName;

public class Image {

    @SerializedName("id")
    private int id;
    @SerializedName("modified_at")
    private long modifiedAt;
    @SerializedName("file")
    private String file;
    @SerializedName("prev_file")
    private String prevFile;
    @SerializedName("is_visible")
    private boolean isVisible;
    @SerializedName("title")
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getPrevFile() {
        return prevFile;
    }

    public void setPrevFile(String prevFile) {
        this.prevFile = prevFile;
    }

    public boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
