/*
 * Integer codes that mark university content as video, text or info.
 */
package com.lordera.tv.university.utils

interface ContentType {
    companion object {
        const val TYPE_UNIVERSITY_VIDEO = 9
        const val TYPE_UNIVERSITY_TEXT = 10
        const val TYPE_UNIVERSITY_INFO = 11
    }
}
