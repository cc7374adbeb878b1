/*
 * Binds PartnershipFragment's ViewPager and TabLayout by id and clears both fields on unbind. A
 * missing or wrongly typed view makes construction throw, and calling unbind a second time throws
 * because the target reference has already been dropped.
 */
package com.lordera.tv.fragments.partnership;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lordera.tv.R;

public class PartnershipFragment_ViewBinding implements Unbinder {
  private PartnershipFragment target;

  public PartnershipFragment_ViewBinding(PartnershipFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    PartnershipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabLayout = null;
  }
}
