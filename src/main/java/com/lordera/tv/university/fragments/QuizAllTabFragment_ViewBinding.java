/*
 * Binds and releases the @BindView fields of QuizAllTabFragment for ButterKnife: each view found
 * by id in the inflated layout is assigned to its field, and unbind sets every field back to null.
 */
package com.lordera.tv.university.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.lordera.tv.clw.views.fastscroll.FastScroller;

public class QuizAllTabFragment_ViewBinding implements Unbinder {
  private QuizAllTabFragment target;

  /**
   * Each lookup fails with an exception naming the field if the layout lacks the id or the view
   * there has another type.
   */
  public QuizAllTabFragment_ViewBinding(QuizAllTabFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.noDataTitle = Utils.findRequiredViewAsType(source, R.id.no_data_title, "field 'noDataTitle'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rv'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'progressBar'", ProgressBar.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'fastScroller'", FastScroller.class);
  }

  @Override
  public void unbind() {
    QuizAllTabFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.noDataTitle = null;
    target.rv = null;
    target.progressBar = null;
    target.fastScroller = null;
  }
}
