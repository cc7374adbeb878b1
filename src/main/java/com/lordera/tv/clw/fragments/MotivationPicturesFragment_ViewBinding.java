/*
 * Binds the four views that MotivationPicturesFragment uses from its inflated layout, and clears
 * them again. The constructor looks up each id in the source view and casts it, and the quoted
 * field name appears in the error ButterKnife raises when a view is missing or has another type.
 * unbind nulls the same fields and works once: a second call throws IllegalStateException.
 */
package com.lordera.tv.clw.fragments;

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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before nulling the fields makes any repeated unbind fail at the
        // check above.
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.fastScroller = null;
        target.noDataText = null;
    }
}
