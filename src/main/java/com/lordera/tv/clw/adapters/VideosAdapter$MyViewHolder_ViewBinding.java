/*
 * Connects the title, duration and image views of a VideosAdapter.MyViewHolder to its fields by
 * resource id, and clears those fields on unbind. The constructor fails if any id is missing from
 * the item view or refers to a view of another type.
 */
package com.lordera.tv.clw.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class VideosAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private VideosAdapter.MyViewHolder target;

  public VideosAdapter$MyViewHolder_ViewBinding(VideosAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.show_detail_title, "field 'title'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.show_detail_duration, "field 'duration'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.show_detail_img, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideosAdapter.MyViewHolder target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.duration = null;
    target.image = null;
  }
}
