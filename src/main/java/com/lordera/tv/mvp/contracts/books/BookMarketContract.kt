/*
 * Empty contract whose View, Presenter and Model add nothing beyond the base MVP interfaces.
 */
package com.lordera.tv.mvp.contracts.books

import com.lordera.tv.mvp.base.MvpModel
import com.lordera.tv.mvp.base.MvpPresenter
import com.lordera.tv.mvp.base.MvpView

class BookMarketContract {
    interface View : MvpView
    interface Presenter : MvpPresenter<View>
    interface Model : MvpModel
}
