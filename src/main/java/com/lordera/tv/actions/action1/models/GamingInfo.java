/*
 * Gson model that carries three opaque strings, read from the JSON keys "action_code",
 * "participant_code" and "payment"; nothing here parses or checks them.
 */
package com.lordera.tv.actions.action1.models;

import com.google.gson.annotations.SerializedName;

public class GamingInfo {
    @SerializedName("action_code")
    private String actionID;
    @SerializedName("participant_code")
    private String participantID;
    /**
     * Filled from and written to the "payment" key; the field name has no effect on which key Gson
     * uses.
     */
    @SerializedName("payment")
    private String googlePayload;


    public String getActionID() {
        return actionID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    public String getParticipantID() {
        return participantID;
    }

    public void setParticipantID(String participantID) {
        this.participantID = participantID;
    }

    public String getGooglePayload() {
        return googlePayload;
    }

    public void setGooglePayload(String googlePayload) {
        this.googlePayload = googlePayload;
    }
}
