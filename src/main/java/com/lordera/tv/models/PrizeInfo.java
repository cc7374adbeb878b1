package com.lordera.tv.models;

import com.google.gson.annotations.SerializedName;

public class PrizeInfo {
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String imageUri;

    public String getName() {
        return name;
    }

    public String getImageUri() {
        return imageUri;
    }
}
