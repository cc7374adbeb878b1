/*
 * Binds the ViewPager, TabLayout and ViewSwitcher of TVGuideFragment by id into its fields and
 * clears them on unbind.
 */
package com.lordera.tv.fragments;

import android.view.View;
import android.widget.ViewSwitcher;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lordera.tv.R;

public class TVGuideFragment_ViewBinding implements Unbinder {
  private TVGuideFragment target;

  public TVGuideFragment_ViewBinding(TVGuideFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.vSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'vSwitcher'", ViewSwitcher.class);
  }

  @Override
  public void unbind() {
    TVGuideFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabLayout = null;
    target.vSwitcher = null;
  }
}
