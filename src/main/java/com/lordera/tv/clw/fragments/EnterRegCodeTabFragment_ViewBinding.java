/*
 * Connects EnterRegCodeTabFragment's four view fields to views in an inflated layout and routes
 * clicks on the ticket button to onGetTicketBtnPressed. The constructor finds each view by id in
 * source. unbind sets the fields to null, removes the click listener and drops this object's own
 * references.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class EnterRegCodeTabFragment_ViewBinding implements Unbinder {
  private EnterRegCodeTabFragment target;

  /**
   * The button is kept here as well as in the fragment so that unbind can detach its listener
   * after the fragment field is cleared.
   */
  private View btnGetTicketView;

  @UiThread
  public EnterRegCodeTabFragment_ViewBinding(final EnterRegCodeTabFragment target, View source) {
    this.target = target;

    View view;
    target.explanations = Utils.findRequiredViewAsType(source, R.id.explanations, "field 'explanations'", TextView.class);
    target.regCodeTitle = Utils.findRequiredViewAsType(source, R.id.regCodeTitle, "field 'regCodeTitle'", TextView.class);
    target.regCode = Utils.findRequiredViewAsType(source, R.id.regCode, "field 'regCode'", MaterialEditText.class);
    // The button is looked up as a plain View first, so the same reference serves both the field
    // cast and the click listener.
    view = Utils.findRequiredView(source, R.id.btnGetTicket, "field 'btnGetTicket' and method 'onGetTicketBtnPressed'");
    target.btnGetTicket = Utils.castView(view, R.id.btnGetTicket, "field 'btnGetTicket'", Button.class);
    btnGetTicketView = view;
    // The debouncing listener filters rapid repeated taps before calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetTicketBtnPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterRegCodeTabFragment target = this.target;
    // After the first unbind target is null, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.explanations = null;
    target.regCodeTitle = null;
    target.regCode = null;
    target.btnGetTicket = null;

    btnGetTicketView.setOnClickListener(null);
    btnGetTicketView = null;
  }
}
