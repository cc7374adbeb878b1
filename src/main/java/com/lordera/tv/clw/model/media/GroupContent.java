/*
 * Gson fills the objects key with GroupContentList entries. This wrapper only holds and exposes
 * that list, which stays null if the key is absent.
 */
package com.lordera.tv.clw.model.media;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * this class content List of Group
 */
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
