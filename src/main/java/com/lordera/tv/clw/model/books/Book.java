package com.lordera.tv.clw.model.books;

import java.util.ArrayList;
import java.util.List;

/**
 * A book as cached on the device: its full and preview contents, one per language. Books are the
 * same when their ids are, so a cached copy matches the one received again.
 */
public class Book {

    private int id;
    private String purchaseName;
    private boolean isBought;
    private List<Content> full = new ArrayList<>();
    private List<Content> preview = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPurchaseName() {
        return purchaseName;
    }

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
    }

    public boolean isBought() {
        return isBought;
    }

    public void setBought(boolean bought) {
        isBought = bought;
    }

    public List<Content> getFull() {
        return full;
    }

    public List<Content> getPreview() {
        return preview;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Book && ((Book) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
