package com.lordera.tv.actions.action1.models;

import com.google.gson.annotations.SerializedName;

/**
 * "profile" carries the winner's country and address.
 */
public class WinnerInfo {
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("phrase")
    private String phrase;
    @SerializedName("profile")
    private UserProfile address;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhrase() {
        return phrase;
    }

    public UserProfile getAddress() {
        return address;
    }
}
