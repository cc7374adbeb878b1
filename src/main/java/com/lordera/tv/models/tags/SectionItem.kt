package com.lordera.tv.models.tags

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A section is visible in the feed unless the response sets is_feed_visible to false.
 */
class SectionItem : Serializable {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("title")
    var title: String? = null

    //Defines whether this section is visible in the feed
    @SerializedName("is_feed_visible")
    var isFeedVisible: Boolean = true
}
