package com.lordera.tv.models.bible;

import com.google.gson.annotations.SerializedName;

public class BookGroupName {
    @SerializedName("id")
    private int id;
    @SerializedName("book_group_id")
    private int bookGroupId;
    @SerializedName("language_id")
    private int languageId;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public int getBookGroupId() {
        return bookGroupId;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getName() {
        return name;
    }
}
