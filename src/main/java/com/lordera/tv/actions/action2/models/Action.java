/*
 * Gson model of an action, holding its id and status read from the JSON keys "action_id" and
 * "action_status".
 */
package com.lordera.tv.actions.action2.models;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.actions.action1.models.ActionStatus;

public class Action {

    @SerializedName("action_id")
    private int actionId;
    /**
     * The status type comes from the action 1 models package and is shared between both actions.
     */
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
