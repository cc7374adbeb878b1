package com.lordera.tv.models.college;

import com.google.gson.annotations.SerializedName;

public class CollegeTimeInterval {
    @SerializedName("from_date")
    private String fromDate;
    @SerializedName("to_date")
    private String toDate;
    @SerializedName("from_time")
    private String fromTime;
    @SerializedName("to_time")
    private String toTime;
    @SerializedName("location_request_periodicity")
    private int locationRequestPeriodicity;

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public int getLocationRequestPeriodicity() {
        return locationRequestPeriodicity;
    }
}
