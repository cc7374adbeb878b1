package com.lordera.tv.models.bible;

import com.google.gson.annotations.SerializedName;

public class BookName {
    @SerializedName("id")
    private int id;
    @SerializedName("book_id")
    private int bookId;
    @SerializedName("language_id")
    private int languageId;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public int getBookId() {
        return bookId;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getName() {
        return name;
    }
}
