package com.lordera.tv.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lordera.tv.R;
import com.lordera.tv.activities.BaseBillingActivity;
import com.lordera.tv.billing.BillingCore;
import com.lordera.tv.billing.Subscription;

import java.util.List;

/**
 * Lists the subscription periods of the host's billing, with their prices, and starts the purchase
 * of the one tapped. The host must be a BaseBillingActivity.
 */
public class ChoseSubscriptionPeriodDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BaseBillingActivity host = (BaseBillingActivity) getActivity();
        final List<Subscription> subscriptions = host.billing.getSubscriptions().getSubscriptions();
        String[] periods = new String[subscriptions.size()];
        for (int i = 0; i < periods.length; i++) {
            Subscription subscription = subscriptions.get(i);
            // Same entry text as on the subscription screen: the price only when there is one.
            if (subscription.getPrice() != null && !subscription.getPrice().isEmpty()) {
                periods[i] = subscription.getTitle() + " - " + subscription.getPrice();
            } else {
                periods[i] = subscription.getTitle();
            }
        }

        return new AlertDialog.Builder(host)
                .setTitle(getString(R.string.drawer_subscription_title))
                .setNegativeButton(getString(R.string.btn_cancel), null)
                .setItems(periods, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // An existing subscriber only sees a toast, as on the subscription screen.
                        if (BillingCore.Companion.isSubscribed()) {
                            Toast.makeText(host, host.getString(R.string.subscription_already_bought), Toast.LENGTH_LONG).show();
                        } else {
                            host.billing.inventoryAndUpgradeApp(subscriptions.get(which).getSku());
                        }
                    }
                })
                .create();
    }
}
