package com.lordera.tv.models.books

import com.lordera.tv.billing.Purchase

/**
 * This is a data class, so equality compares purchase, userEmail and bookId together.
 */
data class UnconsumedBook(
        var purchase: Purchase,
        var userEmail: String,
        var bookId: Int //To bind to a book responded object
)
