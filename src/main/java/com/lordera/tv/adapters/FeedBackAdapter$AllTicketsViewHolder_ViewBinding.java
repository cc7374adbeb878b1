/*
 * Finds the date, title and description text views by id inside a ticket row and stores them in
 * the holder, then clears them again on unbind.
 */
package com.lordera.tv.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class FeedBackAdapter$AllTicketsViewHolder_ViewBinding implements Unbinder {
  private FeedBackAdapter.AllTicketsViewHolder target;

  public FeedBackAdapter$AllTicketsViewHolder_ViewBinding(FeedBackAdapter.AllTicketsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView; the quoted field name
    // appears in that error.
    target.ticketDate = Utils.findRequiredViewAsType(source, R.id.ticket_item_date, "field 'ticketDate'", TextView.class);
    target.ticketTitle = Utils.findRequiredViewAsType(source, R.id.ticket_item_title, "field 'ticketTitle'", TextView.class);
    target.ticketDescription = Utils.findRequiredViewAsType(source, R.id.ticket_item_description, "field 'ticketDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedBackAdapter.AllTicketsViewHolder target = this.target;
    // target is set to null before the fields are cleared, so a second unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketDate = null;
    target.ticketTitle = null;
    target.ticketDescription = null;
  }
}
