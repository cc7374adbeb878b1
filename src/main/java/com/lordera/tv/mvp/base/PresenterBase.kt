package com.lordera.tv.mvp.base

abstract class PresenterBase<T : MvpView> : MvpPresenter<T> {

    /**
     * Set only by attachView and detachView; check isViewAttached before using it.
     */
    var view: T? = null
        private set

    /**
     * Returns true if the view is attached, false otherwise.
     */
    protected fun isViewAttached(): Boolean {
        return view != null
    }

    override fun attachView(mvpView: T) {
        view = mvpView
    }

    override fun detachView() {
        view = null
    }

    override fun destroy() {
        //Nothing here yet
    }

}
