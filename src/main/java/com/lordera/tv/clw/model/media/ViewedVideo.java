/*
 * Pairs a video id with the last playback position recorded for it. Both values can be changed
 * after construction, and the class has no JSON mapping.
 */
package com.lordera.tv.clw.model.media;

public class ViewedVideo {

    private int videoId;
    private int lastPosition;

    public ViewedVideo(int videoId, int lastPosition) {
        this.videoId = videoId;
        this.lastPosition = lastPosition;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }
}
