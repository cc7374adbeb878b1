/*
 * Gson model of a participant response: an error code, a detail message, visitor and ticket ids, a
 * registration code, a photo path and a nested user. It also has a helper that builds a full photo
 * address from a base string.
 */
package com.lordera.tv.clw.model;

import com.google.gson.annotations.SerializedName;

public class ParticipantInfo {

    @SerializedName("error")
    int error;
    @SerializedName("detail")
    String detailMessage;
    @SerializedName("visitor_id")
    int visitorId;
    @SerializedName("ticket_id")
    String ticketBarcodeId;
    @SerializedName("reg_code")
    String registrationCode;
    @SerializedName("avatar_url")
    String userPhotoUri;
    @SerializedName("user")
    SummitUser user;


    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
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

    // Drops the leading character of the stored path
    public String getPhotoUri() {
        // Null and empty values are returned as they are, because substring(1) on an empty string
        // would throw.
        if (userPhotoUri != null && !userPhotoUri.isEmpty()) {
            return userPhotoUri.substring(1);
        }
        return userPhotoUri;
    }

    /**
     * Joins the base with getPhotoUri, so the base img/ and the stored /a.png give img/a.png.
     */
    public String getFullPhotoUri(String uri) {
        return uri + getPhotoUri();
    }

    public SummitUser getUser() {
        return user;
    }

}
