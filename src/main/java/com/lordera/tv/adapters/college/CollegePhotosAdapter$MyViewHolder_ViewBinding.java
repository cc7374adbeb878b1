/*
 * Binds the photo holder's single square image field to its layout view by id and clears it on
 * unbind; unbind works once, then throws IllegalStateException.
 */
package com.lordera.tv.adapters.college;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.lordera.tv.view.SquareImageView;

public class CollegePhotosAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CollegePhotosAdapter.MyViewHolder target;

  @UiThread
  public CollegePhotosAdapter$MyViewHolder_ViewBinding(CollegePhotosAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Holder creation fails with an exception naming the field if the id is missing or the view is
    // not a SquareImageView.
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo_imageView, "field 'photo'", SquareImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollegePhotosAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
  }
}
