package com.lordera.tv.actions.action1.models;

import com.google.gson.annotations.SerializedName;

public class ActionStatus {
    @SerializedName("code")
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }
}
