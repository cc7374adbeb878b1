package com.lordera.tv.clw.model.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One feed entry: a lesson, a need, a thank, a picture or a post. processing is local state set while
 * a like is being sent. Entries sort newest first.
 */
public class ContentModel implements Serializable, Comparable<ContentModel> {

    @SerializedName("id")
    private int id;
    @SerializedName("item_id")
    private int itemId;
    @SerializedName("feed_id")
    private int feedId;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("type")
    private int type;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("body")
    private String body;
    @SerializedName("mobile_body")
    private String mobileBody;
    @SerializedName("tag")
    private String tag;
    @SerializedName("author")
    private String author;
    @SerializedName("author_image")
    private String authorImage;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("image")
    private String image;
    @SerializedName("image_file")
    private String imageFile;
    @SerializedName("audio_file")
    private String audioFile;
    @SerializedName("video_file")
    private String videoFile;
    @SerializedName("preview_image")
    private String previewImage;
    @SerializedName("stream_url")
    private String streamUrl;
    @SerializedName("mobile_url")
    private String mobileUrl;
    @SerializedName("audio_url")
    private String audioUrl;
    @SerializedName("likes_count")
    private int likesCount;
    @SerializedName("has_like")
    private boolean hasLike;
    @SerializedName("seen_count")
    private int seenCount;
    @SerializedName("is_viewed")
    private boolean viewed;
    private boolean processing;

    public int getId() {
        return id;
    }

    public int getItemId() {
        return itemId;
    }

    public int getFeedId() {
        return feedId;
    }

    public int getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getBody() {
        return body;
    }

    public String getMobileBody() {
        return mobileBody;
    }

    public String getTag() {
        return tag;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorImage() {
        return authorImage;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getImage() {
        return image;
    }

    public String getImageFile() {
        return imageFile;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public boolean isHasLike() {
        return hasLike;
    }

    public void setHasLike(boolean hasLike) {
        this.hasLike = hasLike;
    }

    public int getSeenCount() {
        return seenCount;
    }

    public void setSeenCount(int seenCount) {
        this.seenCount = seenCount;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public boolean isProcessing() {
        return processing;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    @Override
    public int compareTo(ContentModel other) {
        return other.createdAt.compareTo(createdAt);
    }
}
