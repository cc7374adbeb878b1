/*
 * Connects SubscriptionFragment to its layout. The constructor finds each required view by id,
 * casts it to the declared type and stores it in the fragment's field, and unbind clears those
 * fields. No click handlers are wired here, since the buy button and policy text get their
 * listeners in the fragment itself. A second unbind throws IllegalStateException.
 */
package com.lordera.tv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class SubscriptionFragment_ViewBinding implements Unbinder {
    private SubscriptionFragment target;

    public SubscriptionFragment_ViewBinding(SubscriptionFragment target, View source) {
        this.target = target;

        target.subDescription = Utils.findRequiredViewAsType(source, R.id.subscription_description, "field 'subDescription'", TextView.class);
        target.trialPeriodDescription = Utils.findRequiredViewAsType(source, R.id.test_subscription_description, "field 'trialPeriodDescription'", TextView.class);
        target.confidentialityPolicy = Utils.findRequiredViewAsType(source, R.id.confidentiality_policy, "field 'confidentialityPolicy'", TextView.class);
        target.subscriptionsList = Utils.findRequiredViewAsType(source, R.id.subscriptionsList, "field 'subscriptionsList'", RadioGroup.class);
        target.buyBtn = Utils.findRequiredViewAsType(source, R.id.buy_btn, "field 'buyBtn'", Button.class);
    }

    @Override
    public void unbind() {
        SubscriptionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.subDescription = null;
        target.trialPeriodDescription = null;
        target.confidentialityPolicy = null;
        target.subscriptionsList = null;
        target.buyBtn = null;
    }
}
