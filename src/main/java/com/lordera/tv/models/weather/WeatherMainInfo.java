package com.lordera.tv.models.weather;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target; temp reads 0 if the "temp" key is missing.
 */
public class WeatherMainInfo {
    /**
     * Gets stored inside the 'main' tag of a single 'list' element.
     */

    @SerializedName("temp")
    float temp;

    public float getTemp() {
        return temp;
    }
}
