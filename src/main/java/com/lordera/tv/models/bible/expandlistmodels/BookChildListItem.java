package com.lordera.tv.models.bible.expandlistmodels;

import java.io.Serializable;

/**
 * Row of the expandable book list. A child row also carries its group's name and id.
 */
public class BookChildListItem implements Serializable {
    private String parentName;
    private String name;
    private int id;
    private int parentId;

    public BookChildListItem(String parentName, String name, int id, int parentId) {
        this.parentName = parentName;
        this.name = name;
        this.id = id;
        this.parentId = parentId;
    }

    public BookChildListItem(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }
}
