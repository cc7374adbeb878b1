/*
 * Gson model of a server reply that bundles the user's profile, an integer result code and a
 * participant record, each mapped from its own JSON key.
 */
package com.lordera.tv.actions.action1.models;

import com.google.gson.annotations.SerializedName;

public class LotteryUserResponse {
    @SerializedName("profile")
    private UserProfile userProfile;
    /**
     * A primitive int, so it reads as 0 when "result" is absent, while a missing profile or
     * participant comes back null.
     */
    @SerializedName("result")
    private int responseResultCode;
    @SerializedName("participant")
    private Participant participant;

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public int getResponseResultCode() {
        return responseResultCode;
    }

    public void setResponseResultCode(int responseResultCode) {
        this.responseResultCode = responseResultCode;
    }

    public Participant getParticipant() {
        return participant;
    }

    public void setParticipant(Participant participant) {
        this.participant = participant;
    }
}
