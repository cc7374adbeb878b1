/*
 * Collects locations for one visitor, which Gson maps to "visitor_id" plus a "data" array.
 */
package com.lordera.tv.models.college;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserLocationsInfo {
    @SerializedName("visitor_id")
    int userId;
    @SerializedName("data")
    List<UserLocation> locations;

    /**
     * Starts with an empty list so addLocation and getLocationsAmount work at once; setLocations
     * replaces that list rather than merging into it.
     */
    public UserLocationsInfo(int userId) {
        this.userId = userId;
        locations = new ArrayList<>();
    }

    public void setLocations(List<UserLocation> locations) {
        this.locations = locations;
    }

    public void addLocation(UserLocation location) {
        locations.add(location);
    }

    public int getLocationsAmount() {
        return locations.size();
    }

    public int getUserId() {
        return userId;
    }
}
