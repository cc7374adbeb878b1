/*
 * Links BaseCollegeTabFragment's viewFlipper and progressBar fields to views of an inflated
 * layout, and clears them on unbind.
 */
package com.lordera.tv.fragments.college;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class BaseCollegeTabFragment_ViewBinding implements Unbinder {
    private BaseCollegeTabFragment target;

    @UiThread
    public BaseCollegeTabFragment_ViewBinding(BaseCollegeTabFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, naming the field
        // in the message.
        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
        target.progressBar = Utils.findRequiredView(source, R.id.progress_bar_layout, "field 'progressBar'");
    }

    @Override
    public void unbind() {
        BaseCollegeTabFragment target = this.target;
        // The first unbind clears the target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewFlipper = null;
        target.progressBar = null;
    }
}
