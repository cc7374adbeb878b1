/*
 * Model of one video item in a college group, read by Gson from the server and Serializable as a
 * whole. Annotated fields carry ids, titles, preview, visibility, price and favourite flags, view
 * count and a VideoResolution taken from "url". Unannotated fields hold download state set by the
 * app, such as the download manager id, local file paths and progress, though Gson still matches
 * them by field name. getDurationToString turns the duration in seconds into clock text.
 */
package com.lordera.tv.models.college;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.models.ProgressData;
import com.lordera.tv.models.video.VideoResolution;

import java.io.Serializable;
import java.util.Formatter;

public class GroupItem implements Serializable {
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("description")
    private String description;
    @SerializedName("duration")
    private int duration;
    @SerializedName("group_id")
    private int groupId;
    @SerializedName("group_type")
    private int group_type;
    /**
     * Has no annotation, unlike groupTitle which comes from "group_title"; the two are set
     * independently of each other.
     */
    private String groupName;
    @SerializedName("group_title")
    private String groupTitle;
    @SerializedName("id")
    private int id;
    @SerializedName("is_visible")
    private boolean isVisible;
    /**
     * Array read from "root_params"; the getter and setter hand out and store the same array
     * without copying it.
     */
    @SerializedName("root_params")
    private int[] rootParams;
    @SerializedName("preview_image")
    private String previewImage;
    @SerializedName("is_free")
    private boolean isFree;
    @SerializedName("title")
    private String title;
    /**
     * Parsed from "is_favorite" and changed locally through setFavourite.
     */
    @SerializedName("is_favorite")
    private boolean isFavourite;
    /**
     * No annotation, so these default to 0 until a setter or a JSON key with the same field name
     * fills them.
     */
    private int downloaded;
    private int downloadedAt;

    /**
     * The JSON key "url" holds an object, which is parsed into a VideoResolution rather than a
     * plain string.
     */
    @SerializedName("url")
    private VideoResolution videoResolution;


    /**
     * Download id that the app stores; Gson would fill it only from a key named
     * "download_manager_id".
     */
    private long download_manager_id;
    private ProgressData progress;
    @SerializedName("view_count")
    private int viewCount;
    /**
     * Local file paths for the preview image and the video, which stay null until the setters
     * record them.
     */
    private String local_preview_image_path;
    private String local_video_path;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public void setRootParams(int[] root_params) {
        this.rootParams = root_params;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getDownloadedAt() {
        return downloadedAt;
    }

    public void setDownloadedAt(int downloadedAt) {
        this.downloadedAt = downloadedAt;
    }

    public VideoResolution getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(VideoResolution videoResolution) {
        this.videoResolution = videoResolution;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public ProgressData getProgress() {
        return progress;
    }

    public void setProgress(ProgressData progress) {
        this.progress = progress;
    }


    public String getLocal_preview_image_path() {
        return local_preview_image_path;
    }

    public void setLocal_preview_image_path(String local_preview_image_path) {
        this.local_preview_image_path = local_preview_image_path;
    }

    public String getLocal_video_path() {
        return local_video_path;
    }

    public void setLocal_video_path(String local_video_path) {
        this.local_video_path = local_video_path;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public long getDownload_manager_id() {
        return download_manager_id;
    }

    public void setDownload_manager_id(long download_manager_id) {
        this.download_manager_id = download_manager_id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getGroup_type() {
        return group_type;
    }

    public void setGroup_type(int group_type) {
        this.group_type = group_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int[] getRootParams() {
        return rootParams;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Splits duration seconds into hours, minutes and seconds. Hours appear only when above zero
     * and are not padded, while minutes and seconds always take two digits. For example, 3725
     * gives 1, 2 and 5 and so "1:02:05", while 65 gives "01:05".
     */
    public String getDurationToString() {
        int hours = duration / 3600;
        int minutes = (duration % 3600) / 60;
        int seconds = (duration % 3600) % 60;

        String text = "";

        if (hours > 0) {
            text = text.concat(Integer.toString(hours)).concat(":");
        }

        // Formatter writes into its own StringBuilder, and toString returns the formatted text.
        Formatter formatter = new Formatter();
        formatter.format("%02d:%02d", minutes, seconds);

        text = text.concat(formatter.toString());

        return text;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
