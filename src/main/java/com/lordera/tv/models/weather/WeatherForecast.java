package com.lordera.tv.models.weather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-mapped single forecast entry from a "list" item, holding its "dt" time, its "main" block
 * and its "weather" array. It has getters only.
 */
public class WeatherForecast {

    /**
     * The raw "dt" number as parsed; this class does no conversion on it.
     */
    @SerializedName("dt")
    long unixTimestamp;
    @SerializedName("main")
    WeatherMainInfo mainInfo;
    /**
     * Holds every item of the "weather" array, so callers must pick one and handle an empty or
     * null list.
     */
    @SerializedName("weather")
    List<WeatherDescription> description;

    public long getUnixTimestamp() {
        return unixTimestamp;
    }

    public WeatherMainInfo getMainInfo() {
        return mainInfo;
    }

    public List<WeatherDescription> getDescription() {
        return description;
    }
}
