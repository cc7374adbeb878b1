/*
 * Mutable public-field record for a saved book, indexed by book position and translation position.
 */
package com.lordera.tv.clw.model.books;

public class SavedBookInfo {
    public int positionBook;
    public int postionTranslation;
    public boolean isFull;
    public String title;
    public String size;
    public boolean isDeleting;
    public boolean isBook;
    public String uri;

    /**
     * Sets only five fields, so isBook, isDeleting and uri keep false, false and null until
     * assigned.
     */
    public SavedBookInfo(int positionBook, int posTranslation, boolean isFull, String title, String size)
    {
        this.positionBook=positionBook;
        this.postionTranslation=posTranslation;
        this.isFull=isFull;
        this.title = title;
        this.size=size;
    }

    public SavedBookInfo()
    {
    }

    /**
     * Reads the same public isBook field that callers can also access directly.
     */
    public boolean getisBook()
    {
        return isBook;
    }

}
