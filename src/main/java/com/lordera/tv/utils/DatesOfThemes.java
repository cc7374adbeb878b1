package com.lordera.tv.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lordera.tv.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Holiday backgrounds for the toolbar and the drawer header. They apply from 2018-12-20 to
 * 2019-01-25, both inclusive, as in the CLW app; outside that range both getters return null.
 */
public class DatesOfThemes {

    public static Drawable getToolbarBackground(Context context) {
        return isThemeTime() ? ContextCompat.getDrawable(context, R.drawable.bg_toolbar) : null;
    }

    public static Drawable getHeaderBackground(Context context) {
        return isThemeTime() ? ContextCompat.getDrawable(context, R.drawable.bg_header) : null;
    }

    private static boolean isThemeTime() {
        long now = System.currentTimeMillis();
        long start = new GregorianCalendar(2018, Calendar.DECEMBER, 20).getTimeInMillis();
        long end = new GregorianCalendar(2019, Calendar.JANUARY, 26).getTimeInMillis();
        return now >= start && now < end;
    }
}
