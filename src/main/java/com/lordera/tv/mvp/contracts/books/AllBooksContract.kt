package com.lordera.tv.mvp.contracts.books

import com.lordera.tv.models.books.Book
import com.lordera.tv.mvp.base.MvpModel
import com.lordera.tv.mvp.base.MvpPresenter
import com.lordera.tv.mvp.base.MvpView
import com.lordera.tv.retrofit2.BooksHelper

/**
 * Groups the View, Presenter and Model interfaces for the all-books screen.
 */
class AllBooksContract {
    interface View : MvpView {
        fun showProgress()

        fun hideProgress()

        fun showError(error: String)

        fun notifyDataSetChanged()

        /**
         * Forces a content view to replace its immediately visible
         * content with content specified by id.
         * It only can be used in @[ProgressDialogSwitcherView.setDisplayedChild]
         * @param id id of switcher content
         */
        fun showSwitcherView(id: Int)

        fun forceMyBooksUpdating()

        fun resumeRecyclerViewState()
    }

    /**
     * Extends the download listener, so a presenter can be passed straight to Model.downloadBooks.
     */
    interface Presenter : MvpPresenter<View>, BooksHelper.BooksListDownloadListener {

        fun showMyBooks()

        fun showBooks()

        val bookList: List<Book>

        // Model function wrappers
        fun mergeBookLists(savedBooks:
                           List<Book>, responseBooks: List<Book>): List<Book>

        fun filterMyBooks(books: List<Book>): List<Book>

        fun sortBookList(responseBooks: List<Book>): List<Book>

        fun reloadBookListAfterReestablishingPurchases()

        fun loadBooksToListFromOffline()
    }

    /**
     * Holds the in-memory book list, its offline copy and the network download.
     */
    interface Model : MvpModel {
        //Books list data source
        fun clearBooksList()

        fun loadBooksToList(bookList: List<Book>)

        fun loadBookToList(book: Book)

        fun getBooksList(): List<Book>

        /**
         * A list saved here is the one loadFromOfflineBooks later reads back.
         */
        fun saveToOfflineBooks(bookList: List<Book>)

        fun loadFromOfflineBooks(): List<Book>

        /////////Network stuff////////
        fun downloadBooks(listener: BooksHelper.BooksListDownloadListener)
    }
}
