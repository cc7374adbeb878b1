/*
 * Connects the three views of a MotivationImagesViewHolder to the holder's fields and later
 * releases them. The constructor looks each view up by id with Utils.findRequiredViewAsType, which
 * fails if a view is missing or of another class. unbind sets the fields to null.
 */
package com.lordera.tv.university.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class MotivationImagesAdapter$MotivationImagesViewHolder_ViewBinding implements Unbinder {
  private MotivationImagesAdapter.MotivationImagesViewHolder target;

  public MotivationImagesAdapter$MotivationImagesViewHolder_ViewBinding(
      MotivationImagesAdapter.MotivationImagesViewHolder target, View source) {
    this.target = target;

    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", LinearLayout.class);
    target.mImageViewImage = Utils.findRequiredViewAsType(source, R.id.image_view_image, "field 'mImageViewImage'", ImageView.class);
    target.mTextViewImage = Utils.findRequiredViewAsType(source, R.id.text_view_image, "field 'mTextViewImage'", TextView.class);
  }

  @Override
  public void unbind() {
    MotivationImagesAdapter.MotivationImagesViewHolder target = this.target;
    // Clearing target marks this binding as released, so a second unbind throws instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageLayout = null;
    target.mImageViewImage = null;
    target.mTextViewImage = null;
  }
}
