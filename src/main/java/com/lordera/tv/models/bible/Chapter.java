package com.lordera.tv.models.bible;

import java.io.Serializable;

/**
 * One verse (row) of a chapter in one translation, as read from the local store.
 */
public class Chapter implements Serializable {
    private int id;
    private int bookId;
    private int chapter;
    private int row;
    private int translationId;
    private String text;

    public Chapter() {
    }

    public Chapter(int id, int bookId, int chapter, int row, int translationId, String text) {
        this.id = id;
        this.bookId = bookId;
        this.chapter = chapter;
        this.row = row;
        this.translationId = translationId;
        this.text = text;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public int getRow() {
        return row;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
