package com.lordera.tv.utils;

/**
 * Root params of the video and photo groups; the id is sent as "root_param" and compared with the
 * root params of the items.
 */
public enum CollegeContentType {
    ARCHIVE_VIDEOS(1),
    COLLEGE_LESSONS(2),
    PHOTO_ALBUM(3),
    TV_SHOWS(4);

    private final int id;

    CollegeContentType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
