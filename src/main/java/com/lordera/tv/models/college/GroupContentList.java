/*
 * A Group that also holds its nested subgroups ("groups") and content items ("items"), either
 * parsed by Gson or built through the full constructor. resetVideoList overwrites this object's
 * state from another instance in place, so references already held to this object see the new
 * content.
 */
package com.lordera.tv.models.college;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GroupContentList extends Group{
    @SerializedName("groups")
    private List<Group> groupList;
    @SerializedName("items")
    private List<GroupItem> items;

    /**
     * Empty constructor for Gson and for callers that fill fields later; both lists stay null.
     */
    public GroupContentList()
    {

    }

    public GroupContentList(String author,
                            String createdAt,
                            String description,
                            int groupCount,
                            String groupType,
                            int id,
                            String image,
                            boolean is_new,
                            int itemCount,
                            String title,
                            List<Group> groupList,
                            List<GroupItem> items) {
        super(author,
                createdAt,
                description,
                groupCount,
                groupType,
                id,
                image,
                is_new,
                itemCount,
                title);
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

    /**
     * Creates the list on the first add, so an items list left null by the empty constructor or a
     * missing JSON key still accepts items.
     */
    public void addItem(GroupItem item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
    }

    /**
     * Copies each Group field and both lists from obj into this instance; the lists are shared by
     * reference rather than copied, so later changes through either object show in both.
     */
    public void resetVideoList(GroupContentList obj)
    {
        this.author=obj.author;
        this.createdAt=obj.createdAt;
        this.description=obj.description;
        this.groupCount=obj.groupCount;
        this.groupType=obj.groupType;
        this.id=obj.id;
        this.image=obj.image;
        this.isNew=obj.isNew;
        this.itemCount=obj.itemCount;
        this.title=obj.title;
        this.groupList=obj.groupList;
        this.items=obj.items;
    }
}
