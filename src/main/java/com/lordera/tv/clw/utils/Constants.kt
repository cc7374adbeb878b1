/*
 * Holds app-wide constants: IDs, preference keys, millisecond durations, a connectivity
 * IntentFilter, purchase SKU strings, and two mutable global flags that any caller can change at
 * runtime.
 */
package com.lordera.tv.clw.utils

import android.content.IntentFilter

object Constants {
    const val APPLICATION_ID = "5"
    const val DEVICE_PLATFORM_ID = "1"
    const val USER_TOKEN = "USER_TOKEN"
    const val USER_EMAIL = "USER_EMAIL"
    const val APPLICATION_PACKAGE = "APPLICATION_PACKAGE"

    const val PICTURE_SHOW_INTERVAL = 300000 // every 5 minutes

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. It is computed as an Int before toLong, which
     * is fine because it stays below Int.MAX_VALUE.
     */
    const val MOTIVATION_ALARM_DELAY = (24 * 60 * 60 * 1000).toLong()

    const val DEFAULT_HOUR = 9

    const val DEFAULT_MINUTE = 0

    const val DEFAULT_MOTIVATION_HINT_COUNTER = 6

    const val CONNECTION_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"
    /**
     * The filter is built once, when the object first initializes, and every user shares that one
     * instance.
     */
    val CONNECTION_CHANGE = IntentFilter(CONNECTION_CHANGE_ACTION)

    const val SKU_PREMIUM_ENABLE = "fourth_dimension_full_version"
    const val SKU_IMAGE_FULL = "full_image_package_purchase"

    const val SKU_book_money = "clw_book_money"
    const val SKU_book_close_your_eyes_and_see = "clw_book_close_your_eyes_and_see"
    /**
     * This has the same string as SKU_PREMIUM_ENABLE, so both names refer to one store product.
     */
    const val SKU_book_close_your_eyes_and_see_old = "fourth_dimension_full_version"
    const val SKU_book_kingdom_of_the_holy_spirit = "clw_book_kingdom_of_the_holy_spirit"
    const val SKU_book_how_to_start_a_business = "clw_book_how_to_start_a_business"

    /**
     * A plain mutable global with no synchronization, shared by everything that reads Constants.
     */
    var showBanner = false
    @JvmField
    var isDislikesEnabled = true
}
