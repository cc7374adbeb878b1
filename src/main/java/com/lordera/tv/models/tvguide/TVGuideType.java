package com.lordera.tv.models.tvguide;

import com.google.gson.annotations.SerializedName;

public class TVGuideType {
    @SerializedName("shortName")
    private String shortName;
    @SerializedName("code")
    private String typeCode;
    @SerializedName("useWeekDay")
    private boolean useWeekDay;

    public String getShortName() {
        return shortName;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public boolean getUseWeekDay() {
        return useWeekDay;
    }
}
