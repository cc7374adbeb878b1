/*
 * Serializable Gson model of one feed entry: title, description, tags, group info, favorite and
 * free flags, view and comment counts, preview images and a list of named content URLs. Besides
 * accessors, it picks the wide preview over the plain one when one is present. It also converts
 * itself into a GroupItem by copying its fields and sorting the content URLs into the 360, 480 and
 * 720 slots of a VideoResolution. Only commentsCount, tags and the favorite flag have setters;
 * everything else comes from Gson.
 */
package com.lordera.tv.models.feed;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.models.college.GroupItem;
import com.lordera.tv.models.tags.TagItem;
import com.lordera.tv.models.video.VideoResolution;

import java.io.Serializable;
import java.util.List;

public class FeedItem implements Serializable {

    @SerializedName("section_name")
    String sectionName;

    @SerializedName("title")
    String title;

    @SerializedName("description")
    String description;

    @SerializedName("tags")
    List<TagItem> tags;

    @SerializedName("comments_count")
    int commentsCount;

    /**
     * Kept as the raw string from the JSON and passed unchanged to GroupItem.setCreatedAt.
     */
    @SerializedName("created_at")
    String created_at;

    @SerializedName("duration")
    int duration;

    @SerializedName("group_id")
    int group_id;

    @SerializedName("group_title")
    String group_title;

    @SerializedName("group_type")
    int group_type;

    @SerializedName("id")
    int id;

    @SerializedName("is_favorite")
    boolean is_favorite;

    @SerializedName("is_free")
    boolean is_free;

    @SerializedName("preview_image")
    String previewImage;

    /**
     * Each entry pairs a name with a url; toGroupItem reads the name to choose the resolution
     * slot.
     */
    @SerializedName("contents")
    List<FeedList.Contents> contents;

    @SerializedName("root_param")
    int root_param;

    @SerializedName("view_count")
    int view_count;

    @SerializedName("preview_image_wide")
    String previewImageWide;

    public FeedItem() {}

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public List<TagItem> getTags() {
        return tags;
    }

    public void setTags(List<TagItem> tags) {
        this.tags = tags;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public int getGroup_id() {
        return group_id;
    }

    public String getGroup_title() {
        return group_title;
    }

    public int getGroup_type() {
        return group_type;
    }

    public int getId() {
        return id;
    }

    public boolean isFavorite() {
        return is_favorite;
    }

    public boolean isFree() {
        return is_free;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public List<FeedList.Contents> getContents() {
        return contents;
    }

    public int getRoot_param() {
        return root_param;
    }

    public String getTitle() {
        return title;
    }

    public int getView_count() {
        return view_count;
    }

    public String getPreviewImageWide() {
        return previewImageWide;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    /**
     * Returns the wide preview unless it is null or empty, then falls back to previewImage, e.g.
     * wide "" and plain "a.jpg" give "a.jpg"; the fallback itself may still be null.
     */
    public String getActualImage() {
        if (previewImageWide != null && !previewImageWide.isEmpty()) {
            return previewImageWide;
        } else return previewImage;
    }

    public String getSectionName() {
        return sectionName;
    }

    /**
     * Builds a fresh GroupItem on each call. The single root_param is wrapped in a one-element
     * array, and the preview comes from getActualImage, not from previewImage directly.
     */
    public GroupItem toGroupItem() {
        GroupItem groupItem = new GroupItem();
        groupItem.setCreatedAt(created_at);
        groupItem.setDescription(description);
        groupItem.setDuration(duration);
        groupItem.setGroupId(group_id);
        groupItem.setGroupTitle(group_title);
        groupItem.setGroup_type(group_type);
        groupItem.setId(id);
        groupItem.setFavourite(is_favorite);
        groupItem.setFree(is_free);
        groupItem.setPreviewImage(this.getActualImage());
        groupItem.setRootParams(new int[]{root_param});
        groupItem.setTitle(title);
        groupItem.setViewCount(view_count);
        // Each resolution is given an empty string up front; the loop below overwrites only the
        // slots whose names appear in contents.
        VideoResolution videoResolution = new VideoResolution("","","");
        // contents must be non-null here, and so must each name, because a for-each over null and
        // a switch on a null string both throw NullPointerException.
        for (FeedList.Contents cont:contents) {
            // low maps to 360, normal to 480 and high to 720; any other name is ignored, and a
            // repeated name overwrites the earlier url, so the last one wins.
            switch (cont.name) {
                case "low":
                    videoResolution.setr360(cont.url);
                    break;
                case "normal":
                    videoResolution.setr480(cont.url);
                    break;
                case "high":
                    videoResolution.setr720(cont.url);
                    break;
            }
        }
        groupItem.setVideoResolution(videoResolution);
        return groupItem;
    }
}
