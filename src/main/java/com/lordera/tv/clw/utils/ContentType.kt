/*
 * Groups integer codes for content kinds. TYPE_VIDEOS shares the value 7 with TYPE_POST, so a
 * check against either one matches both.
 */
package com.lordera.tv.clw.utils

interface ContentType {
    companion object {
        const val TYPE_VIDEO_LESSON = 1
        const val TYPE_TEXT_LESSON = 2
        const val TYPE_ADVERTISEMENT = 3
        const val TYPE_NEED = 4
        const val TYPE_THANKS = 5
        const val TYPE_IMAGE = 6
        const val TYPE_POST = 7
        const val TYPE_VIDEO_ARCHIVE = 8
        const val TYPE_VIDEOS = 7
        const val TYPE_VIDEO_FROM_POST = 9

    }
}
