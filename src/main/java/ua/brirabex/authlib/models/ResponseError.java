package ua.brirabex.authlib.models;

import com.google.gson.annotations.SerializedName;

public class ResponseError {

    @SerializedName("code")
    private int code;

    public int getCode() {
        return code;
    }
}
