package com.lordera.tv.models.weather;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped city details from the "name", "country" and "coord" keys. It has getters only, so
 * its values come from parsing.
 */
public class CityInfo {

    @SerializedName("name")
    String name;
    @SerializedName("country")
    String country;
    @SerializedName("coord")
    Coordinate coord;

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public Coordinate getCoord() {
        return coord;
    }
}
