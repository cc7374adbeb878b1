package com.lordera.tv.models.tvguide;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.R;

import java.io.Serializable;

/**
 * One show of the TV guide. day is the week day, 1 for Monday to 7 for Sunday, or 0 for a show
 * that runs every day.
 */
public class TVGuide implements Serializable {
    @SerializedName("day")
    private int day;
    @SerializedName("time")
    private String time;
    @SerializedName("title")
    private String title;

    public int getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Name of the week day, 1 for Monday to 7 for Sunday; any other value gives "".
     */
    public static String dayFromInt(int day, Context context) {
        switch (day) {
            case 1:
                return context.getString(R.string.monday);
            case 2:
                return context.getString(R.string.tuesday);
            case 3:
                return context.getString(R.string.wednesday);
            case 4:
                return context.getString(R.string.thursday);
            case 5:
                return context.getString(R.string.friday);
            case 6:
                return context.getString(R.string.saturday);
            case 7:
                return context.getString(R.string.sunday);
        }
        return "";
    }
}
