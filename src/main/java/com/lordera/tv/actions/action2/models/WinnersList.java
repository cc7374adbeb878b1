package com.lordera.tv.actions.action2.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WinnersList {
    @SerializedName("winners")
    private List<Winner> winners;

    public List<Winner> getWinners() {
        return winners;
    }
}
