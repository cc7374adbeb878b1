/*
 * Connects ArchiveGroupsFragment's flipper, content layout and list fields to views in the
 * inflated layout, and clears them again on unbind.
 */
package com.lordera.tv.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class ArchiveGroupsFragment_ViewBinding implements Unbinder {
  private ArchiveGroupsFragment target;

  @UiThread
  public ArchiveGroupsFragment_ViewBinding(ArchiveGroupsFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id and checks its type; if the view is missing or of another
    // type, it fails with the quoted field name.
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.layout_switcher, "field 'viewFlipper'", ViewFlipper.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.group_content_layout, "field 'videoLayout'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.group_content_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveGroupsFragment target = this.target;
    // A second unbind throws, because the first one sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFlipper = null;
    target.videoLayout = null;
    target.recyclerView = null;
  }
}
