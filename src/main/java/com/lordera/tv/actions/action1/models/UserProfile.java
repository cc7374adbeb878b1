/*
 * Gson model of a participant's profile: address, country, numeric id, two image strings, nested
 * action info and a nested user record, each filled from the JSON key in its annotation. Besides
 * JSON it can pass through Java serialization, for example in a Bundle.
 */
package com.lordera.tv.actions.action1.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of a profile also writes ActionInfo and LotteryUser when they are set, so
 * those types must be serializable for it to succeed.
 */
public class UserProfile implements Serializable {
    @SerializedName("action_info")
    private ActionInfo actionInfo;
    @SerializedName("address")
    private String address;
    /**
     * Image string taken from the "avatar" key.
     */
    @SerializedName("avatar")
    private String userProfilePhoto;
    /**
     * Second image string, taken from the "image_src" key; the field name does not change which
     * key fills it.
     */
    @SerializedName("image_src")
    private String notloadedUserProfilePhoto;
    @SerializedName("country")
    private String country;
    /**
     * Numeric id from the "id" key; 0 when absent since the field is a primitive.
     */
    @SerializedName("id")
    private int userID;
    /**
     * Null when the JSON has no "user" object.
     */
    @SerializedName("user")
    private LotteryUser lotteryUser;

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(ActionInfo actionInfo) {
        this.actionInfo = actionInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserProfilePhoto() {
        return userProfilePhoto;
    }

    public void setUserProfilePhoto(String userProfilePhoto) {
        this.userProfilePhoto = userProfilePhoto;
    }

    public String getNotloadedUserProfilePhoto() {
        return notloadedUserProfilePhoto;
    }

    public void setNotloadedUserProfilePhoto(String notloadedUserProfilePhoto) {
        this.notloadedUserProfilePhoto = notloadedUserProfilePhoto;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public LotteryUser getLotteryUser() {
        return lotteryUser;
    }

    public void setLotteryUser(LotteryUser lotteryUser) {
        this.lotteryUser = lotteryUser;
    }
}
