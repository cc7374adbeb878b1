// Stand-in for Crashlytics Answers' PurchaseEvent, because Answers is not served.
package com.crashlytics.android.answers;

public class PurchaseEvent {
    public PurchaseEvent putItemName(String itemName) {
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        return this;
    }
}
