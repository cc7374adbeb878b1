package com.lordera.tv.models.college;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Group implements Serializable {
    @SerializedName("author")
    String author;
    @SerializedName("created_at")
    String createdAt;
    @SerializedName("description")
    String description;
    @SerializedName("group_count")
    int groupCount;
    @SerializedName("group_type")
    String groupType;
    @SerializedName("id")
    int id;
    @SerializedName("image")
    String image;
    @SerializedName("is_new")
    boolean isNew;
    @SerializedName("item_count")
    int itemCount;
    @SerializedName("title")
    String title;

    public Group() {
    }

    public Group(String author, String createdAt, String description, int groupCount, String groupType,
                 int id, String image, boolean isNew, int itemCount, String title) {
        this.author = author;
        this.createdAt = createdAt;
        this.description = description;
        this.groupCount = groupCount;
        this.groupType = groupType;
        this.id = id;
        this.image = image;
        this.isNew = isNew;
        this.itemCount = itemCount;
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public String getGroupType() {
        return groupType;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public boolean isNew() {
        return isNew;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getTitle() {
        return title;
    }
}
