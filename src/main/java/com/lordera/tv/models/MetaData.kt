package com.lordera.tv.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Paging data of a list response; next is null on the last page.
 */
class MetaData : Serializable {

    @SerializedName("next")
    var next: String? = null

    @SerializedName("total_count")
    var totalCount: Int = 0

}
