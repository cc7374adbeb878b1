package com.lordera.tv.models.news;

import com.google.gson.annotations.SerializedName;

public class FeedsTag {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
