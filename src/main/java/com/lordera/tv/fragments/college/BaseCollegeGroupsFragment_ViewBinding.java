/*
 * Binds the three view fields of BaseCollegeGroupsFragment from its inflated root view and clears
 * them on unbind, which can be called only once.
 */
package com.lordera.tv.fragments.college;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class BaseCollegeGroupsFragment_ViewBinding implements Unbinder {
	private BaseCollegeGroupsFragment target;

	public BaseCollegeGroupsFragment_ViewBinding(BaseCollegeGroupsFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view has another type, and
		// puts the quoted field name in the message.
		target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.layout_switcher, "field 'viewSwitcher'", ViewFlipper.class);
		target.videoLayout = Utils.findRequiredViewAsType(source, R.id.group_content_layout, "field 'videoLayout'", FrameLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.group_content_rv, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		BaseCollegeGroupsFragment target = this.target;
		// target is cleared before the fields, so a second unbind throws instead of silently
		// passing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewSwitcher = null;
		target.videoLayout = null;
		target.recyclerView = null;
	}
}
