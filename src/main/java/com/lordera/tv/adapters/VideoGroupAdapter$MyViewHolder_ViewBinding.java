/*
 * Connects a MyViewHolder to the child views of one inflated row. The constructor looks up each of
 * the eight views by id in the given root, checks its type and stores it in the matching holder
 * field. unbind later drops the holder and clears all of those fields.
 */
package com.lordera.tv.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class VideoGroupAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind call is detected.
   */
  private VideoGroupAdapter.MyViewHolder target;

  public VideoGroupAdapter$MyViewHolder_ViewBinding(VideoGroupAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent from source or
    // the view is not of the given class, so the row layout must contain all eight ids.
    target.cvVideoItem = Utils.findRequiredViewAsType(source, R.id.cvVideoItem, "field 'cvVideoItem'", CardView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.show_detail_title, "field 'title'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.show_detail_duration, "field 'duration'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.show_detail_img, "field 'image'", ImageView.class);
    target.imageDownload = Utils.findRequiredViewAsType(source, R.id.show_detail_item_download, "field 'imageDownload'", ImageView.class);
    target.imageFavourite = Utils.findRequiredViewAsType(source, R.id.show_detail_item_favorites, "field 'imageFavourite'", ImageView.class);
    target.viewCount = Utils.findRequiredViewAsType(source, R.id.show_detail_view_count, "field 'viewCount'", TextView.class);
    target.imageViewCount = Utils.findRequiredViewAsType(source, R.id.ic_view_count, "field 'imageViewCount'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoGroupAdapter.MyViewHolder target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvVideoItem = null;
    target.title = null;
    target.duration = null;
    target.image = null;
    target.imageDownload = null;
    target.imageFavourite = null;
    target.viewCount = null;
    target.imageViewCount = null;
  }
}
