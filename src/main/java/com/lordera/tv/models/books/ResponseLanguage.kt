package com.lordera.tv.models.books

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ResponseLanguage : Serializable {
    @SerializedName("code")
    var langCode: String? = null
    @SerializedName("name")
    var languageName: String? = null
}
