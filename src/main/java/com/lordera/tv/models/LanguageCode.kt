/*
 * Lists four languages, each wrapping a lowercase code that toString returns. Codes map back to
 * entries, and the device locale is the fallback when no code is given.
 */
package com.lordera.tv.models

import android.os.Build
import com.lordera.tv.App

enum class LanguageCode(private val code: String) {
    RU("ru"),
    EN("en"),
    DE("de"),
    UA("ua");

    override fun toString(): String {
        return code
    }

    /**
     * Any code other than en, de or ua, which here means only RU, yields the Russian name.
     */
    fun getFullName(): String {
        when (code) {
            "en" -> return "English"
            "de" -> return "Deutsch"
            "ua"  -> return "Украинский"
            else -> return "Русский"
        }
    }

    companion object {

        /**
         * A non-null value must match a code exactly, so "UA" returns null; a null value reads the
         * system locale instead.
         */
        fun fromString(value: String?): LanguageCode? {

            if (value != null) {
                for (l in values()) {
                    if (l.code == value) {
                        return l
                    }
                }
                return null
            }
            else {
                // Android N and later expose a list of locales, and the first one is used; older
                // versions read the single locale field.
                val lang: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) App.getInstance().resources.configuration.locales[0].language
                else App.getInstance().resources.configuration.locale.language
                // This path never returns UA. Any language not listed, such as "fr", gives RU.
                when (lang) {
                    "ru" -> {
                        return LanguageCode.RU
                    }
                    "en" -> {
                        return LanguageCode.EN
                    }
                    "de" -> {
                        return LanguageCode.DE
                    }
                    else -> {
                        return LanguageCode.RU
                    }
                }
            }
        }
    }

}
