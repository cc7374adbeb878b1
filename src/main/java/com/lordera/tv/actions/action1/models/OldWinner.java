/*
 * Gson model of one past winner entry: the action number under "action", prize details as a
 * PrizeInfo and the winning user's data under "user"; Winners1List holds a list of these.
 */
package com.lordera.tv.actions.action1.models;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.models.PrizeInfo;

public class OldWinner {
    @SerializedName("action")
    private int actionId;
    @SerializedName("prize")
    private PrizeInfo prize;
    @SerializedName("user")
    private WinnerInfo winnerInfo;

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public PrizeInfo getPrize() {
        return prize;
    }

    public void setPrize(PrizeInfo prize) {
        this.prize = prize;
    }

    public WinnerInfo getWinnerInfo() {
        return winnerInfo;
    }

    public void setWinnerInfo(WinnerInfo winnerInfo) {
        this.winnerInfo = winnerInfo;
    }
}
