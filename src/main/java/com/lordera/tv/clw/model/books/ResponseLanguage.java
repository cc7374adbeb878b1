package com.lordera.tv.clw.model.books;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseLanguage implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("code")
    private String langCode;

    public int getId() {
        return id;
    }

    public String getLangCode() {
        return langCode;
    }
}
