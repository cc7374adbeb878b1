/*
 * Binds the four views of BottomBarSettingsFragment from its inflated layout into the fragment's
 * fields and clears those fields again on unbind.
 */
package com.lordera.tv.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.lordera.tv.view.dragview.BoardView;

public class BottomBarSettingsFragment_ViewBinding implements Unbinder {
  private BottomBarSettingsFragment target;

  public BottomBarSettingsFragment_ViewBinding(BottomBarSettingsFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
    // type; the quoted field name goes into that error message.
    target.tvExplanation = Utils.findRequiredViewAsType(source, R.id.text_view_fast_access_panel_explanation, "field 'tvExplanation'", TextView.class);
    target.tvAvailableItems = Utils.findRequiredViewAsType(source, R.id.text_view_available_items, "field 'tvAvailableItems'", TextView.class);
    target.tvBottomMenuItems = Utils.findRequiredViewAsType(source, R.id.text_view_bottom_menu_items, "field 'tvBottomMenuItems'", TextView.class);
    target.mBoardView = Utils.findRequiredViewAsType(source, R.id.boardView, "field 'mBoardView'", BoardView.class);
  }

  @Override
  public void unbind() {
    BottomBarSettingsFragment target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExplanation = null;
    target.tvAvailableItems = null;
    target.tvBottomMenuItems = null;
    target.mBoardView = null;
  }
}
