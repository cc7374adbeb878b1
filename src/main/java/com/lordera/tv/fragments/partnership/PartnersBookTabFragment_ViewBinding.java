/*
 * Binds the partners-book tab's ViewFlipper, comments RecyclerView and ProgressBar into a
 * PartnersBookTabFragment when constructed, and nulls those fields again on unbind.
 * Utils.findRequiredViewAsType throws if an id is missing from the inflated layout or has the
 * wrong view type, so the layout must contain all three.
 */
package com.lordera.tv.fragments.partnership;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class PartnersBookTabFragment_ViewBinding implements Unbinder {
  private PartnersBookTabFragment target;

  public PartnersBookTabFragment_ViewBinding(PartnersBookTabFragment target, View source) {
    this.target = target;

    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'viewFlipper'", ViewFlipper.class);
    target.commentsRv = Utils.findRequiredViewAsType(source, R.id.comments, "field 'commentsRv'", RecyclerView.class);
    target.loadData = Utils.findRequiredViewAsType(source, R.id.loaddata, "field 'loadData'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PartnersBookTabFragment target = this.target;
    // Unbinding can happen only once: target is nulled on the first call, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFlipper = null;
    target.commentsRv = null;
    target.loadData = null;
  }
}
