/*
 * Gson model of one winner entry, mapped from JSON keys to the action id, the participant, the
 * phrase and the prize. The winners page fills its list with these from the action winners
 * response.
 */
package com.lordera.tv.actions.action2.models;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.models.PrizeInfo;

public class Winner {
    @SerializedName("action_id")
    private int actionId;
    @SerializedName("participant")
    private Participant participant;
    /**
     * The field is named userPhrase but is read from the JSON key "phrase", so renaming the field
     * leaves the mapping intact.
     */
    @SerializedName("phrase")
    private String userPhrase;
    @SerializedName("prize")
    private PrizeInfo prize;

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public Participant getParticipant() {
        return participant;
    }

    public void setParticipant(Participant participant) {
        this.participant = participant;
    }

    public String getUserPhrase() {
        return userPhrase;
    }

    public void setUserPhrase(String userPhrase) {
        this.userPhrase = userPhrase;
    }

    public PrizeInfo getPrize() {
        return prize;
    }

    public void setPrize(PrizeInfo prize) {
        this.prize = prize;
    }
}
