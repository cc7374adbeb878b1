/*
 * Gson maps a JSON response envelope onto this class, with a success flag, an error code and
 * message, metadata, a base URL and a list of objects of type T.
 */
package com.lordera.tv.models

import com.google.gson.annotations.SerializedName

class BaseResponseList<T> {

    @SerializedName("meta")
    var meta: MetaData? = null

    @SerializedName("base_url")
    var baseURL: String? = null

    @SerializedName("success")
    var isSuccess = false

    @SerializedName("code")
    var errorCode: Int? = null

    @SerializedName("error")
    var errorMessage: String? = null

    @SerializedName("objects")
    var objects: List<T>? = null

}
