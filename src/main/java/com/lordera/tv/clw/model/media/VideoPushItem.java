package com.lordera.tv.clw.model.media;

import com.google.gson.annotations.SerializedName;
import com.welrivia.player.models.GroupItem;

import java.util.List;

public class VideoPushItem {

    @SerializedName("items")
    private List<GroupItem> items;

    public List<GroupItem> getItems() {
        return items;
    }
}
