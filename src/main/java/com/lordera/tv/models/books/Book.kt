package com.lordera.tv.models.books

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Two books are equal when their ids are, so a cached copy matches the server's one.
 */
class Book : Serializable {

    @SerializedName("id")
    var id: Int = 0
    @SerializedName("name")
    var name: String? = null
    @SerializedName("author")
    var author: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("cover")
    var cover: String? = null
    @SerializedName("payment_id")
    var purchaseName: String? = null
    @SerializedName("is_bought")
    var isBought: Boolean = false
    @SerializedName("translations")
    var translationList: List<Translation>? = null

    fun getTranslationById(id: Int): Translation? = translationList?.firstOrNull { it.id == id }

    override fun equals(other: Any?): Boolean = other is Book && other.id == id

    override fun hashCode(): Int = id
}
