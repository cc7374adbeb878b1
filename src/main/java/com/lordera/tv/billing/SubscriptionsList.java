/*
 * Builds a fixed catalogue of four plans, in the order 1, 3, 6 and 12 months. Callers can take the
 * plans themselves, collect their product IDs in the same order, or find one plan by its ID. Each
 * instance creates its own Subscription objects, so prices set on them stay with that instance.
 */
package com.lordera.tv.billing;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionsList {

    static final String SKU_SUBSCRIPTION_1_MONTH = "subscription_1_month";
    static final String SKU_SUBSCRIPTION_3_MONTH = "subscription_3_month";
    static final String SKU_SUBSCRIPTION_6_MONTH = "subscription_6_month";
    static final String SKU_SUBSCRIPTION_12_MONTH = "subscription_12_month";
    static final String SKU_SUBSCRIPTION_CLOUD_1_MONTH = "subscription_cloud_1_month";

    private List<Subscription> subscriptions;

    public SubscriptionsList() {
        this.subscriptions = new ArrayList<>(4);
        subscriptions.add(new Subscription(SKU_SUBSCRIPTION_1_MONTH, 1));
        subscriptions.add(new Subscription(SKU_SUBSCRIPTION_3_MONTH, 3));
        subscriptions.add(new Subscription(SKU_SUBSCRIPTION_6_MONTH, 6));
        subscriptions.add(new Subscription(SKU_SUBSCRIPTION_12_MONTH, 12));

    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }

    /**
     * Returns a fresh list in the order the plans were added, so index i of the IDs matches index
     * i of getSubscriptions().
     */
    public List<String> getSKUs(){
        List<String> list = new ArrayList<>(subscriptions.size());
        for(Subscription s: subscriptions){
            list.add(s.getSku());
        }
        return list;
    }

    /**
     * Does a linear search for an exact, case-sensitive match. It returns null when no plan has
     * the ID, including when subSKU is null.
     */
    public Subscription getSubscriptionBySKU(String subSKU){
        for(Subscription s: subscriptions){
            if(s.getSku().equals(subSKU)){
                return s;
            }
        }
        return null;
    }

    public int getSubscriptionsAmount(){
        return subscriptions.size();
    }
}
