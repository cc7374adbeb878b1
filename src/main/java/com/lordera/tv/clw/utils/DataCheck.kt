/*
 * Swaps in alternative toolbar, header or home backgrounds only while the current time lies inside
 * a fixed window. checkView asks checkData, which parses both window bounds through stringToDate
 * on every call. Outside the window, the view is left untouched.
 */
package com.lordera.tv.clw.utils

import android.view.View
import android.widget.ImageView
import com.lordera.tv.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

object DataCheck {

    const val TYPE_HEADER = 2
    const val TYPE_BG = 3
    const val TYPE_TOOLBAR = 1


    // Applies the alternative backgrounds only within the fixed date range
    fun checkView(view: View, type: Int) {
        if (checkData()) {
            when (type) {
                TYPE_TOOLBAR -> view.setBackgroundResource(R.drawable.bg_toolbar)
                TYPE_HEADER -> view.setBackgroundResource(R.drawable.bg_header)
                // TYPE_BG casts the view to ImageView, so passing any other view with this type
                // throws ClassCastException.
                TYPE_BG -> (view as ImageView).setImageResource(R.drawable.bg_home)
            }
        }
    }

    private fun checkData(): Boolean {
        val mCurrentDate = Date()
        val mStartDate = stringToDate("2018-12-20 00:00:00")
        val mEndDate = stringToDate("2019-01-25 00:00:00")

        // Both bounds are inclusive. The !! operators throw if either bound failed to parse and
        // came back null.
        return mCurrentDate.time >= mStartDate!!.time && mCurrentDate.time <= mEndDate!!.time
    }

    private fun stringToDate(aDate: String): Date? {
        var simpleDate: Date? = null

        // A new formatter is made per call and parses in the device's default time zone, so the
        // bounds fall at local midnight.
        val dtFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        try {
            simpleDate = dtFormat.parse(aDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return simpleDate
    }
}
