/*
 * Connects the four view fields of CollegePhotoAlbumPhotosFragment to views in an inflated layout
 * and releases them again. The constructor looks each view up by id and casts it, failing if a
 * required view is missing. unbind sets the fields back to null and can run only once, because it
 * clears target on the first call.
 */
package com.lordera.tv.fragments.college;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class CollegePhotoAlbumPhotosFragment_ViewBinding implements Unbinder {
  private CollegePhotoAlbumPhotosFragment target;

  public CollegePhotoAlbumPhotosFragment_ViewBinding(CollegePhotoAlbumPhotosFragment target,
      View source) {
    this.target = target;

    target.previewImage = Utils.findRequiredViewAsType(source, R.id.image_podcast_baner, "field 'previewImage'", ImageView.class);
    target.videoAmount = Utils.findRequiredViewAsType(source, R.id.podcast_video_amount, "field 'videoAmount'", TextView.class);
    target.details = Utils.findRequiredViewAsType(source, R.id.podcast_detail_title, "field 'details'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lessons_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CollegePhotoAlbumPhotosFragment target = this.target;
    // A second unbind call ends up here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewImage = null;
    target.videoAmount = null;
    target.details = null;
    target.recyclerView = null;
  }
}
