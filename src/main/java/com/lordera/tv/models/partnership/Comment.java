/*
 * Gson model of a partnership comment with a title, text, author names, an avatar URL and a raw
 * date string. The date is parsed when asked for and then reformatted for display in the app's
 * current locale.
 */
package com.lordera.tv.models.partnership;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.App;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Comment {
    @SerializedName("date_time")
    String date;
    @SerializedName("title")
    String title;
    @SerializedName("text")
    String text;
    @SerializedName("user_first_name")
    String firstName;
    @SerializedName("user_avatar")
    String imageURL;
    @SerializedName("user_last_name")
    String lastName;

    /**
     * Sets only the title and text; the date and author fields stay null, so getDate returns the
     * current time.
     */
    public Comment(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getStringDate() {
        return date;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getImageURL() {
        return imageURL;
    }

    /**
     * Parses the raw string as yyyy-MM-dd'T'HH:mm:ss in the default time zone; a null or
     * unparsable value is caught and replaced by the current time instead of failing.
     */
    public Date getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date formattedDate;
        try {
            formattedDate = sdf.parse(date);
        } catch (Exception e) {
            formattedDate = new Date();
        }
        return formattedDate;
    }

    /**
     * Formats getDate() as day.month.year - hour:minute, so a date that fails to parse shows the
     * moment of the call.
     */
    public String getFormattedDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy - HH:mm", App.getInstance().getCurrentLocale());
        return sdf.format(this.getDate());
    }
}
