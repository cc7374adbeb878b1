/*
 * Gson model pairing an action's numeric id with its status object, both read from snake_case JSON
 * keys; ActionStateInfo holds one under "action_state".
 */
package com.lordera.tv.actions.action1.models;

import com.google.gson.annotations.SerializedName;

public class ActionState {
    @SerializedName("action_id")
    private int actionId;
    @SerializedName("action_status")
    private ActionStatus actionStatus;

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public ActionStatus getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(ActionStatus actionStatus) {
        this.actionStatus = actionStatus;
    }
}
