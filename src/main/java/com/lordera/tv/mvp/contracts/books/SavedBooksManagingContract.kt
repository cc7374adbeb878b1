/*
 * Contract for the screen that deletes saved books: the presenter exposes the saved books and
 * their translations, the view shows a delete dialog and refreshes its BooksSavedAdapter, and the
 * model loads and saves the book list offline.
 */
package com.lordera.tv.mvp.contracts.books

import com.lordera.tv.adapters.books.BooksSavedAdapter
import com.lordera.tv.models.books.Book
import com.lordera.tv.models.books.Translation
import com.lordera.tv.mvp.base.MvpModel
import com.lordera.tv.mvp.base.MvpPresenter
import com.lordera.tv.mvp.base.MvpView

class SavedBooksManagingContract {
    interface View : MvpView {
        fun showError(error: String)

        fun showSwitcherView(id: Int)

        fun showDeleteDialog()

        fun notifyDataSetChanged()

        /**
         * @return [BooksSavedAdapter] adapter
         */
        fun getAdapter(): BooksSavedAdapter
    }

    interface Presenter : MvpPresenter<View> {
        fun deleteBooksBtnPressed()

        /**
         * Returns ArrayList rather than List, so callers receive a mutable list of translations.
         */
        fun getTranslations(): ArrayList<Translation>

        fun deleteBooks()

        fun getBooks(): List<Book>
    }

    interface Model : MvpModel {
        /////////
        //Shared prefs workers
        fun loadFromOffline(): List<Book>
        fun saveToOffline(bookList: List<Book>)
    }
}
