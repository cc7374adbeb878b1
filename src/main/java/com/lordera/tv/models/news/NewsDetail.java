package com.lordera.tv.models.news;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsDetail {
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;
    @SerializedName("date")
    private String date;
    @SerializedName("fullText")
    private String fullText;
    @SerializedName("isCharity")
    private boolean isCharity;
    @SerializedName("images")
    private List<String> images;
    @SerializedName("videos")
    private List<String> videos;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }

    public String getFullText() {
        return fullText;
    }

    public boolean isCharity() {
        return isCharity;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getVideos() {
        return videos;
    }
}
