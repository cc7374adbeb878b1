/*
 * Uses the same lookup pattern as SubscriptionsList, but its catalogue holds only a single
 * one-month plan under its own product ID. Callers can list the plan, collect its ID, or find it
 * by ID.
 */
package com.lordera.tv.billing;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionsUniversityList {

    static final String SKU_SUBSCRIPTION_UNIVERSITY_1_MONTH = "subscription_1_month_cloud";

    private List<Subscription> subscriptions;

    public SubscriptionsUniversityList() {
        this.subscriptions = new ArrayList<>(1);
        subscriptions.add(new Subscription(SKU_SUBSCRIPTION_UNIVERSITY_1_MONTH, 1));
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }
    /**
     * Builds a new list on each call; with only the one plan added in the constructor, it holds a
     * single ID.
     */
    public List<String> getSKUs(){
        List<String> list = new ArrayList<>(subscriptions.size());
        for(Subscription s: subscriptions){
            list.add(s.getSku());
        }
        return list;
    }

    /**
     * Returns the single plan only on an exact ID match; otherwise it returns null.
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
