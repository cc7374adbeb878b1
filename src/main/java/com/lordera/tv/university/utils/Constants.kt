/*
 * Holds app-wide string and number constants, including the SharedPreferences file name used by
 * AppPref, plus two mutable global flags.
 */
package com.lordera.tv.university.utils

object Constants {
    const val APPLICATION_PACKAGE = "UNIVERSITY_APPLICATION_PACKAGE"
    const val USER_TOKEN = "USER_TOKEN"
    @JvmField
    var isDislikesEnabled = true
    var showBanner = false
    const val DEVICE_PLATFORM_ID = "1"
    const val APPLICATION_ID = "5"
    const val DEFAULT_MOTIVATION_HINT_COUNTER = 6
}
