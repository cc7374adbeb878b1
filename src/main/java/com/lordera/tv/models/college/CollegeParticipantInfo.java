/*
 * Gson model of a college participant's registration: visitor and ticket ids, registration code,
 * photo path, user and an error string, plus an event id that the app sets itself.
 */
package com.lordera.tv.models.college;

import com.google.gson.annotations.SerializedName;

public class CollegeParticipantInfo {
    @SerializedName("visitor_id")
    int visitorId;
    @SerializedName("ticket_id")
    String ticketBarcodeId;
    @SerializedName("reg_code")
    String registrationCode;

    @SerializedName("avatar_url")
    String userPhotoUri;
    @SerializedName("user")
    CollegeUser user;

    @SerializedName("error")
    String error;

    /**
     * Not annotated, so Gson fills it only from a JSON key named "eventId"; otherwise it keeps 0
     * until setEventId is called.
     */
    int eventId = 0; // Id of the college event

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getVisitorId() {
        return visitorId;
    }

    public String getTicketBarcodeId() {
        return ticketBarcodeId;
    }

    public String getRegistrationCode() {
        return registrationCode;
    }

    public String getUserPhotoUri() {
        if (userPhotoUri == null || userPhotoUri.isEmpty()) {
            return userPhotoUri;
        } else {
            return userPhotoUri;
        }
    }

    /**
     * Appends the stored photo path to baseUrl unchanged; a null path gives baseUrl followed by
     * "null".
     */
    public String getUserPhotoUri(String baseUrl) {
        return baseUrl + getUserPhotoUri();
    }

    public CollegeUser getUser() {
        return user;
    }

    public String getError() {
        return error;
    }

}
