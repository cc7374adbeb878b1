/*
 * Fills MotivationPhrasesFragment's four view fields from the inflated layout by id, and sets them
 * back to null on unbind.
 */
package com.lordera.tv.university.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.lordera.tv.clw.views.fastscroll.FastScroller;

public class MotivationPhrasesFragment_ViewBinding implements Unbinder {
    private MotivationPhrasesFragment target;

    @UiThread
    public MotivationPhrasesFragment_ViewBinding(MotivationPhrasesFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'fastScroller'", FastScroller.class);
        target.noDataText = Utils.findRequiredViewAsType(source, R.id.no_data_title, "field 'noDataText'", TextView.class);
    }

    @Override
    public void unbind() {
        MotivationPhrasesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.fastScroller = null;
        target.noDataText = null;
    }
}
