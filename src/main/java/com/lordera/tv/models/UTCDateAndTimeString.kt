package com.lordera.tv.models

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the JSON "dateString" value into utcDateAndTime, which stays null when the key is
 * absent.
 */
class UTCDateAndTimeString {

    @SerializedName("dateString")
    var utcDateAndTime: String? = null

}
