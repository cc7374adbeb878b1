package com.lordera.tv.clw.model.media;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A root group with the groups it holds.
 */
public class RootGroupList extends Group {

    @SerializedName("groups")
    private List<Group> groupList;

    public List<Group> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<Group> groupList) {
        this.groupList = groupList;
    }
}
