/*
 * Connects AuthMainFragment's view pager and custom tab layout fields to their views by id. unbind
 * clears both fields and throws if it is called a second time.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.lordera.tv.view.CustomTabLayout;

public class AuthMainFragment_ViewBinding implements Unbinder {
  private AuthMainFragment target;

  @UiThread
  public AuthMainFragment_ViewBinding(AuthMainFragment target, View source) {
    this.target = target;

    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'vpPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", CustomTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPager = null;
    target.tabLayout = null;
  }
}
