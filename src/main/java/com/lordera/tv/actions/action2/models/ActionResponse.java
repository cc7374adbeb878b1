package com.lordera.tv.actions.action2.models;

import com.google.gson.annotations.SerializedName;

public class ActionResponse {
    @SerializedName("action")
    private Action action;

    public Action getAction() {
        return action;
    }
}
