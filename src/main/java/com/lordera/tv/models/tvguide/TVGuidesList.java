/*
 * Gson-mapped wrapper for a list of TVGuide entries read from the JSON "data" key, with plain get
 * and set access.
 */
package com.lordera.tv.models.tvguide;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TVGuidesList {
    @SerializedName("data")
    ArrayList<TVGuide> tvGuidesList;

    public ArrayList<TVGuide> getTvGuidesList() {
        return tvGuidesList;
    }

    public void setTvGuidesList(ArrayList<TVGuide> tvGuidesList) {
        this.tvGuidesList = tvGuidesList;
    }
}
