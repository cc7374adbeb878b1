/*
 * Gson model of one translated edition of a book, mapped from response keys such as
 * translated_name, plus app-side fields that track reading position, parent book and download
 * state for each BookType.
 */
package com.lordera.tv.models.books

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Translation : Serializable {

    @SerializedName("id")
    var id: Int = 0
    @SerializedName("author")
    var author: String? = null
    @SerializedName("translated_name")
    var title: String? = null
    @SerializedName("cover")
    var coverUri: String? = null
    @SerializedName("language")
    var lang: ResponseLanguage? = null
    @SerializedName("full")
    @Suppress("unused")
    var fullBookUri: String? = null
    @SerializedName("preview")
    @Suppress("unused")
    var previewBookUri: String? = null

    //Own properties
    var lastOpenedPage: Int = 0 //Last time viewed page
    var bookId: Int = 0 //Parent object id

    var downloadManagerRef: Long = 0

    /**
     * One status for each BookType, and both start at REMOTE until something changes them.
     */
    @Suppress("unused")
    var storeStatusPreview: StoreStatus = StoreStatus.REMOTE
    @Suppress("unused")
    var storeStatusFull: StoreStatus = StoreStatus.REMOTE
}
