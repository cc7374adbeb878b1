/*
 * Keeps an in-memory book list for the all-books screen, fills it from a network download or from
 * offline storage, and writes lists back to offline storage through OfflineTv.
 */
package com.lordera.tv.mvp.models.books

import com.lordera.tv.db.OfflineTv
import com.lordera.tv.models.books.Book
import com.lordera.tv.mvp.contracts.books.AllBooksContract
import com.lordera.tv.retrofit2.BooksHelper

class AllBooksModel : AllBooksContract.Model {


    var booksHelper = BooksHelper ()
    private val booksList: MutableList<Book> = ArrayList()

    /**
     * Replaces the list's contents instead of appending, so reloading never duplicates books.
     */
    override fun loadBooksToList(books: List<Book>){

        booksList.clear()
        booksList.addAll(books)
    }
    override fun clearBooksList(){

        booksList.clear()

    }
    /**
     * Returns the backing list itself, so later loads or clears show through any reference the
     * caller holds.
     */
    override fun getBooksList(): List<Book>
    {
        return booksList
    }
    override fun downloadBooks(listener: BooksHelper.BooksListDownloadListener)
    {

        // Downloaded books arrive through the listener and are not added to booksList here.
        booksHelper.getBooksList(listener)
    }
    override fun saveToOfflineBooks(bookList: List<Book>)
    {
        OfflineTv.Books.save(bookList)
    }
    override fun loadFromOfflineBooks(): List<Book> {
        return OfflineTv.Books.load()
    }

    override fun loadBookToList(book: Book)
    {
        booksList.add(book)
    }

}
