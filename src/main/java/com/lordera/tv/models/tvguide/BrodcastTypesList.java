/*
 * Gson-mapped wrapper whose only field takes the list of TVGuideType entries found under the JSON
 * "data" key.
 */
package com.lordera.tv.models.tvguide;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrodcastTypesList {

    @SerializedName("data")
    private List<TVGuideType> tvGuideTypesList;

    public List<TVGuideType> getTvGuideTypesList() {
        return tvGuideTypesList;
    }

    public void setTvGuideTypesList(List<TVGuideType> tvGuideTypesList) {
        this.tvGuideTypesList = tvGuideTypesList;
    }

}
