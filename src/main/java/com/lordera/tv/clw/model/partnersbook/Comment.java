package com.lordera.tv.clw.model.partnersbook;

import com.google.gson.annotations.SerializedName;

public class Comment {
    @SerializedName("date_time")
    String date;
    @SerializedName("title")
    String title;
    @SerializedName("text")
    String text;
    @SerializedName("user_first_name")
    String firstName;
    @SerializedName("user_last_name")
    String lastName;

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
}
