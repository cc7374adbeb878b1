/*
 * Looks up the fragment's five bound views by id in the given root view and assigns them to its
 * fields; unbind clears the same fields and works once per binding.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.lordera.tv.clw.views.fastscroll.FastScroller;

public class TextLessonsFragment_ViewBinding implements Unbinder {
    private TextLessonsFragment target;

    public TextLessonsFragment_ViewBinding(TextLessonsFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the view is missing or has a different type, so
        // the layout must contain all five ids.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.noDataTitle = Utils.findRequiredViewAsType(source, R.id.no_data_title, "field 'noDataTitle'", TextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rv'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'progressBar'", ProgressBar.class);
        target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'fastScroller'", FastScroller.class);
    }

    @Override
    public void unbind() {
        TextLessonsFragment target = this.target;
        // A second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.noDataTitle = null;
        target.rv = null;
        target.progressBar = null;
        target.fastScroller = null;
    }
}
