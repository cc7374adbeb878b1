package com.lordera.tv.clw.model.auth;

import com.google.gson.annotations.SerializedName;

public class AuthKeyResponse {

    @SerializedName("key")
    private String key;

    public String getKey() {
        return key;
    }
}
