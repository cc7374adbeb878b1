package com.lordera.tv.models.tags

import com.google.gson.annotations.SerializedName

/**
 * Absent list fields stay null.
 */
class TagsResponse {
    @SerializedName("objects")
    var tags: List<TagItem>? = null
}
