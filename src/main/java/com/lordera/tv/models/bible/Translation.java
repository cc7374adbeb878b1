package com.lordera.tv.models.bible;

import com.google.gson.annotations.SerializedName;

public class Translation {
    @SerializedName("id")
    private int id;
    @SerializedName("language_id")
    private int languageId;
    @SerializedName("name")
    private String name;

    public Translation(int id, int languageId, String name) {
        this.id = id;
        this.languageId = languageId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getName() {
        return name;
    }
}
