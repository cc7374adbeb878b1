/*
 * Assigns the ticket fragment's two annotated view fields from the inflated layout by id, and
 * clears them again on unbind.
 */
package com.lordera.tv.actions.action2.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class Action2TicketFragment_ViewBinding implements Unbinder {
  private Action2TicketFragment target;

  public Action2TicketFragment_ViewBinding(Action2TicketFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // change fails at bind time.
    target.ticketsList = Utils.findRequiredViewAsType(source, R.id.ticketsList, "field 'ticketsList'", RecyclerView.class);
    target.tvActionTicketSentToEmailMsg = Utils.findRequiredViewAsType(source, R.id.tvActionTicketSentToEmailMsg, "field 'tvActionTicketSentToEmailMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    Action2TicketFragment target = this.target;
    // A second unbind throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketsList = null;
    target.tvActionTicketSentToEmailMsg = null;
  }
}
