package com.lordera.tv.models.college;

import com.google.gson.annotations.SerializedName;

public class CollegeTranslations {
    @SerializedName("language")
    private String language;
    @SerializedName("tag")
    private String tag;
    @SerializedName("url")
    private String url;

    public String getLanguage() {
        return language;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }
}
