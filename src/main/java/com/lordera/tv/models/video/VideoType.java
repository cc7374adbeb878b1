package com.lordera.tv.models.video;

/**
 * Two kinds of video: online video or lesson.
 */
public enum VideoType {
    ONLINE_VIDEO,
    LESSON
}
