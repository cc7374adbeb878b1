/*
 * Holds a groups reply, with metadata, RootGroupList objects and a group count mapped by Gson, and
 * can cross process boundaries as Serializable or Parcelable. The Parcel path carries groupCount
 * alone, so a parcel round trip returns an entity with null metaData and groupList.
 */
package com.lordera.tv.clw.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.clw.model.MetaData;

import java.io.Serializable;
import java.util.List;

/**
 * this is parent class list of groups(all group)
 */

public class GroupTypeEntity implements Serializable, Parcelable {


    @SerializedName("meta")
    MetaData metaData;

    @SerializedName("objects")
    List<RootGroupList> groupList;

    @SerializedName("group_count")
    int groupCount;

    /**
     * Reads the single int that writeToParcel wrote; the read order must stay matched to the write
     * order.
     */
    public GroupTypeEntity(Parcel parcel) {
        groupCount = parcel.readInt();
    }

    public static final Creator<GroupTypeEntity> CREATOR = new Creator<GroupTypeEntity>() {
        @Override
        public GroupTypeEntity createFromParcel(Parcel parcel) {
            return new GroupTypeEntity(parcel);
        }

        @Override
        public GroupTypeEntity[] newArray(int i) {
            // Returns an array of size i with every slot null, as the Parcelable contract expects.
            return new GroupTypeEntity[i];
        }
    };

    public GroupTypeEntity() {
    }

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
     * Copies the three fields from another entity by reference, so the list and metadata become
     * shared.
     */
    public void resetValues(GroupTypeEntity entity) {
        this.groupCount = entity.groupCount;
        this.metaData = entity.metaData;
        this.groupList = entity.groupList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // only the group count goes into the parcel
        parcel.writeInt(groupCount);

    }
}
