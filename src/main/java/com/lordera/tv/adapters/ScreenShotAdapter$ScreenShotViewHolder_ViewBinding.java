/*
 * Connects a ScreenShotViewHolder's image field to the view with the matching id in its row, and
 * clears it on unbind. The lookup is required, so a layout without that id fails while the holder
 * is built, and unbind works only once before throwing.
 */
package com.lordera.tv.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class ScreenShotAdapter$ScreenShotViewHolder_ViewBinding implements Unbinder {
  private ScreenShotAdapter.ScreenShotViewHolder target;

  @UiThread
  public ScreenShotAdapter$ScreenShotViewHolder_ViewBinding(
      ScreenShotAdapter.ScreenShotViewHolder target, View source) {
    this.target = target;

    target.screenShotImage = Utils.findRequiredViewAsType(source, R.id.screenShotItem, "field 'screenShotImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenShotAdapter.ScreenShotViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.screenShotImage = null;
  }
}
