package com.welrivia.player.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseMusicResponseList<T extends BaseMusicItem> {

    @SerializedName("base_url")
    private String baseURL;
    @SerializedName("success")
    private boolean success;
    @SerializedName("code")
    private Integer errorCode;
    @SerializedName("error")
    private String errorMessage;
    @SerializedName("objects")
    private List<T> musicItems;

    public String getBaseURL() {
        return baseURL;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<T> getMusicItems() {
        return musicItems;
    }

    public void setMusicItems(List<T> musicItems) {
        this.musicItems = musicItems;
    }
}
