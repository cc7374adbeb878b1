/*
 * Gson wrapper for the "winners" JSON array, read into a list of OldWinner entries; the list is
 * null when the key is absent.
 */
package com.lordera.tv.actions.action1.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Winners1List {
    @SerializedName("winners")
    private List<OldWinner> oldWinners;

    public List<OldWinner> getOldWinners() {
        return oldWinners;
    }

    public void setOldWinners(List<OldWinner> oldWinners) {
        this.oldWinners = oldWinners;
    }
}
