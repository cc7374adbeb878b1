/*
 * Binds PopUpActivity's video, picture and close-button fields by id, searching the window's decor
 * view when no source view is given, and clears them again on unbind. findRequiredViewAsType fails
 * when a view is missing or has another type. A second unbind throws IllegalStateException,
 * because the first one sets target to null.
 */
package com.lordera.tv.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class PopUpActivity_ViewBinding implements Unbinder {
  private PopUpActivity target;

  public PopUpActivity_ViewBinding(PopUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PopUpActivity_ViewBinding(PopUpActivity target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.ivCloseButton = Utils.findRequiredViewAsType(source, R.id.ivCloseButton, "field 'ivCloseButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    PopUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.imageView = null;
    target.ivCloseButton = null;
  }
}
