/*
 * Gson-mapped wrapper that reads the JSON "objects" array into a list of VideoGroup entries, with
 * plain get and set access.
 */
package com.lordera.tv.models.video;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupList {

    @SerializedName("objects")
    List<VideoGroup> showGroupList;

    public List<VideoGroup> getShowGroupList() {
        return showGroupList;
    }

    public void setShowGroupList(List<VideoGroup> showGroupList) {
        this.showGroupList = showGroupList;
    }

}
