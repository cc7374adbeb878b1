/*
 * Attaches the fragment's four view fields to views looked up by id in the inflated layout, and
 * clears them on unbind. Each lookup is required and is cast to the field's type.
 */
package com.lordera.tv.university.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.lordera.tv.clw.views.fastscroll.FastScroller;

public class MotivationPicturesFragment_ViewBinding implements Unbinder {
  private MotivationPicturesFragment target;

  public MotivationPicturesFragment_ViewBinding(MotivationPicturesFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'fastScroller'", FastScroller.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.no_data_title, "field 'noDataText'", TextView.class);
  }

  @Override
  public void unbind() {
    MotivationPicturesFragment target = this.target;
    // target is nulled before the fields, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.fastScroller = null;
    target.noDataText = null;
  }
}
