package com.lordera.tv.actions.action2.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileResponse {
    @SerializedName("result")
    private int result;
    @SerializedName("participants")
    private List<Participant> participants;

    public int getResult() {
        return result;
    }

    public List<Participant> getParticipants() {
        return participants;
    }
}
