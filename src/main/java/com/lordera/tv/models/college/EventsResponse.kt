/*
 * Gson wrapper for a response whose results array becomes a list of Events.
 */
package com.lordera.tv.models.college

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class EventsResponse : Serializable {
    @SerializedName("results")
    var results: ArrayList<Events> = ArrayList()
}
