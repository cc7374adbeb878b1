/*
 * Holds a purchases reply: the purchase objects plus total and available bonus counts.
 */
package com.lordera.tv.clw.model.billing;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ua.brirabex.authlib.models.UserPurchase;

public class UserPurchaseList {

    /**
     * Left null if the reply has no objects key.
     */
    @SerializedName("objects")
    public ArrayList<UserPurchase> purchases;

    /**
     * The 0 initializers survive when the bonus keys are absent, because Gson builds the object
     * through its implicit no-argument constructor before filling fields.
     */
    @SerializedName("bonus_total")
    private int totalBonuses = 0;
    @SerializedName("bonus_available")
    private int availableBonuses = 0;

    public ArrayList<UserPurchase> getPurchases() {
        return purchases;
    }

    public void setPurchases(ArrayList<UserPurchase> purchases) {
        this.purchases = purchases;
    }

    public int getTotalBonuses() {
        return totalBonuses;
    }

    public void setTotalBonuses(int totalBonuses) {
        this.totalBonuses = totalBonuses;
    }

    public int getAvailableBonuses() {
        return availableBonuses;
    }

    public void setAvailableBonuses(int availableBonuses) {
        this.availableBonuses = availableBonuses;
    }
}
