package com.lordera.tv.models.video;

import java.io.Serializable;

/**
 * Immutable pairing of a stream URL with its QualityType and VideoType, set once in the
 * constructor.
 */
public class VideoStreamURL implements Serializable {

    private QualityType mQualityType;
    private String mURL;
    private VideoType mType;

    public VideoStreamURL(QualityType qualityType, String URL, VideoType type) {
        mQualityType = qualityType;
        mURL = URL;
        mType = type;
    }

    public String getQualityName() {
        // Returns the localized label from QualityType.toString rather than the enum name; a null
        // quality throws a NullPointerException here.
        return mQualityType.toString();
    }

    public String getURL() {
        return mURL;
    }

    public VideoType getVideoType() {
        return mType;
    }

}
