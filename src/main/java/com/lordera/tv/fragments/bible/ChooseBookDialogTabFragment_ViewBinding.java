/*
 * Looks up the pager and the custom tab layout by id for the fragment, and nulls both on unbind.
 * Each lookup throws IllegalStateException if its id is missing or the view has the wrong class.
 * unbind throws if the bindings were already cleared.
 */
package com.lordera.tv.fragments.bible;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.lordera.tv.view.CustomTabLayout;

public class ChooseBookDialogTabFragment_ViewBinding implements Unbinder {
  private ChooseBookDialogTabFragment target;

  public ChooseBookDialogTabFragment_ViewBinding(ChooseBookDialogTabFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabLayout'", CustomTabLayout.class);
  }

  @Override
  public void unbind() {
    ChooseBookDialogTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabLayout = null;
  }
}
