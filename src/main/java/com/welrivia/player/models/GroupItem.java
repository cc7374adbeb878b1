package com.welrivia.player.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Formatter;

public class GroupItem implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("duration")
    private int duration;
    @SerializedName("preview_image")
    private String previewImage;
    @SerializedName("root_params")
    private int[] rootParams;
    @SerializedName("url")
    private VideoResolution videoResolution;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public int[] getRootParams() {
        return rootParams;
    }

    public VideoResolution getVideoResolution() {
        return videoResolution;
    }

    public String getDurationToString() {
        int hours = duration / 3600;
        int minutes = (duration % 3600) / 60;
        int seconds = duration % 60;

        String text = "";
        if (hours > 0) {
            text = text.concat(Integer.toString(hours)).concat(":");
        }
        return text.concat(new Formatter().format("%02d:%02d", minutes, seconds).toString());
    }
}
