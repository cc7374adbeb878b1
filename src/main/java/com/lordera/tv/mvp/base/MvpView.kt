package com.lordera.tv.mvp.base

/**
 * "View" part of MVP pattern.
 */
interface MvpView
