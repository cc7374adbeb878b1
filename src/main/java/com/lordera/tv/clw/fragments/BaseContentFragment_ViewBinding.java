/*
 * Connects BaseContentFragment's refresh layout, no-data title, recycler view, progress bar and
 * fast scroller fields to views looked up by id. It throws if any required view is missing from
 * the layout. unbind nulls all five fields and throws if the bindings were already cleared.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.lordera.tv.clw.views.fastscroll.FastScroller;

public class BaseContentFragment_ViewBinding implements Unbinder {
  private BaseContentFragment target;

  @UiThread
  public BaseContentFragment_ViewBinding(BaseContentFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.noDataTitle = Utils.findRequiredViewAsType(source, R.id.no_data_title, "field 'noDataTitle'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rv'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'progressBar'", ProgressBar.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'fastScroller'", FastScroller.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseContentFragment target = this.target;
    // The target is cleared before the fields, so any later unbind fails here instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.noDataTitle = null;
    target.rv = null;
    target.progressBar = null;
    target.fastScroller = null;
  }
}
