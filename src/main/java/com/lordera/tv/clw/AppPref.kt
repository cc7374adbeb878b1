/*
 * Lazily opens one private SharedPreferences file, named by Constants.APPLICATION_PACKAGE, on the
 * first read of instance, then returns that cached object on later reads.
 */
package com.lordera.tv.clw

import android.content.Context
import android.content.SharedPreferences
import com.lordera.tv.App
import com.lordera.tv.clw.utils.Constants

object AppPref {

    private var sharedPreferences: SharedPreferences? = null

    val instance: SharedPreferences
        get() {
            if (sharedPreferences == null)
                sharedPreferences = App.getInstance().getSharedPreferences(Constants.APPLICATION_PACKAGE, Context.MODE_PRIVATE)

            return sharedPreferences!!
        }
}
