/*
 * Gson model holding one action number read from the "action_id" JSON key; it stays 1 when that
 * key is absent.
 */
package com.lordera.tv.actions.action1.models;

import com.google.gson.annotations.SerializedName;

public class ActionId {
    @SerializedName("action_id")
    private int actionCode = 1;

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }
}
