/*
 * Presents a single book held in BookDetailsModel. It can refresh that book from offline storage
 * by matching its id, and it passes the book to the view's dialog when reading is requested.
 */
package com.lordera.tv.mvp.presenters.books

import com.lordera.tv.models.books.Book
import com.lordera.tv.mvp.base.PresenterBase
import com.lordera.tv.mvp.contracts.books.BookDetailsContract
import com.lordera.tv.mvp.models.books.BookDetailsModel

class BookDetailsPresenter(var model: BookDetailsModel?) :PresenterBase<BookDetailsContract.View>(), BookDetailsContract.Presenter {

    override fun viewIsReady() {

    }

    /**
     * If the book's id is null or no offline book matches it, model.book stays as it was;
     * otherwise the first match replaces it.
     */
    override fun renewBook() {

        val savedBookId = model?.book?.id

        // Throws if model is null.
        for(book in model!!.loadFromOfflineBooks()) {


            if (savedBookId != null && savedBookId == book.id) {
                model?.book = book
                break
            }

        }
    }

    override fun readBtnPressed()
    {
        view?.showDialogAlert(model!!.book)


    }

    override var book: Book
        get() = model!!.book
        set(book) {
            model?.book = book
        }

}
