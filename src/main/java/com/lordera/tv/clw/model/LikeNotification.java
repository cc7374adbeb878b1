package com.lordera.tv.clw.model;

import com.google.gson.annotations.SerializedName;

public class LikeNotification {

    @SerializedName("message_type")
    private int messageType;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("user_name")
    private String userName;

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
