/*
 * Two kinds of book file: a short preview and the full book.
 */
package com.lordera.tv.models.books

enum class BookType {
    PREVIEW,
    FULL
}
