/*
 * Binds the ticketProgressBar of CollegeTicketTabFragment to its view by id, failing if that view
 * is absent. unbind sets the field to null and throws when called again; that null is what
 * showCurrentFragment checks before hiding the bar.
 */
package com.lordera.tv.fragments.college;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class CollegeTicketTabFragment_ViewBinding implements Unbinder {
  private CollegeTicketTabFragment target;

  public CollegeTicketTabFragment_ViewBinding(CollegeTicketTabFragment target, View source) {
    this.target = target;

    target.ticketProgressBar = Utils.findRequiredViewAsType(source, R.id.ticketProgressBar, "field 'ticketProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CollegeTicketTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketProgressBar = null;
  }
}
