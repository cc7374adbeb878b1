/*
 * Gson reads an update response: base URL, success flag, metadata and a list of UpdateInfo
 * entries.
 */
package com.lordera.tv.models

import com.google.gson.annotations.SerializedName

@Suppress("unused")
class UpdateResponse {

    @SerializedName("base_url")
    var baseUrl: String? = null

    @SerializedName("success")
    var success: Boolean = false

    @SerializedName("meta")
    var meta: MetaData? = null

    @SerializedName("objects")
    @JvmField
    var objects: List<UpdateInfo>? = null

    /**
     * Each entry holds an integer code and version, description and creation strings.
     */
    class UpdateInfo {

        @SerializedName("code")
        @JvmField
        var code: Int = 0

        @SerializedName("version")
        var version: String? = null

        @SerializedName("description")
        var description: String? = null

        @SerializedName("created_at")
        var created: String? = null

    }

}
