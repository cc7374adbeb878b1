package com.lordera.tv.clw.model.auth;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("success")
    private String success;
    @SerializedName("error")
    private String error;

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
