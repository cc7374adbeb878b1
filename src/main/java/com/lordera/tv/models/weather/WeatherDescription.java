package com.lordera.tv.models.weather;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.R;

/**
 * Maps one item of the "weather" array to its text description and to a drawable resource id
 * chosen from its icon code.
 */
public class WeatherDescription {
    /**
     * A single item inside an array called 'weather'.
     */
    @SerializedName("icon")
    String icon;
    @SerializedName("description")
    String description;

    public String getDescription() {
        return description;
    }

    public int getIconResourceId() {
        // The initial 0 is never returned, because every case, including the default, assigns
        // resId.
        int resId = 0;

        // A null icon makes this switch throw a NullPointerException. Codes ending in "d" select
        // day drawables and those ending in "n" select night ones, as the case arms show.
        switch(icon) {
            case "01d": resId = R.drawable.svg_weather_clear_day;
                break;
            case "02d": resId = R.drawable.svg_weather_few_clouds_day;
                break;
            case "03d": resId = R.drawable.svg_weather_scattered_clouds_day;
                break;
            case "04d": resId = R.drawable.svg_weather_broken_clouds_day;
                break;
            case "09d": resId = R.drawable.svg_weather_shower_rain_day;
                break;
            case "10d": resId = R.drawable.svg_weather_rain_day;
                break;
            case "11d": resId = R.drawable.svg_weather_thunderstorm_day;
                break;
            case "13d": resId = R.drawable.svg_weather_snow_day;
                break;
            case "50d": resId = R.drawable.svg_weather_mist_day;
                break;
            case "01n": resId = R.drawable.svg_weather_clear_night;
                break;
            case "02n": resId = R.drawable.svg_weather_few_clouds_night;
                break;
            case "03n": resId = R.drawable.svg_weather_scattered_clouds_night;
                break;
            case "04n": resId = R.drawable.svg_weather_broken_clouds_night;
                break;
            case "09n": resId = R.drawable.svg_weather_shower_rain_night;
                break;
            case "10n": resId = R.drawable.svg_weather_rain_night;
                break;
            case "11n": resId = R.drawable.svg_weather_thunderstorm_night;
                break;
            case "13n": resId = R.drawable.svg_weather_snow_night;
                break;
            case "50n": resId = R.drawable.svg_weather_mist_night;
                break;
            default:
                // Unknown codes fall back to the scattered-clouds day drawable, so the caller
                // always gets a usable resource id.
                resId = R.drawable.svg_weather_scattered_clouds_day;
                break;
        }
        return resId;
    }
}
