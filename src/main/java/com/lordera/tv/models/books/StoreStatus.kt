/*
 * Download state of a book file, Serializable so Translation can carry it.
 */
package com.lordera.tv.models.books

import java.io.Serializable

enum class StoreStatus : Serializable {
    REMOTE,
    DOWNLOADING,
    LOCAL
}
