package com.lordera.tv.models.bible;

import java.io.Serializable;

/**
 * One verse found by the local search, with the names of its book and translation.
 */
public class SearchResult implements Serializable {
    private int id;
    private int bookId;
    private int parentBookId;
    private String bookName;
    private int chapter;
    private int row;
    private int translationId;
    private String translationName;
    private String text;

    public SearchResult(int id, int bookId, int parentBookId, String bookName, int chapter, int row,
                        int translationId, String translationName, String text) {
        this.id = id;
        this.bookId = bookId;
        this.parentBookId = parentBookId;
        this.bookName = bookName;
        this.chapter = chapter;
        this.row = row;
        this.translationId = translationId;
        this.translationName = translationName;
        this.text = text;
    }

    public int getBookId() {
        return bookId;
    }

    public int getParentBookId() {
        return parentBookId;
    }

    public String getBookName() {
        return bookName;
    }

    public int getChapter() {
        return chapter;
    }

    public int getRow() {
        return row;
    }

    public int getTranslationId() {
        return translationId;
    }

    public String getTranslationName() {
        return translationName;
    }

    public String getText() {
        return text;
    }
}
