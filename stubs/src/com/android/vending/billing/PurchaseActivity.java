// Stand-in for Google Play's purchase screen (in the Play Store app, which cannot be had here). It
// shows nothing and answers at once through its activity result, with the extras Play's in-app
// billing v3 uses: unpaid, the purchase ends not completed (RESULT_CANCELED); paid (set by tests
// only, see InAppBillingService), it hands back the purchase data and its signature.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent answer = InAppBillingService.connect(this).buy(request.getStringExtra("sku"),
                request.getStringExtra("type"), request.getStringExtra("developerPayload"));
        if (answer != null) {
            setResult(RESULT_OK, answer);
        } else {
            setResult(RESULT_CANCELED, new Intent().putExtra(InAppBillingService.RESPONSE_CODE, InAppBillingService.RESULT_USER_CANCELED));
        }
        finish();
    }
}
