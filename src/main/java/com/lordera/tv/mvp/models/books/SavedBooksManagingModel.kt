/*
 * Holds book and translation lists for the saved-books screen, and loads and saves the full
 * offline book list through OfflineTv.Books.
 */
package com.lordera.tv.mvp.models.books

import com.lordera.tv.db.OfflineTv
import com.lordera.tv.models.books.Book
import com.lordera.tv.models.books.Translation
import com.lordera.tv.mvp.contracts.books.SavedBooksManagingContract

class SavedBooksManagingModel : SavedBooksManagingContract.Model{

    var bookList: ArrayList<Book> = ArrayList()
    var translationList: ArrayList<Translation> = ArrayList()

    override fun loadFromOffline(): List<Book>{

        return OfflineTv.Books.load()

    }

    override fun saveToOffline(bookList: List<Book>)
    {

        OfflineTv.Books.save(bookList)

    }
}
