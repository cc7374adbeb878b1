/*
 * Gson body for setDuration, written as one duration field in seconds.
 */
package com.lordera.tv.retrofit2;

public class VideoDuration {

    private int duration;

    public VideoDuration(int durationInSeconds) {
        this.duration = durationInSeconds;
    }

}
