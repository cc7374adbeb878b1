/*
 * Connects VideoLessonActivity's toolbar and video view fields to the views with matching ids in a
 * view tree, and unbind clears those fields again.
 */
package com.lordera.tv.clw.activities;

import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class VideoLessonActivity_ViewBinding implements Unbinder {
  private VideoLessonActivity target;

  /**
   * Uses the activity window's decor view as the root of the lookup.
   */
  public VideoLessonActivity_ViewBinding(VideoLessonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoLessonActivity_ViewBinding(VideoLessonActivity target, View source) {
    this.target = target;

    // Throws if a view is missing or has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
  }

  @Override
  public void unbind() {
    VideoLessonActivity target = this.target;
    // A second unbind throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.videoView = null;
  }
}
