package com.lordera.tv.clw.model.auth;

import com.google.gson.annotations.SerializedName;

public class Login {

    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
