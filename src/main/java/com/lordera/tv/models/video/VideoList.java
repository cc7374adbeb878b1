package com.lordera.tv.models.video;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson-mapped list of Video entries from the JSON "objects" array, which can also be filled one
 * video at a time.
 */
public class VideoList {

    @SerializedName("objects")
    private List<Video> listOfLessons = new ArrayList<>();

    public List<Video> getListOfLessons() {
        return listOfLessons;
    }

    public void setListOfLessons(List<Video> listOfLessons) {
        this.listOfLessons = listOfLessons;
    }

    public void addVideoToList(Video video) {
        listOfLessons.add(video);
    }
}
