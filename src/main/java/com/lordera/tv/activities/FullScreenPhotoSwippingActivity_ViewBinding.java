/*
 * Finds the gallery activity's ViewPager and counter TextView in its layout and stores them in the
 * activity's fields. unbind nulls those fields again and can run only once.
 */
package com.lordera.tv.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class FullScreenPhotoSwippingActivity_ViewBinding implements Unbinder {
  private FullScreenPhotoSwippingActivity target;

  @UiThread
  public FullScreenPhotoSwippingActivity_ViewBinding(FullScreenPhotoSwippingActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullScreenPhotoSwippingActivity_ViewBinding(FullScreenPhotoSwippingActivity target,
      View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_photo_swipping, "field 'viewPager'", ViewPager.class);
    target.photoInfoBar = Utils.findRequiredViewAsType(source, R.id.photoInfoBar, "field 'photoInfoBar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenPhotoSwippingActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.photoInfoBar = null;
  }
}
