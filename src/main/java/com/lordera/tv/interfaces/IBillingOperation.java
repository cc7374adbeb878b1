/*
 * Callbacks for billing results. The subscription checks report the status, the subscription id
 * and the purchase for regular and university plans. The rest report finished purchases of
 * subscriptions, books and bonuses.
 */
package com.lordera.tv.interfaces;

import com.lordera.tv.billing.Purchase;

public interface IBillingOperation {

    void onCheckSubscription(boolean isSubscribed, String subscription, Purchase purchase);

    void onCheckUniversitySubscription(boolean isSubscribed, String subscription, Purchase purchase);

    void onPurchaseFinished(Purchase purchase);

    void onUniversityPurchaseFinished(Purchase purchase);

    void onBookBought(Purchase purchase);

    void onBonusesBought(Purchase purchase);
}
