package com.lordera.tv.clw.model.auth;

import com.google.gson.annotations.SerializedName;

public class PasswordResetResponse extends BaseResponse {

    @SerializedName("email")
    private String email;

    public String getEmail() {
        return email;
    }
}
