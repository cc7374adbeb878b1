/*
 * Connects ArchiveVideosFragment's banner image, count and description text views and its lessons
 * list to views in the inflated layout, and sets them to null on unbind.
 */
package com.lordera.tv.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class ArchiveVideosFragment_ViewBinding implements Unbinder {
  private ArchiveVideosFragment target;

  @UiThread
  public ArchiveVideosFragment_ViewBinding(ArchiveVideosFragment target, View source) {
    this.target = target;

    // Every view here is required: a missing id or a wrong type fails with the quoted field name
    // in the message.
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.image_podcast_baner, "field 'previewImage'", ImageView.class);
    target.videoAmount = Utils.findRequiredViewAsType(source, R.id.podcast_video_amount, "field 'videoAmount'", TextView.class);
    target.details = Utils.findRequiredViewAsType(source, R.id.podcast_detail_title, "field 'details'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lessons_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveVideosFragment target = this.target;
    // Unbinding twice throws, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewImage = null;
    target.videoAmount = null;
    target.details = null;
    target.recyclerView = null;
  }
}
