package com.lordera.tv.actions.action2.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Participant implements Serializable {
    @SerializedName("first_name")
    private String userFirstName;
    @SerializedName("last_name")
    private String userLastName;
    @SerializedName("email")
    private String email;
    @SerializedName("phone_number")
    private String userPhoneNumber;
    @SerializedName("ticket_number")
    private String ticketNumber;

    public String getUserFirstName() {
        return userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getEmail() {
        return email;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }
}
