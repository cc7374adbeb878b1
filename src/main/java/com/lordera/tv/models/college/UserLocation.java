package com.lordera.tv.models.college;

import com.google.gson.annotations.SerializedName;

public class UserLocation {
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("creation_time")
    private String receivingDateTime;
    @SerializedName("type")
    private int type;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setReceivingDateTime(String receivingDateTime) {
        this.receivingDateTime = receivingDateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
