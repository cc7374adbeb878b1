/*
 * Gson wrapper that turns the JSON "objects" array into a list of Advertisement records, with a
 * plain getter and setter.
 */
package com.lordera.tv.models.ads;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsList {

    @SerializedName("objects")
    List<Advertisement> Ads;

    public List<Advertisement> getAds() {
        return Ads;
    }

    public void setAds(List<Advertisement> ads) {
        Ads = ads;
    }
}
