/*
 * Binds the four views of SubscriptionUniversityFragment by id into its fields and clears them
 * again on unbind.
 */
package com.lordera.tv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class SubscriptionUniversityFragment_ViewBinding implements Unbinder {
  private SubscriptionUniversityFragment target;

  public SubscriptionUniversityFragment_ViewBinding(SubscriptionUniversityFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, so a layout
    // without these ids fails at bind time.
    target.subDescription = Utils.findRequiredViewAsType(source, R.id.subscription_description, "field 'subDescription'", TextView.class);
    target.confidentialityPolicy = Utils.findRequiredViewAsType(source, R.id.confidentiality_policy, "field 'confidentialityPolicy'", TextView.class);
    target.subscriptionsList = Utils.findRequiredViewAsType(source, R.id.subscriptionsList, "field 'subscriptionsList'", RadioGroup.class);
    target.buyBtn = Utils.findRequiredViewAsType(source, R.id.buy_btn, "field 'buyBtn'", Button.class);
  }

  @Override
  public void unbind() {
    SubscriptionUniversityFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subDescription = null;
    target.confidentialityPolicy = null;
    target.subscriptionsList = null;
    target.buyBtn = null;
  }
}
