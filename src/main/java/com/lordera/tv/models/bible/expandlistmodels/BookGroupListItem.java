/*
 * A group entry of an expandable book list that is itself a BookChildListItem and also carries its
 * child entries.
 */
package com.lordera.tv.models.bible.expandlistmodels;

import java.util.ArrayList;

public class BookGroupListItem extends BookChildListItem {
    /**
     * Stays null until setChildListItems is called, because the constructor does not create it.
     */
    private ArrayList<BookChildListItem> childListItems;

    public BookGroupListItem(String title, int id) {
        super(title, id);
    }

    public ArrayList<BookChildListItem> getChildListItems() {
        return childListItems;
    }

    public void setChildListItems(ArrayList<BookChildListItem> childListItems) {
        this.childListItems = childListItems;
    }
}
