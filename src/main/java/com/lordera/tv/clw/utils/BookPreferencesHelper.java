package com.lordera.tv.clw.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the purchase names (SKUs) of the bought books. books holds what loadSettings last read.
 */
public class BookPreferencesHelper {

    private static final String PREFERENCES_NAME = "BOOK_PURCHASES";
    private static final String PURCHASES_KEY = "PURCHASES";

    public static List<String> books = new ArrayList<>();

    public static void savePurchase(Context context, String sku) {
        // The stored set must not be changed in place, so a copy is written back.
        Set<String> purchases = new HashSet<>(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getStringSet(PURCHASES_KEY, new HashSet<String>()));
        purchases.add(sku);
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putStringSet(PURCHASES_KEY, purchases).apply();
    }

    public static void loadSettings(Context context) {
        books = new ArrayList<>(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getStringSet(PURCHASES_KEY, new HashSet<String>()));
    }
}
