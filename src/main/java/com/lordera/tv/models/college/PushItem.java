package com.lordera.tv.models.college;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The pushed video, as the only entry of "objects".
 */
public class PushItem {
    @SerializedName("objects")
    private List<GroupItem> items;

    public List<GroupItem> getItems() {
        return items;
    }
}
