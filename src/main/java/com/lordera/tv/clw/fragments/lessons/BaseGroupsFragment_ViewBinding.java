/*
 * Binds BaseGroupsFragment's view fields to the views in its inflated layout. The constructor
 * looks up each required view by id and checks its type, failing if one is absent. unbind sets the
 * fields back to null and drops the target, so a second unbind throws IllegalStateException.
 */
package com.lordera.tv.clw.fragments.lessons;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class BaseGroupsFragment_ViewBinding implements Unbinder {
  private BaseGroupsFragment target;

  public BaseGroupsFragment_ViewBinding(BaseGroupsFragment target, View source) {
    this.target = target;

    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.layout_switcher, "field 'viewSwitcher'", ViewFlipper.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.group_content_layout, "field 'videoLayout'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.group_content_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseGroupsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSwitcher = null;
    target.videoLayout = null;
    target.recyclerView = null;
  }
}
