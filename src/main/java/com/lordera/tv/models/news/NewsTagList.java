/*
 * Gson wrapper whose data array becomes a list of FeedsTag, read and replaced through a getter and
 * setter.
 */
package com.lordera.tv.models.news;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsTagList {
    @SerializedName("data")
    private List<FeedsTag> tagsList;

    public List<FeedsTag> getTagsList() {
        return tagsList;
    }

    public void setTagsList(List<FeedsTag> tagsList) {
        this.tagsList = tagsList;
    }
}
