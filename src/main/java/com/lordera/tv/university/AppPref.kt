/*
 * Lazily opens one private SharedPreferences store, named by Constants.APPLICATION_PACKAGE,
 * through the App instance, and returns that same object on later calls.
 */
package com.lordera.tv.university

import android.content.Context
import android.content.SharedPreferences
import com.lordera.tv.App
import com.lordera.tv.university.utils.Constants

object AppPref {
    private var preferences: SharedPreferences? = null

    fun getInstance(): SharedPreferences {
        if (preferences == null) {
            preferences = App.getInstance().getSharedPreferences(Constants.APPLICATION_PACKAGE, Context.MODE_PRIVATE)
        }
        return preferences!!
    }
}
