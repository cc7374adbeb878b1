package com.lordera.tv.clw.model.auth;

import com.google.gson.annotations.SerializedName;

public class PasswordReset {

    @SerializedName("email")
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
