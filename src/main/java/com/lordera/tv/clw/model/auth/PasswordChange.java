package com.lordera.tv.clw.model.auth;

import com.google.gson.annotations.SerializedName;

public class PasswordChange {

    @SerializedName("old_password")
    private String oldPassword;
    @SerializedName("password1")
    private String password1;
    @SerializedName("password2")
    private String password2;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPassword1(String password1) {
        this.password1 = password1;
    }

    public void setPassword2(String password2) {
        this.password2 = password2;
    }
}
