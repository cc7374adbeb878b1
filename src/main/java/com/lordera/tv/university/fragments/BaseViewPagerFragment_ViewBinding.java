/*
 * Finds the pager and tab layout in the inflated view, assigns them to BaseViewPagerFragment, and
 * clears both on unbind.
 */
package com.lordera.tv.university.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.lordera.tv.view.CustomTabLayout;

public class BaseViewPagerFragment_ViewBinding implements Unbinder {
  private BaseViewPagerFragment target;

  @UiThread
  public BaseViewPagerFragment_ViewBinding(BaseViewPagerFragment target, View source) {
    this.target = target;

    target.vpPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'vpPager'", ViewPager.class);
    // The tabContent id must be a CustomTabLayout; findRequiredViewAsType throws if the view is
    // missing or of another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabLayout'", CustomTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseViewPagerFragment target = this.target;
    // A second unbind throws since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPager = null;
    target.tabLayout = null;
  }
}
