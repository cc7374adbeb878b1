/*
 * Gson model of a page of root groups with its meta data and a group count; setValues overwrites
 * this instance from another one of the same type.
 */
package com.lordera.tv.models.college;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.models.MetaData;

import java.io.Serializable;
import java.util.List;

public class GroupTypeEntity implements Serializable {
    @SerializedName("meta")
    MetaData metaData;
    @SerializedName("objects")
    List<RootGroupList> groupList;
    @SerializedName("group_count")
    int groupCount;


    public MetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    public List<RootGroupList> getGroupList() {
        return groupList;
    }
    public void setGroupList(List<RootGroupList> groupList) {
        this.groupList = groupList;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    /**
     * Copies the three fields by reference, so the group list ends up shared with list; a null
     * argument throws NullPointerException.
     */
    public void setValues(GroupTypeEntity list)
    {
        this.metaData= list.metaData;
        this.groupList= list.groupList;
        this.groupCount=list.groupCount;
    }

}
