/*
 * Gson fills errors from the JSON "errors" key. Because the setter is private, no outside Kotlin
 * code can assign it.
 */
package com.lordera.tv.models

import com.google.gson.annotations.SerializedName
import ua.brirabex.authlib.models.ResponseError

@Suppress("unused")
class ResponseErrorsList {

    @SerializedName("errors")
    var errors: List<ResponseError>? = null
        private set

    /**
     * Returns a new list of each error's code in its original order, or an empty list when errors
     * is null or empty.
     */
    fun getErrorCodesList(): List<Int> {
        val errors = errors
        val codes: MutableList<Int>

        codes = if (errors != null && !errors.isEmpty()) {
            ArrayList(errors.size)
        } else {
            return ArrayList()
        }

        errors.mapTo(codes) { it.code }

        return codes
    }

}
