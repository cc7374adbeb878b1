/*
 * Swaps alternate drawables onto a background image, header or toolbar view, but only while the
 * current time lies within a fixed window that is parsed on each call.
 */
package com.lordera.tv.university.utils

import android.view.View
import android.widget.ImageView
import com.lordera.tv.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

object DataCheck {
    const val TYPE_TOOLBAR = 1
    const val TYPE_HEADER = 2
    const val TYPE_BG = 3

    /**
     * type selects the drawable; TYPE_BG needs an ImageView, and any other unknown type does
     * nothing.
     */
    fun checkView(view: View, type:Int){
        if(checkData()){
            when(type) {
                TYPE_BG -> (view as ImageView).setImageResource(R.drawable.bg_home)
                TYPE_HEADER -> view.setBackgroundResource(R.drawable.bg_header)
                TYPE_TOOLBAR -> view.setBackgroundResource(R.drawable.bg_toolbar)
            }

        }
    }

    private fun checkData():Boolean {
        val currentDate = Date()
        val startDate = stringToDate("2018-12-20 00:00:00")
        val endDate = stringToDate("2019-01-25 00:00:00")

        // Both bounds are inclusive and are compared as epoch milliseconds.
        return currentDate.time >= startDate!!.time && currentDate.time <= endDate!!.time

    }


    private fun stringToDate(dateString : String): Date? {
        var date : Date? = null
        try {
            // No zone is set on the formatter, so the text is read in the default time zone;
            // unparseable input returns null.
            date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return date
    }
}
