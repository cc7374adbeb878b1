/*
 * Copies views from an inflated layout into the fourteen TextView fields of
 * Action2PagePaymentInstruction and later clears them. The constructor does all the lookups at
 * once, so constructing it is what binds the fragment. unbind releases the references and may run
 * only once per instance.
 */
package com.lordera.tv.actions.action2.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class Action2PagePaymentInstruction_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private Action2PagePaymentInstruction target;

  public Action2PagePaymentInstruction_ViewBinding(Action2PagePaymentInstruction target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing or the view is not a
    // TextView. The quoted string names the field in that error.
    target.tvAction2PaymentHintTitle = Utils.findRequiredViewAsType(source, R.id.tvAction2PaymentHintTitle, "field 'tvAction2PaymentHintTitle'", TextView.class);
    target.tvAction2PaymentAllConditions = Utils.findRequiredViewAsType(source, R.id.tvAction2PaymentAllConditions, "field 'tvAction2PaymentAllConditions'", TextView.class);
    target.tvAction2PaymentSubscribeTitle = Utils.findRequiredViewAsType(source, R.id.tvAction2PaymentSubscribeTitle, "field 'tvAction2PaymentSubscribeTitle'", TextView.class);
    target.tvAction2underGuideText1 = Utils.findRequiredViewAsType(source, R.id.tvAction2underGuideText1, "field 'tvAction2underGuideText1'", TextView.class);
    target.tvAction2PaymentMethodTitle = Utils.findRequiredViewAsType(source, R.id.tvAction2PaymentMethodTitle, "field 'tvAction2PaymentMethodTitle'", TextView.class);
    target.tvAction2underGuide2Text = Utils.findRequiredViewAsType(source, R.id.tvAction2underGuide2Text, "field 'tvAction2underGuide2Text'", TextView.class);
    target.tvAction2PaymentCardInfoTitle = Utils.findRequiredViewAsType(source, R.id.tvAction2PaymentCardInfoTitle, "field 'tvAction2PaymentCardInfoTitle'", TextView.class);
    target.tvAction2underGuide3Text = Utils.findRequiredViewAsType(source, R.id.tvAction2underGuide3Text, "field 'tvAction2underGuide3Text'", TextView.class);
    target.tvAction2PaymentTransferTitle = Utils.findRequiredViewAsType(source, R.id.tvAction2PaymentTransferTitle, "field 'tvAction2PaymentTransferTitle'", TextView.class);
    target.tvAction2underGuide4Text = Utils.findRequiredViewAsType(source, R.id.tvAction2underGuide4Text, "field 'tvAction2underGuide4Text'", TextView.class);
    target.tvAction2Number1 = Utils.findRequiredViewAsType(source, R.id.tvAction2Number1, "field 'tvAction2Number1'", TextView.class);
    target.tvAction2Number2 = Utils.findRequiredViewAsType(source, R.id.tvAction2Number2, "field 'tvAction2Number2'", TextView.class);
    target.tvAction2Number3 = Utils.findRequiredViewAsType(source, R.id.tvAction2Number3, "field 'tvAction2Number3'", TextView.class);
    target.tvAction2Number4 = Utils.findRequiredViewAsType(source, R.id.tvAction2Number4, "field 'tvAction2Number4'", TextView.class);
  }

  @Override
  public void unbind() {
    Action2PagePaymentInstruction target = this.target;
    // A second call throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the old views, so that hierarchy is
    // not kept alive through the fragment.
    target.tvAction2PaymentHintTitle = null;
    target.tvAction2PaymentAllConditions = null;
    target.tvAction2PaymentSubscribeTitle = null;
    target.tvAction2underGuideText1 = null;
    target.tvAction2PaymentMethodTitle = null;
    target.tvAction2underGuide2Text = null;
    target.tvAction2PaymentCardInfoTitle = null;
    target.tvAction2underGuide3Text = null;
    target.tvAction2PaymentTransferTitle = null;
    target.tvAction2underGuide4Text = null;
    target.tvAction2Number1 = null;
    target.tvAction2Number2 = null;
    target.tvAction2Number3 = null;
    target.tvAction2Number4 = null;
  }
}
