/*
 * Attaches a SearchVideosAdapter.MyViewHolder to its row view: the constructor finds the card,
 * group title, title, duration and preview image by id and stores them in the holder, failing with
 * the field name if one is missing or has the wrong type. unbind sets all five fields back to
 * null.
 */
package com.lordera.tv.adapters.tags;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class SearchVideosAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SearchVideosAdapter.MyViewHolder target;

  public SearchVideosAdapter$MyViewHolder_ViewBinding(SearchVideosAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.video_item_layout, "field 'itemLayout'", CardView.class);
    target.groupTitle = Utils.findRequiredViewAsType(source, R.id.text_view_group_title, "field 'groupTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.show_detail_title, "field 'title'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.show_detail_duration, "field 'duration'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.show_detail_img, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchVideosAdapter.MyViewHolder target = this.target;
    // Only the first unbind succeeds; after it, target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.groupTitle = null;
    target.title = null;
    target.duration = null;
    target.image = null;
  }
}
