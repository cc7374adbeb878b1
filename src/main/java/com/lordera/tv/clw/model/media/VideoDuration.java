/*
 * Wraps a single duration int that only the constructor sets.
 */
package com.lordera.tv.clw.model.media;

public class VideoDuration {

    @SuppressWarnings("unused")
    private int duration;

    public VideoDuration(int duration) {
        this.duration = duration;
    }
}
