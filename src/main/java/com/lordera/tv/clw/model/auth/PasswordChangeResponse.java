package com.lordera.tv.clw.model.auth;

import com.google.gson.annotations.SerializedName;

public class PasswordChangeResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
