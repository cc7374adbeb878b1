package com.lordera.tv.actions.action1.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActionInfo implements Serializable {
    @SerializedName("ticket_code")
    private String ticketCode;

    public String getTicketCode() {
        return ticketCode;
    }
}
