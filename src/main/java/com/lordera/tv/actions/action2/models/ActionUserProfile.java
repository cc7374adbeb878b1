package com.lordera.tv.actions.action2.models;

import com.google.gson.annotations.SerializedName;

public class ActionUserProfile {
    @SerializedName("action")
    private int actionId;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("subscription_id")
    private String subscriptionId;

    public ActionUserProfile(int actionId, String deviceId, String firstName, String lastName, String email, String phoneNumber, String subscriptionId) {
        this.actionId = actionId;
        this.deviceId = deviceId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.subscriptionId = subscriptionId;
    }
}
