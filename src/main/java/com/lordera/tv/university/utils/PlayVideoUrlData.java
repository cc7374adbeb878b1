/*
 * Mutable holder bundling a video URL, its GroupItem and an integer position so they travel as one
 * object.
 */
package com.lordera.tv.university.utils;

import com.welrivia.player.models.GroupItem;

public class PlayVideoUrlData {

    public String url;
    public GroupItem item;
    public int currentPosition;

    public PlayVideoUrlData(String url, GroupItem item, int currentPosition) {
        this.url = url;
        this.item = item;
        this.currentPosition = currentPosition;
    }
}
