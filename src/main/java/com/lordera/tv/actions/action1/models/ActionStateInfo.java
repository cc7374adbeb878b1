/*
 * Gson wrapper whose only content is the ActionState under the "action_state" JSON key; the getter
 * returns null if that key is missing.
 */
package com.lordera.tv.actions.action1.models;

import com.google.gson.annotations.SerializedName;

public class ActionStateInfo {
    @SerializedName("action_state")
    private ActionState actionState;

    public ActionState getActionState() {
        return actionState;
    }

    public void setActionState(ActionState actionState) {
        this.actionState = actionState;
    }
}
