/*
 * Binds and releases MainFragment's five annotated view fields. The constructor looks each one up
 * by id in the inflated view and casts it, and unbind sets them all back to null.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.lordera.tv.clw.views.fastscroll.FastScroller;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Each lookup is required: findRequiredViewAsType throws if the id is missing or the view has
   * another type, and the error names the field.
   */
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'progressBar'", ProgressBar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.mainRecyclerView, "field 'rv'", RecyclerView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'fastScroller'", FastScroller.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // Unbinding works only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.refreshLayout = null;
    target.progressBar = null;
    target.rv = null;
    target.fastScroller = null;
  }
}
