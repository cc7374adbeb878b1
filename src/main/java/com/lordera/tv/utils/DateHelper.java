package com.lordera.tv.utils;

import com.lordera.tv.App;
import com.lordera.tv.clw.utils.FormatHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns the server's ISO dates into the texts the feed, the support tickets and the chat show.
 */
public class DateHelper {

    private static DateHelper instance;

    public static DateHelper getInstance() {
        if (instance == null) {
            instance = new DateHelper();
        }
        return instance;
    }

    /**
     * Day, month name and year, e.g. "25 January 2019".
     */
    public String formatFeedItemDate(String dateString) {
        return FormatHelper.getInstance().formatDate(dateString, App.getInstance());
    }

    public String formatFeedBackDate(String dateString) {
        return FormatHelper.getInstance().formatDate(dateString, App.getInstance());
    }

    /**
     * Date and time of a chat message in the device time zone, e.g. "25.01.2019 14:05". A date in
     * none of the server's forms is returned as it came.
     */
    public String formatChatDate(String dateString) {
        Date date = parse(dateString);
        if (date == null) return dateString;
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", App.getInstance().getCurrentLocale()).format(date);
    }

    private Date parse(String dateString) {
        if (dateString == null) return null;
        SimpleDateFormat[] formats = {App.dateFormatWithMillis, App.dateFormatWithoutMillis, App.commentDateFormat};
        for (SimpleDateFormat format : formats) {
            try {
                return format.parse(dateString);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
