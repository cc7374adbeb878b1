/*
 * Ties the book details screen to its presenter and offline store: the presenter holds the book
 * and reacts to the read button, answering through the view with openBook, an alert dialog for the
 * book or an error, while the model reads and writes the saved book list.
 */
package com.lordera.tv.mvp.contracts.books

import com.lordera.tv.models.books.Book
import com.lordera.tv.mvp.base.MvpModel
import com.lordera.tv.mvp.base.MvpPresenter
import com.lordera.tv.mvp.base.MvpView

class BookDetailsContract {
    interface View : MvpView {
        fun setData()

        fun showDialogAlert(book: Book)

        fun openBook(book: Book, translationId: Int)

        fun showError(error: String)
    }

    interface Presenter : MvpPresenter<View> {

        var book: Book

        fun renewBook()

        /**
         * Handles for read btn pressed
         */
        fun readBtnPressed()
    }

    interface Model : MvpModel {
        //Offline data stuff
        /////////////////////
        fun saveToOffline(bookList: List<Book>)

        fun loadFromOfflineBooks(): List<Book>
    }
}
