package com.lordera.tv.models.bible;

import com.google.gson.annotations.SerializedName;

public class Language {
    @SerializedName("id")
    private int id;
    @SerializedName("code")
    private String code;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }
}
