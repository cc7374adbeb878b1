package com.lordera.tv.models.weather;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.models.LanguageCode;

import java.util.List;

/**
 * Gson-mapped weather reply that holds the city and the list of forecasts. It also carries a
 * language code that is set after parsing through its setter.
 */
public class WeatherResponse {

    @SerializedName("city")
    CityInfo city;
    @SerializedName("list")
    List<WeatherForecast> forecasts;
    /**
     * Has no SerializedName, so Gson fills it only if the JSON has a key spelled "languageCode";
     * otherwise the setter supplies it.
     */
    private LanguageCode languageCode;

    public List<WeatherForecast> getForecasts() {
        return forecasts;
    }

    public CityInfo getCity() {
        return city;
    }

    public LanguageCode getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(LanguageCode languageCode) {
        this.languageCode = languageCode;
    }
}
