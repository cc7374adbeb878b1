/*
 * Binds the six view fields of FeedFragment to views looked up by id in a given root view, and
 * clears them again on unbind. The constructor finds each id in the source view and casts it to
 * the field's type, and it fails if a view is missing or has another type. unbind may run only
 * once; after that the fragment holds none of these views.
 */
package com.lordera.tv.fragments.news;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class FeedFragment_ViewBinding implements Unbinder {

    /**
     * Fragment whose fields are filled in. unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private FeedFragment target;

    public FeedFragment_ViewBinding(FeedFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.vFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'vFlipper'", ViewFlipper.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loaddata, "field 'loadingView'", ProgressBar.class);
        target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normal_layout, "field 'normalLayout'", CoordinatorLayout.class);
        target.chosenTagList = Utils.findRequiredViewAsType(source, R.id.chosenTagList, "field 'chosenTagList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FeedFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so any later unbind call throws instead of
        // nulling the fields again.
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.vFlipper = null;
        target.loadingView = null;
        target.normalLayout = null;
        target.chosenTagList = null;
    }
}
