/*
 * Plain Serializable holder for where playback of an audiobook stands: the chosen translation, the
 * track index and progress counters, with no JSON mapping.
 */
package com.lordera.tv.clw.model.audiobooks;

import java.io.Serializable;

/**
 * This class could used for save some properties about audiobooks, such as position in playing chapter, ets.
 */

public class BookMark implements Serializable {

    private int translationId;
    /**
     * Nothing here checks the index against any track list; it starts at 0 until set.
     */
    private int trackIndex;
    /**
     * progress and trackProgress are separate counters, both starting at 0, and no setter checks
     * them against trackDuration.
     */
    private int progress;
    private int trackDuration;
    private int trackProgress;

    public int getTranslationId() {
        return translationId;
    }

    public void setTranslationId(int translationId) {
        this.translationId = translationId;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTrackDuration() {
        return trackDuration;
    }

    public void setTrackDuration(int trackDuration) {
        this.trackDuration = trackDuration;
    }

    public int getTrackProgress() {
        return trackProgress;
    }

    public void setTrackProgress(int trackProgress) {
        this.trackProgress = trackProgress;
    }
}
