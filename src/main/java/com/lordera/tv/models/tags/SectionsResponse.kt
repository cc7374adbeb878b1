/*
 * Gson envelope for the sections request; success stays false if the key is absent, and sections
 * holds the SectionItem list found under objects.
 */
package com.lordera.tv.models.tags

import com.google.gson.annotations.SerializedName
import com.lordera.tv.models.MetaData

class SectionsResponse {
    @SerializedName("success")
    var success: Boolean = false

    @SerializedName("meta")
    var metaData: MetaData? = null

    @SerializedName("errors")
    var errors: List<Any>? = null

    @SerializedName("objects")
    var sections: List<SectionItem>? = null
}
