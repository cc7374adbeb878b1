/*
 * Gson model of a college info page whose helpers prefix server-relative photo and preview paths
 * with a base URL.
 */
package com.lordera.tv.models.college;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.models.Image;

import java.util.ArrayList;
import java.util.List;

public class AboutCollege {
    @SerializedName("id")
    int id;
    @SerializedName("title")
    String title;
    @SerializedName("text")
    String text;
    @SerializedName("video")
    String preview;
    @SerializedName("images")
    List<Image> photos;
    @SerializedName("teachers")
    List<Teacher> teachers;

    public int getId() {
        return id;
    }

    public List<Image> getPhotos() {
        return photos;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Prepends url to each photo path in order, so "base/" and "a.jpg" give "base/a.jpg"; photos
     * must not be null.
     */
    public List<String> getImageURLSList(String url) {
        List<String> list = new ArrayList<>();

        for (Image image : photos) {
            list.add(url + image.getUrl());
        }

        return list;
    }


    public List<Teacher> getTeachers() {
        return teachers;
    }

    /**
     * Drops the first character of a path longer than one character, so "/v.mp4" becomes "v.mp4";
     * shorter or null values come back unchanged.
     */
    public String getPreviewUri() {
        if (preview != null && preview.length() > 1) {
            return preview.substring(1);
        } else {
            return preview;
        }
    }

    public String getPreviewUri(String url) {
        return url.concat(getPreviewUri());
    }
}
