/*
 * Fills the five view fields of a CollegeVideosAdapter.MyViewHolder (title, duration, preview
 * image, view count and its icon) from the row view by id. Utils.findRequiredViewAsType fails if a
 * view is missing or of another type. unbind nulls all five fields and releases the holder; a
 * second call throws IllegalStateException because target is already null.
 */
package com.lordera.tv.adapters.college;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class CollegeVideosAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CollegeVideosAdapter.MyViewHolder target;

  @UiThread
  public CollegeVideosAdapter$MyViewHolder_ViewBinding(CollegeVideosAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.show_detail_title, "field 'title'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.show_detail_duration, "field 'duration'", TextView.class);
    // image and imageViewCount are ImageViews; the other three fields are TextViews.
    target.image = Utils.findRequiredViewAsType(source, R.id.show_detail_img, "field 'image'", ImageView.class);
    target.viewCount = Utils.findRequiredViewAsType(source, R.id.show_detail_view_count, "field 'viewCount'", TextView.class);
    target.imageViewCount = Utils.findRequiredViewAsType(source, R.id.ic_view_count, "field 'imageViewCount'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollegeVideosAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.duration = null;
    target.image = null;
    target.viewCount = null;
    target.imageViewCount = null;
  }
}
