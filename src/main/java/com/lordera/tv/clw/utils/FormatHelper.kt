/*
 * Turns date strings into text of the form day, localized month name, year, and shortens author
 * names to an initial plus surname. The date methods differ in which App formats they try and in
 * what a failed parse gives: empty text, or today's date for formatPhraseDate. All of them write
 * through one shared Calendar and the fields below, so each call overwrites the previous call's
 * values.
 */
package com.lordera.tv.clw.utils

import android.content.Context
import com.lordera.tv.App
import com.lordera.tv.R
import java.text.ParseException
import java.util.Calendar
import java.util.Date

class FormatHelper {
    private val calendar = Calendar.getInstance()
    private var dayOfMonthNumber: Int = 0
    private var month: String? = null
    private var monthCode: Int = 0
    private var year: Int = 0

    /**
     * Tries the format with milliseconds first, then the one without; a null input, or a string
     * that neither format accepts, returns an empty string.
     */
    fun formatDate(dateString: String?, context: Context): String {
        if (dateString == null) return ""
        var date: Date? = null
        try {
            date = App.dateFormatWithMillis.parse(dateString)
        } catch (ex: ParseException) {
            try {
                date = App.dateFormatWithoutMillis.parse(dateString)
            } catch (ex2: ParseException) {
                ex2.printStackTrace()
            }

        }

        calendar.time = date ?: return ""
        dayOfMonthNumber = calendar.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH is zero-based: March comes back as 2, so monthCode becomes 3, which
        // getMonth maps to index 2 of R.array.months.
        monthCode = calendar.get(Calendar.MONTH) + 1
        year = calendar.get(Calendar.YEAR)

        month = getMonth(monthCode, context)

        return "$dayOfMonthNumber $month $year"
    }

    /**
     * Same flow as formatDate, but it tries App.commentDateFormat first and has no early return
     * for a null input.
     */
    fun formatCommentDate(dateString: String?, context: Context): String {
        var date: Date? = null
        try {
            date = App.commentDateFormat.parse(dateString)
        } catch (ex: ParseException) {
            try {
                date = App.dateFormatWithoutMillis.parse(dateString)
            } catch (ex2: ParseException) {
                ex2.printStackTrace()
            }

        }

        calendar.time = date ?: return ""
        dayOfMonthNumber = calendar.get(Calendar.DAY_OF_MONTH)
        monthCode = calendar.get(Calendar.MONTH) + 1
        year = calendar.get(Calendar.YEAR)

        month = getMonth(monthCode, context)

        return "$dayOfMonthNumber $month $year"
    }

    fun formatPhraseDate(dateString: String?, context: Context): String {
        var date: Date? = null
        try {
            date = App.phraseDateFormat.parse(dateString)
        } catch (ex: ParseException) {
            // Unparseable dates fall back to the current date
            date = Date()
        }

        calendar.time = date
        dayOfMonthNumber = calendar.get(Calendar.DAY_OF_MONTH)
        monthCode = calendar.get(Calendar.MONTH) + 1
        year = calendar.get(Calendar.YEAR)

        month = getMonth(monthCode, context)

        return "$dayOfMonthNumber $month $year"
    }

    /**
     * Keeps only the first character of name: name "Xy" with surname "Zed" gives "X.Zed"; an empty
     * name makes substring throw StringIndexOutOfBoundsException.
     */
    fun formatAuthorName(name: String, surName: String): String {
        val letter = name.substring(0, 1)
        return "$letter.$surName"
    }

    /**
     * Codes 1 to 12 pick entry code - 1 of R.array.months, which is reloaded from resources on
     * each call; any other code yields an empty string.
     */
    fun getMonth(code: Int, context: Context): String {
        return when (code) {
            1 -> context.resources.getStringArray(R.array.months)[0]
            2 -> context.resources.getStringArray(R.array.months)[1]
            3 -> context.resources.getStringArray(R.array.months)[2]
            4 -> context.resources.getStringArray(R.array.months)[3]
            5 -> context.resources.getStringArray(R.array.months)[4]
            6 -> context.resources.getStringArray(R.array.months)[5]
            7 -> context.resources.getStringArray(R.array.months)[6]
            8 -> context.resources.getStringArray(R.array.months)[7]
            9 -> context.resources.getStringArray(R.array.months)[8]
            10 -> context.resources.getStringArray(R.array.months)[9]
            11 -> context.resources.getStringArray(R.array.months)[10]
            12 -> context.resources.getStringArray(R.array.months)[11]
            else -> ""
        }
    }

    companion object {
        @JvmStatic
        var instance: FormatHelper? = null
            get() {
                if (field == null)
                    field = FormatHelper()

                return field
            }
            private set
    }
}
