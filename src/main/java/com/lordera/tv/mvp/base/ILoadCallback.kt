package com.lordera.tv.mvp.base

/**
 * Callback interface for loading data from repositories.
 *
 * <T> should be a model class.
 */
interface ILoadCallback<T> {
    /**
     * Method is called when a load is completed.
     *
     * @param items a loaded data.
     */
    fun onLoad(items: List<T>)

    /**
     * Method is called when a load is failed.
     *
     * @param error a error message.
     */
    fun onError(error: String)

    /**
     * Method is called when a load collection is empty or null.
     */
    fun onNoData()
}
