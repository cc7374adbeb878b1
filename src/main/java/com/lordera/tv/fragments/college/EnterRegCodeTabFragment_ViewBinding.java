/*
 * Connects EnterRegCodeTabFragment to its inflated layout. The constructor fills the fragment's
 * four view fields and routes button clicks to onGetTicketBtnPressed. unbind undoes this by
 * nulling the fields and removing the listener.
 */
package com.lordera.tv.fragments.college;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class EnterRegCodeTabFragment_ViewBinding implements Unbinder {
  private EnterRegCodeTabFragment target;

  /**
   * The button view is kept separately so unbind can detach the click listener after the
   * fragment's field is cleared.
   */
  private View btnGetTicketView;

  public EnterRegCodeTabFragment_ViewBinding(final EnterRegCodeTabFragment target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field when the layout lacks the id or
    // holds the wrong view type.
    target.explanationsWebView = Utils.findRequiredViewAsType(source, R.id.explanationsWebView, "field 'explanationsWebView'", WebView.class);
    target.regCodeTitle = Utils.findRequiredViewAsType(source, R.id.regCodeTitle, "field 'regCodeTitle'", TextView.class);
    target.regCode = Utils.findRequiredViewAsType(source, R.id.regCode, "field 'regCode'", MaterialEditText.class);
    View view = Utils.findRequiredView(source, R.id.btnGetTicket, "field 'btnGetTicket' and method 'onGetTicketBtnPressed'");
    target.btnGetTicket = Utils.castView(view, R.id.btnGetTicket, "field 'btnGetTicket'", Button.class);
    btnGetTicketView = view;
    // The debouncing listener filters out rapid repeated clicks before calling the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetTicketBtnPressed();
      }
    });
  }

  @Override
  public void unbind() {
    EnterRegCodeTabFragment target = this.target;
    // A second unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.explanationsWebView = null;
    target.regCodeTitle = null;
    target.regCode = null;
    target.btnGetTicket = null;

    btnGetTicketView.setOnClickListener(null);
    btnGetTicketView = null;
  }
}
