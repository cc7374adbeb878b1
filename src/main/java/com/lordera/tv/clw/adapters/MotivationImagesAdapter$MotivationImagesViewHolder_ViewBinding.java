/*
 * Looks up the three view fields of a MotivationImagesAdapter.MotivationImagesViewHolder by id and
 * type when it is built, and sets them to null in unbind. Calling unbind a second time throws
 * IllegalStateException, because the first call clears the target reference.
 */
package com.lordera.tv.clw.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class MotivationImagesAdapter$MotivationImagesViewHolder_ViewBinding implements Unbinder {
  private MotivationImagesAdapter.MotivationImagesViewHolder target;

  public MotivationImagesAdapter$MotivationImagesViewHolder_ViewBinding(MotivationImagesAdapter.MotivationImagesViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type throws, with the field name in the message.
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", LinearLayout.class);
    target.mImageViewImage = Utils.findRequiredViewAsType(source, R.id.image_view_image, "field 'mImageViewImage'", ImageView.class);
    target.mTextViewImage = Utils.findRequiredViewAsType(source, R.id.text_view_image, "field 'mTextViewImage'", TextView.class);
  }

  @Override
  public void unbind() {
    MotivationImagesAdapter.MotivationImagesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageLayout = null;
    target.mImageViewImage = null;
    target.mTextViewImage = null;
  }
}
