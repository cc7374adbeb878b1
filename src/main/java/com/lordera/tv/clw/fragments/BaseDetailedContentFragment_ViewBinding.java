/*
 * ButterKnife binding for BaseDetailedContentFragment. The constructor finds the five required
 * views in the inflated layout and assigns them to the fragment's fields. unbind clears those
 * fields again.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BaseDetailedContentFragment_ViewBinding implements Unbinder {
    private BaseDetailedContentFragment target;

    public BaseDetailedContentFragment_ViewBinding(BaseDetailedContentFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has the
        // wrong type, so a layout change shows up as a crash at bind time.
        target.imageLoadingProgress = Utils.findRequiredViewAsType(source, R.id.imageLoadingProgress, "field 'imageLoadingProgress'", ProgressBar.class);
        target.userImage = Utils.findRequiredViewAsType(source, R.id.civUserProfileImage, "field 'userImage'", CircleImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'userName'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.tvContentDescription, "field 'description'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.tvContentDate, "field 'date'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseDetailedContentFragment target = this.target;
        // The target is cleared after the first call, so a second unbind throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageLoadingProgress = null;
        target.userImage = null;
        target.userName = null;
        target.description = null;
        target.date = null;
    }
}
