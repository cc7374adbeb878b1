/*
 * Model for the book market screen; it declares no members of its own.
 */
package com.lordera.tv.mvp.models.books

import com.lordera.tv.mvp.contracts.books.BookMarketContract

class BookMarketModel : BookMarketContract.Model
