/*
 * Describes one subscription plan: a product ID, a month count set at construction, and a display
 * price that starts as an empty string until setPrice fills it in.
 */
package com.lordera.tv.billing;

import com.lordera.tv.App;
import com.lordera.tv.R;

public class Subscription {

    private String sku;
    private String price;
    private int month;

    public Subscription(String sku, int month) {
        this.sku = sku;
        this.price = "";
        this.month = month;
    }
    /**
     * Looks up a localized title through the application context only for 1, 3, 6 or 12 months;
     * any other count, such as 2, returns an empty string.
     */
    public String getTitle(){
        switch (month){
            case 1: return App.getInstance().getApplicationContext().getString(R.string.subscription_1_month);
            case 3: return App.getInstance().getApplicationContext().getString(R.string.subscription_3_month);
            case 6: return App.getInstance().getApplicationContext().getString(R.string.subscription_6_month);
            case 12: return App.getInstance().getApplicationContext().getString(R.string.subscription_12_month);
            default: return "";
        }

    }
    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
