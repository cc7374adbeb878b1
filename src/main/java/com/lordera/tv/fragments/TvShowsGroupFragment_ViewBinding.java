/*
 * Connects the three view fields of TvShowsGroupFragment to views in the inflated layout, and sets
 * them back to null on unbind.
 */
package com.lordera.tv.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class TvShowsGroupFragment_ViewBinding implements Unbinder {
  private TvShowsGroupFragment target;

  /**
   * findRequiredViewAsType throws if a view is missing or has another type, so the layout must
   * contain all three ids.
   */
  public TvShowsGroupFragment_ViewBinding(TvShowsGroupFragment target, View source) {
    this.target = target;

    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.layout_switcher, "field 'viewSwitcher'", ViewFlipper.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.group_content_layout, "field 'videoLayout'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.group_content_rv, "field 'recyclerView'", RecyclerView.class);
  }

  /**
   * Works once only; a second call throws because target is already null. Nulling viewSwitcher is
   * what makes flipLayoutTo return early afterwards.
   */
  @Override
  public void unbind() {
    TvShowsGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSwitcher = null;
    target.videoLayout = null;
    target.recyclerView = null;
  }
}
