package com.lordera.tv.utils;

import android.graphics.Typeface;

import com.lordera.tv.App;
import com.lordera.tv.models.bible.FontItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fonts and text sizes the Bible reader offers. Fonts are chosen by id and sizes by code, the index
 * into getFontSizes().
 */
public class FontListHelper {

    private static final List<Integer> FONT_SIZES = Arrays.asList(14, 16, 18, 20, 22);
    private static final List<FontItem> FONT_ITEMS = new ArrayList<>();

    /**
     * Builds the font list from the typefaces App has loaded; a repeated call rebuilds it.
     */
    public static void fillItems() {
        App app = App.getInstance();
        FONT_ITEMS.clear();
        FONT_ITEMS.add(new FontItem(0, "Roboto", app.fontRoboto));
        FONT_ITEMS.add(new FontItem(1, "Roboto Slab", app.fontRobotoSlab));
        FONT_ITEMS.add(new FontItem(2, "Helvetica", app.fontHelveticaRegular));
        FONT_ITEMS.add(new FontItem(3, "Helvetica Bold", app.fontHelveticaBold));
    }

    public static List<FontItem> getFontItems() {
        return FONT_ITEMS;
    }

    /**
     * An unknown id gives the first font, Roboto.
     */
    public static Typeface getTypefaceById(int id) {
        for (FontItem item : FONT_ITEMS) {
            if (item.getId() == id) return item.getTypeface();
        }
        return App.getInstance().fontRoboto;
    }

    public static List<Integer> getFontSizes() {
        return FONT_SIZES;
    }

    public static Integer getFontSizeByCode(int code) {
        return FONT_SIZES.get(code);
    }

    /**
     * A size not in the list gives code 0.
     */
    public static int getFontCodeBySize(Integer size) {
        return Math.max(FONT_SIZES.indexOf(size), 0);
    }
}
