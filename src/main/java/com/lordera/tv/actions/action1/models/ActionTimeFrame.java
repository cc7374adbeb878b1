/*
 * Keeps an action's start and finish dates as the raw JSON strings and turns them into Date
 * objects only when a getter is called, reading the yyyy-MM-dd form as midnight UTC.
 */
package com.lordera.tv.actions.action1.models;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ActionTimeFrame {
    @SerializedName(value = "action_finish_date")
    private String endDate;
    @SerializedName("action_start_date")
    private String startDate;

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public ActionTimeFrame() {
        // Set in the constructor so that a value such as "2020-03-01" parses to midnight UTC
        // rather than midnight in the device's zone.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Parsing happens on each call, so a malformed stored string surfaces here as a
     * ParseException, not at deserialization.
     */
    public Date getEndDate() throws ParseException {
        return simpleDateFormat.parse(endDate);
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Date getStartDate() throws ParseException {
        return simpleDateFormat.parse(startDate);
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
