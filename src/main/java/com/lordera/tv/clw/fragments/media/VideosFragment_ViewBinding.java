/*
 * Fills the annotated view fields of VideosFragment from an inflated layout and clears them again
 * later. The constructor looks up each field's view by id in source and casts it to the field's
 * type. unbind nulls every field and the stored target, so the same binding cannot be cleared
 * twice.
 */
package com.lordera.tv.clw.fragments.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class VideosFragment_ViewBinding implements Unbinder {
  private VideosFragment target;

  /**
   * Each lookup throws if the layout lacks the id or the view there has a different type; the
   * quoted field name is used in that error message.
   */
  public VideosFragment_ViewBinding(VideosFragment target, View source) {
    this.target = target;

    target.previewImage = Utils.findRequiredViewAsType(source, R.id.image_podcast_baner, "field 'previewImage'", ImageView.class);
    target.videoAmount = Utils.findRequiredViewAsType(source, R.id.podcast_video_amount, "field 'videoAmount'", TextView.class);
    target.details = Utils.findRequiredViewAsType(source, R.id.podcast_detail_title, "field 'details'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.podcast_author, "field 'author'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lessons_list, "field 'recyclerView'", RecyclerView.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.podcast_linear_layout_all, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideosFragment target = this.target;
    // A second unbind call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewImage = null;
    target.videoAmount = null;
    target.details = null;
    target.author = null;
    target.recyclerView = null;
    target.viewSwitcher = null;
    target.mainLayout = null;
  }
}
