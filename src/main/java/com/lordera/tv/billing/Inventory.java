package com.lordera.tv.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * What the store says the user owns, and the prices of the SKUs asked for.
 */
public class Inventory {
    final Map<String, Purchase> mPurchases = new HashMap<>();
    final Map<String, String> mPrices = new HashMap<>();

    /** The owned purchase of this SKU, or null. */
    public Purchase getPurchase(String sku) { return mPurchases.get(sku); }

    /** The store's price of this SKU, or null when it gave none. */
    public String getPrice(String sku) { return mPrices.get(sku); }
}
