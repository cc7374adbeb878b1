package com.lordera.tv.mvp.base

/**
 * "Presenter" part of MVP pattern.
 *
 * @param <V> view type
 */
interface MvpPresenter<V : MvpView> {

    /**
     * Set or attach the view to Presenter.
     *
     * @param mvpView
     */
    fun attachView(mvpView: V)

    /**
     * Call when view created.
     */
    fun viewIsReady()

    /**
     * Removes the view from Presenter.
     */
    fun detachView()

    /**
     *  Presenter is no longer needed and should be cleaned up.
     */
    fun destroy()

}
