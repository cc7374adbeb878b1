package com.lordera.tv.models.bible;

import com.google.gson.annotations.SerializedName;

public class BookGroup {
    @SerializedName("id")
    private int id;
    @SerializedName("default_name")
    private String defaultName;

    public int getId() {
        return id;
    }

    public String getDefaultName() {
        return defaultName;
    }
}
