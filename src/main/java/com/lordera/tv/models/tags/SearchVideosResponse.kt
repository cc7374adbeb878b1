package com.lordera.tv.models.tags

import com.google.gson.annotations.SerializedName
import com.lordera.tv.models.MetaData
import com.lordera.tv.models.college.GroupItem

/**
 * One page of found videos; metaData.next is null on the last page.
 */
class SearchVideosResponse {
    @SerializedName("meta")
    var metaData: MetaData? = null

    @SerializedName("objects")
    var videos: List<GroupItem>? = null
}
