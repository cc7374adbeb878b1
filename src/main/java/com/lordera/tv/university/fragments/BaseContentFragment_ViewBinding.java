/*
 * Binds BaseContentFragment's five list-screen views from a given source view and clears them on
 * unbind. Unlike the dialog bindings, it has only the two-argument constructor, matching the
 * bind(this, rootView) call that passes in the inflated layout.
 */
package com.lordera.tv.university.fragments;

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
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // The loadingProgress id is stored in progressBar, the bar made visible during next-page
    // loads.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'progressBar'", ProgressBar.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'fastScroller'", FastScroller.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseContentFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.noDataTitle = null;
    target.rv = null;
    target.progressBar = null;
    // After this the fragment's view fields are null, while its kept rootView is not touched here.
    target.fastScroller = null;
  }
}
