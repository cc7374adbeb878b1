package com.lordera.tv.models.bible;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The whole Bible catalogue; each list fills one table of the local store.
 */
public class BibleFullModel {
    @SerializedName("languages")
    private List<Language> languagesList;
    @SerializedName("translations")
    private List<Translation> translationsList;
    @SerializedName("book_groups")
    private List<BookGroup> bookGroupList;
    @SerializedName("book_group_names")
    private List<BookGroupName> bookGroupNameList;
    @SerializedName("books")
    private List<Book> books;
    @SerializedName("book_names")
    private List<BookName> bookNamesList;

    public List<Language> getLanguagesList() {
        return languagesList;
    }

    public List<Translation> getTranslationsList() {
        return translationsList;
    }

    public List<BookGroup> getBookGroupList() {
        return bookGroupList;
    }

    public List<BookGroupName> getBookGroupNameList() {
        return bookGroupNameList;
    }

    public List<Book> getBooks() {
        return books;
    }

    public List<BookName> getBookNamesList() {
        return bookNamesList;
    }
}
