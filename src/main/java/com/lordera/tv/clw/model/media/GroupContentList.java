/*
 * Extends Group with child groups and GroupItem entries, filled either by Gson from the groups and
 * items keys or by the full constructor. addItem grows the item list lazily. resetVideoList
 * overwrites every field with another instance's values, reading Group's fields directly.
 */
package com.lordera.tv.clw.model.media;

import com.google.gson.annotations.SerializedName;
import com.welrivia.player.models.GroupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This class group that files Video and List of items
 */
public class GroupContentList extends Group {

    @SerializedName("groups")
    private List<Group> groupList;

    @SerializedName("items")
    private List<GroupItem> items;

    public GroupContentList() {
    }

    public GroupContentList(String author, String createdAt, String description, int groupCount, String groupType,
                             int id, String image, boolean isNew, int itemCount, String title, List<Group> groupList, List<GroupItem> items) {
        // Group's ten fields are set through super before the two lists are assigned.
        super(author, createdAt, description, groupCount, groupType, id, image, isNew, itemCount, title);
        this.groupList = groupList;
        this.items = items;
    }

    public List<Group> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<Group> groupList) {
        this.groupList = groupList;
    }

    public List<GroupItem> getItems() {
        return items;
    }

    public void setItems(List<GroupItem> items) {
        this.items = items;
    }

    public void addItem(GroupItem item) {
        // Creates the list on the first add, so adding still works after Gson left items null.
        if (items == null) items = new ArrayList<>();
        items.add(item);
    }

    /**
     * Copies references, not contents. Afterwards both objects share the same groupList and items
     * lists, so adding to one shows in the other.
     */
    public void resetVideoList(GroupContentList videoList) {
        this.author = videoList.author;
        this.createdAt = videoList.createdAt;
        this.description = videoList.description;
        this.groupCount = videoList.groupCount;
        this.groupType = videoList.groupType;
        this.id = videoList.id;
        this.image = videoList.image;
        this.isNew = videoList.isNew;
        this.itemCount = videoList.itemCount;
        this.title = videoList.title;
        this.groupList = videoList.groupList;
        this.items = videoList.items;
    }
}
