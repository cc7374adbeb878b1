package com.lordera.tv.mvp.base

/**
 * "Model" part of MVP pattern (In our case, it's more like a data layer)
 */
interface MvpModel
