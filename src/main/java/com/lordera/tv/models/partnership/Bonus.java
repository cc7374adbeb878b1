/*
 * Pairs a SKU with its cost, which is looked up from BonusConstants once, when the object is
 * built.
 */
package com.lordera.tv.models.partnership;

import com.lordera.tv.billing.BonusConstants;

public class Bonus {
    private String sku;
    private int cost;

    public Bonus(String sku) {
        this.sku = sku;
        this.cost = BonusConstants.getBonusCostBySKU(sku);
    }
}
