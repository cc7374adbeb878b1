package com.lordera.tv.models.video;

/**
 * Pairs a video id with the last playback position recorded for it. The constructor sets both
 * ints, and setters can change them later.
 */
public class ViewedVideo {

    private int videoId;
    /**
     * An int chosen by the caller; this class sets no unit and no range.
     */
    private int lastPosition;

    public ViewedVideo(int videoId, int lastPosition) {
        this.videoId = videoId ;
        this.lastPosition = lastPosition ;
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
