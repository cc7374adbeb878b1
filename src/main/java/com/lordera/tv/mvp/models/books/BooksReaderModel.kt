/*
 * Holds reader state: the book, the page number and the current translation. It starts downloads
 * through Downloader and reads and writes the offline book list via OfflineTv.Books.
 */
package com.lordera.tv.mvp.models.books

import com.lordera.tv.App
import com.lordera.tv.db.OfflineTv
import com.lordera.tv.models.books.Book
import com.lordera.tv.models.books.BookType
import com.lordera.tv.models.books.Translation
import com.lordera.tv.mvp.contracts.books.BooksReaderContract
import com.lordera.tv.receiver.Downloader

class BooksReaderModel: BooksReaderContract.Model {

    var book = Book()
    var pageNumber = 0
    var currentTranslation = Translation()

    override fun download(translation: Translation, bookType: BookType)
    {

        // Passes the application context taken from the App singleton, so the download call never
        // depends on a particular screen's context.
        val context = App.getInstance()
        Downloader.download(context.applicationContext, translation, bookType)

    }

    override fun loadFromOffline(): List<Book> {

        return OfflineTv.Books.load()

    }

    override fun saveToOffline(bookList: List<Book>) {
        OfflineTv.Books.save(bookList)
    }

}
