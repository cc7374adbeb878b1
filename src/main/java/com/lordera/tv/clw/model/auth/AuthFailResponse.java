package com.lordera.tv.clw.model.auth;

import com.google.gson.annotations.SerializedName;

public class AuthFailResponse {

    @SerializedName("email")
    private String email;
    @SerializedName("error")
    private String error;
    @SerializedName("password")
    private String password;

    public String getEmail() {
        return email;
    }

    public String getError() {
        return error;
    }

    public String getPassword() {
        return password;
    }
}
