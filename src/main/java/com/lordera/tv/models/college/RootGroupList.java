package com.lordera.tv.models.college;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A root group with its child groups under "groups".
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
