/*
 * Owns two billing objects, a BillingCore and a UniversityBillingCore, for every activity built on
 * it. It initializes them once the app is online and releases them in onDestroy. Initialization is
 * tried in onCreate and retried in each onResume until it has succeeded once. From onResume until
 * onStop, a local receiver listens for EVENT_SUBSCRIPTION and shows the subscription-period dialog
 * to users who are not subscribed, one dialog at a time. Activity results go first to the plain
 * billing helper, then to the university helper, and only otherwise to the superclass, while the
 * IBillingOperation callbacks are left empty for subclasses to override.
 */
package com.lordera.tv.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lordera.tv.App;
import com.lordera.tv.billing.BillingCore;
import com.lordera.tv.billing.Purchase;
import com.lordera.tv.billing.UniversityBillingCore;
import com.lordera.tv.fragments.ChoseSubscriptionPeriodDialogFragment;
import com.lordera.tv.interfaces.IBillingOperation;

public abstract class BaseBillingActivity extends BaseMainActivity implements IBillingOperation {

    /**
     * Action of the local broadcast that triggers the offer; onResume builds its filter from this
     * non-final static, so changing it changes what later registrations match.
     */
    public static String EVENT_SUBSCRIPTION = "EVENT_SUBSCRIPTION";
    public BillingCore billing;
    public UniversityBillingCore universityBilling;
    /**
     * When false, the receiver drops every subscription event, so no dialog is shown.
     */
    public boolean isDialogMustBeShown = true;
    /**
     * The activity's own belief that the dialog is on screen; it is refreshed from the fragment
     * manager before use, so a dialog the user dismissed does not block the next offer.
     */
    private boolean isDialogVisible = false;
    /**
     * Set once both objects have been initialized, so onResume does not call init a second time.
     */
    private boolean isBillingInitialized = false;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isDialogMustBeShown) {
                return;
            }

            // Offline events are dropped, so no offer is shown without connectivity.
            if (!App.getInstance().isOnline()) {
                return;
            }
            // react only to subscription events
            if (intent.getAction().equals(EVENT_SUBSCRIPTION)) {
                if (isDialogVisible) {
                    // The offer shown before stays visible until the user closes it
                    isDialogVisible = getSupportFragmentManager().findFragmentByTag("CHOSE_SUBSCRIPTION_DIALOG_TAG") != null;
                }
                // isSubscribed is read at event time, so the offer stops as soon as App reports a
                // subscription.
                if (!isDialogVisible && !App.getInstance().isSubscribed) {
                    isDialogVisible = true;
                    new ChoseSubscriptionPeriodDialogFragment().show(getSupportFragmentManager().beginTransaction(), "CHOSE_SUBSCRIPTION_DIALOG_TAG");
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both objects are created even when offline, so onDestroy and onActivityResult have
        // non-null references; only init waits for connectivity.
        billing = new BillingCore();
        universityBilling = new UniversityBillingCore();
        if (App.getInstance().isOnline()) {
            billing.init(this);
            universityBilling.init(this);
            isBillingInitialized = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter(EVENT_SUBSCRIPTION));

        // Covers a device that came online after onCreate ran offline.
        if (App.getInstance().isOnline() && !isBillingInitialized) {
            billing.init(this);
            universityBilling.init(this);
            isBillingInitialized = true;
        }
    }

    @Override
    protected void onStop() {
        // Because unregistering happens in onStop, not onPause, events that arrive while the
        // activity is paused but still started are handled.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billing != null) billing.finish();
        if (universityBilling != null) universityBilling.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(BillingCore.Companion.getTAG(), "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        Log.d(UniversityBillingCore.Companion.getTAG(), "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Before init the helpers may be null; in that case the method returns here and
        // super.onActivityResult is not called for any request.
        if (billing.getHelper() == null || universityBilling.getHelper() == null) return;
        // Pass on the activity result to the helper for handling
        if (billing.getHelper().handleActivityResult(requestCode, resultCode, data)) {
            Log.d(BillingCore.Companion.getTAG(), "onActivityResult handled by IABUtil.\n");
        } else if (universityBilling.getHelper().handleActivityResult(requestCode, resultCode, data)) {
            Log.d(UniversityBillingCore.Companion.getTAG(), "onActivityResult handled by clw IABUtil.\n");

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPurchaseFinished(Purchase purchase) {
    }

    @Override
    public void onCheckSubscription(boolean isValid, String subscriptionType, Purchase purchase) {
    }

    @Override
    public void onUniversityPurchaseFinished(Purchase purchase) {
    }

    @Override
    public void onCheckUniversitySubscription(boolean isValid, String subscriptionType, Purchase purchase) {
    }

    @Override
    public void onBookBought(Purchase purchase) {
    }

    @Override
    public void onBonusesBought(Purchase purchase) {
    }
}
