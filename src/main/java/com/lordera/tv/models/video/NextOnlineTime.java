/*
 * Holds one long, timeToNextOnline, with a getter and setter; it stays 0 until set.
 */
package com.lordera.tv.models.video;

public class NextOnlineTime {
    private long timeToNextOnline;

    public long getTimeToNextOnline() {
        return timeToNextOnline;
    }

    public void setTimeToNextOnline(long timeToNextOnline) {
        this.timeToNextOnline = timeToNextOnline;
    }
}
