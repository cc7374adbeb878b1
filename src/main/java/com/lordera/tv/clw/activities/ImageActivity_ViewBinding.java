/*
 * Attaches ImageActivity's zoomable image field to its view in the layout and clears it again on
 * unbind. The one-argument constructor searches the activity window's root view.
 */
package com.lordera.tv.clw.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.lordera.tv.clw.views.TouchImageView;

public class ImageActivity_ViewBinding implements Unbinder {
  private ImageActivity target;

  @UiThread
  public ImageActivity_ViewBinding(ImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageActivity_ViewBinding(ImageActivity target, View source) {
    this.target = target;

    // Throws, with the field name in the message, if the view is missing or is not a
    // TouchImageView.
    target.fullScreenImageView = Utils.findRequiredViewAsType(source, R.id.fullScreenImageView, "field 'fullScreenImageView'", TouchImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ImageActivity target = this.target;
    // Because target is set to null on the first unbind, a second call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullScreenImageView = null;
  }
}
