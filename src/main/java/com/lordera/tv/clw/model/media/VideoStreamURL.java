/*
 * Immutable Serializable triple of quality, stream URL and video type.
 */
package com.lordera.tv.clw.model.media;

import java.io.Serializable;

public class VideoStreamURL implements Serializable {

    private QualityType mQualityType;
    private String mURL;

    private VideoType mType;

    public VideoStreamURL(QualityType qualityType, String url, VideoType videoType) {
        mQualityType = qualityType;
        mURL = url;
        mType = videoType;
    }

    /**
     * Returns the localized label through QualityType.toString; a null quality throws
     * NullPointerException.
     */
    public String getQualityName() {
        return mQualityType.toString();
    }

    public String getURL() {
        return mURL;
    }

    public VideoType getVideoType() {
        return mType;
    }
}
