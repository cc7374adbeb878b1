/*
 * Presenter for the book market screen, built around an optional BookMarketModel; readiness of the
 * view starts no work.
 */
package com.lordera.tv.mvp.presenters.books

import com.lordera.tv.mvp.base.PresenterBase
import com.lordera.tv.mvp.contracts.books.BookMarketContract
import com.lordera.tv.mvp.models.books.BookMarketModel

class BookMarketPresenter(var model: BookMarketModel?) : PresenterBase<BookMarketContract.View>(), BookMarketContract.Presenter{
    override fun viewIsReady() {
    }

}
