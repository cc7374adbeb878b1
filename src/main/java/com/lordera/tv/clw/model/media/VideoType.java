/*
 * Two kinds of video a stream can belong to: online video and lesson.
 */
package com.lordera.tv.clw.model.media;

public enum VideoType {

    ONLINE_VIDEO,
    LESSON
}
