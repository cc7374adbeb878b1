package com.android.vending.billing;

/** Test-only access to the store stand-in: only tests may make purchases complete. */
public final class StoreAccess {
    private StoreAccess() {}

    public static void setPaid(boolean paid) {
        InAppBillingService.paid = paid;
    }

    public static void setPrice(String sku, String price) {
        InAppBillingService.prices.put(sku, price);
    }
}
