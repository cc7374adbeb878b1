/*
 * Gson wrapper whose "objects" array becomes a list of GroupContentList entries, each a group with
 * its subgroups and items.
 */
package com.lordera.tv.models.college;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupContent {
    @SerializedName("objects")
    List<GroupContentList> groupContentList;

    public List<GroupContentList> getGroupContentList() {
        return groupContentList;
    }
    public void setGroupContentList(List<GroupContentList> groupContentList) {
        this.groupContentList = groupContentList;
    }
}
