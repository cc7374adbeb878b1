package com.lordera.tv.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

/**
 * Binds the single view of AllFeedBacksFragment by id. unbind() clears it and may run only once.
 */
public class AllFeedBacksFragment_ViewBinding implements Unbinder {
  private AllFeedBacksFragment target;

  public AllFeedBacksFragment_ViewBinding(AllFeedBacksFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.all_tickets_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AllFeedBacksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
