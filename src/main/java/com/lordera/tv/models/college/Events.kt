package com.lordera.tv.models.college

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One summit (event) open for tickets.
 */
class Events : Serializable {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("start_date")
    var startDate: String? = null

    @SerializedName("end_date")
    var endDate: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("instruction")
    var instruction: String? = null

    @SerializedName("ticket_title")
    var ticketTitle: String? = null

    @SerializedName("need_translate_service")
    var isNeedTranslateService: Boolean = false
}
