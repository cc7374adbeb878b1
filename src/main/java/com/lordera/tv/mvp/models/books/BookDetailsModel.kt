/*
 * Holds the book currently shown in details, and reads and writes the whole offline book list
 * through OfflineTv.Books.
 */
package com.lordera.tv.mvp.models.books

import com.lordera.tv.db.OfflineTv
import com.lordera.tv.models.books.Book
import com.lordera.tv.mvp.contracts.books.BookDetailsContract

class BookDetailsModel : BookDetailsContract.Model{

    var book: Book = Book()

    override fun loadFromOfflineBooks(): List<Book>{

        return OfflineTv.Books.load()

    }

    override fun saveToOffline(bookList: List<Book>)
    {

        OfflineTv.Books.save(bookList)

    }
}
