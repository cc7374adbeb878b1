/*
 * Parses date strings with formats held on App and renders each as day, localized month name and
 * year. Most methods try a primary format and then a fallback. The shared instance from
 * getInstance keeps one Calendar and the parsed-part fields, so each formatting call overwrites
 * them. getMonth maps a 1-based month number onto the months string array.
 */
package com.lordera.tv.university.utils

import android.content.Context
import com.lordera.tv.App
import com.lordera.tv.R
import java.text.ParseException
import java.util.Calendar
import java.util.Date

class FormatHelper {

    private var monthCode: Int = 0
    private var dayOfMonthNumber: Int = 0
    private var year: Int = 0
    private var month: String? = null

    private val calendar: Calendar = Calendar.getInstance()

    fun formatDate(date: String?, context: Context): String {
        // A null input returns an empty string before any parsing.
        if (date == null) return ""
        var d: Date? = null
        try {
            // Tries the millisecond format first and falls back to the plain one; if both fail, d
            // stays null.
            d = App.dateFormatWithMillis.parse(date)
        } catch (e: ParseException) {
            try {
                d = App.dateFormatWithoutMillis.parse(date)
            } catch (e1: ParseException) {
                e1.printStackTrace()
            }

        }

        // The elvis return turns an unparseable date into an empty string instead of setting the
        // calendar.
        calendar.time = d ?: return ""
        dayOfMonthNumber = calendar.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH is zero-based, so one is added to give the 1–12 code getMonth expects;
        // March comes back as 2 and becomes 3.
        monthCode = calendar.get(Calendar.MONTH) + 1
        year = calendar.get(Calendar.YEAR)
        month = getMonth(monthCode, context)


        return "$dayOfMonthNumber $month $year"
    }

    fun formatCommentDate(date: String?, context: Context): String {
        val result: String
        var d: Date? = null
        try {
            // Comment dates try the comment format first, then the plain format without
            // milliseconds.
            d = App.commentDateFormat.parse(date)
        } catch (e: ParseException) {
            try {
                d = App.dateFormatWithoutMillis.parse(date)
            } catch (e1: ParseException) {
                e1.printStackTrace()
            }

        }

        calendar.time = d ?: return ""
        dayOfMonthNumber = calendar.get(Calendar.DAY_OF_MONTH)
        monthCode = calendar.get(Calendar.MONTH) + 1
        year = calendar.get(Calendar.YEAR)
        month = getMonth(monthCode, context)


        result = "$dayOfMonthNumber $month $year"


        return result

    }

    fun formatPhraseDate(date: String?, context: Context): String {
        val result: String
        var d: Date? = null

        try {
            d = App.phraseDateFormat.parse(date)
        } catch (e: ParseException) {
            // Unlike the other formatters, a parse failure falls back to the current moment
            // instead of an empty result.
            d = Date()
        }

        calendar.time = d
        dayOfMonthNumber = calendar.get(Calendar.DAY_OF_MONTH)
        monthCode = calendar.get(Calendar.MONTH) + 1
        year = calendar.get(Calendar.YEAR)
        month = getMonth(monthCode, context)


        result = "$dayOfMonthNumber $month $year"


        return result

    }

    fun formatAuthorName(name: String, surName: String): String {
        // substring(0, 1) needs a non-empty name; e.g. "Xy" and "Z" give "X.Z".
        val firstChar = name.substring(0, 1)
        return "$firstChar.$surName"
    }

     fun getMonth(code: Int, context: Context): String {
        var month = ""
        // Code n reads entry n-1 of R.array.months; any code outside 1..12 leaves the empty
        // string.
        when (code) {
            1 -> month = context.resources.getStringArray(R.array.months)[0]

            2 -> month = context.resources.getStringArray(R.array.months)[1]

            3 -> month = context.resources.getStringArray(R.array.months)[2]

            4 -> month = context.resources.getStringArray(R.array.months)[3]

            5 -> month = context.resources.getStringArray(R.array.months)[4]

            6 -> month = context.resources.getStringArray(R.array.months)[5]

            7 -> month = context.resources.getStringArray(R.array.months)[6]

            8 -> month = context.resources.getStringArray(R.array.months)[7]

            9 -> month = context.resources.getStringArray(R.array.months)[8]

            10 -> month = context.resources.getStringArray(R.array.months)[9]

            11 -> month = context.resources.getStringArray(R.array.months)[10]

            12 -> month = context.resources.getStringArray(R.array.months)[11]
        }

        return month
    }

    companion object {
        private var instance: FormatHelper? = null


        @JvmStatic
        fun getInstance(): FormatHelper? {
            if (instance == null) {
                setInstance(FormatHelper())
            }
            return instance
        }

        private fun setInstance(instance: FormatHelper) {
            Companion.instance = instance
        }
    }
}
