/*
 * Leaf entry of the expandable book list; both constructors only forward their arguments to
 * BookChildListItem.
 */
package com.lordera.tv.models.bible.expandlistmodels;

public class BookItem extends BookChildListItem {
    public BookItem(String title, String description, int id, int bookId) {
        super(title, description, id, bookId);
    }

    public BookItem(String title, int id) {
        super(title, id);
    }
}
