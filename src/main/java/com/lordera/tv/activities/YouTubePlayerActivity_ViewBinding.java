/*
 * Binds YouTubePlayerActivity's comments frame and player container fields by id, searching the
 * window's decor view by default, and nulls both on unbind. A view missing from the layout or of
 * another type makes the lookup fail. Calling unbind twice throws IllegalStateException because
 * target is cleared on the first call.
 */
package com.lordera.tv.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class YouTubePlayerActivity_ViewBinding implements Unbinder {
  private YouTubePlayerActivity target;

  public YouTubePlayerActivity_ViewBinding(YouTubePlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YouTubePlayerActivity_ViewBinding(YouTubePlayerActivity target, View source) {
    this.target = target;

    target.commentsFrameLayout = Utils.findRequiredViewAsType(source, R.id.comments_fragment, "field 'commentsFrameLayout'", FrameLayout.class);
    target.youtubePlayerContainer = Utils.findRequiredViewAsType(source, R.id.youtube_player_container, "field 'youtubePlayerContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    YouTubePlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentsFrameLayout = null;
    target.youtubePlayerContainer = null;
  }
}
