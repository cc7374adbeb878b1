// Stand-in for Crashlytics Answers (com.crashlytics.sdk.android:answers), because it is not served.
// Logged events go nowhere.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logPurchase(PurchaseEvent event) {
    }
}
