/*
 * Connects a PreviewHolder's two image fields to the views with the matching ids inside its row
 * view, and later detaches them. The constructor must run before the holder uses those fields, and
 * unbind works once; a second call throws because the target reference is already null.
 */
package com.lordera.tv.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class NewsDetailVideoAdapter$PreviewHolder_ViewBinding implements Unbinder {
  private NewsDetailVideoAdapter.PreviewHolder target;

  @UiThread
  public NewsDetailVideoAdapter$PreviewHolder_ViewBinding(NewsDetailVideoAdapter.PreviewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type fails here, while the holder is being built, rather
    // than later when the image is used.
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.news_detail_video, "field 'previewImage'", ImageView.class);
    target.playLogo = Utils.findRequiredViewAsType(source, R.id.news_play_logo, "field 'playLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailVideoAdapter.PreviewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any repeated unbind call reach the exception
    // above.
    this.target = null;

    target.previewImage = null;
    target.playLogo = null;
  }
}
