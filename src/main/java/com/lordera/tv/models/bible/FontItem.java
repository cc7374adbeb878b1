package com.lordera.tv.models.bible;

import android.graphics.Typeface;

public class FontItem {
    private int id;
    private String name;
    private Typeface typeface;

    public FontItem(int id, String name, Typeface typeface) {
        this.id = id;
        this.name = name;
        this.typeface = typeface;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
