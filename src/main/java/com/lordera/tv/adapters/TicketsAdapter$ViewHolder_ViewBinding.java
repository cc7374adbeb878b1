/*
 * Connects the five text fields of a TicketsAdapter.ViewHolder to the views with matching ids in
 * the ticket row, and clears them all on unbind. Each lookup is required, so a row layout missing
 * any of the ids fails while the holder is built. unbind works once; a second call throws since
 * the target is already null.
 */
package com.lordera.tv.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class TicketsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TicketsAdapter.ViewHolder target;

  @UiThread
  public TicketsAdapter$ViewHolder_ViewBinding(TicketsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userSurname = Utils.findRequiredViewAsType(source, R.id.userSurname, "field 'userSurname'", TextView.class);
    // The email and phone fields are bound to the userEmail and userPhone ids, which differ from
    // the field names.
    target.tvActionUserEmail = Utils.findRequiredViewAsType(source, R.id.userEmail, "field 'tvActionUserEmail'", TextView.class);
    target.tvActionUserPhone = Utils.findRequiredViewAsType(source, R.id.userPhone, "field 'tvActionUserPhone'", TextView.class);
    target.tvActionTicketNumber = Utils.findRequiredViewAsType(source, R.id.tvActionTicketNumber, "field 'tvActionTicketNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.userSurname = null;
    target.tvActionUserEmail = null;
    target.tvActionUserPhone = null;
    target.tvActionTicketNumber = null;
  }
}
