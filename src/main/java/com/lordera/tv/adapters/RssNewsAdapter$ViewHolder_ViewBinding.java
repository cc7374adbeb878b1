/*
 * Connects the preview image, date and title fields of a RssNewsAdapter.ViewHolder to the views
 * with matching ids in the news row, and clears all three on unbind. Each lookup is required, so a
 * layout missing any of these ids fails while the holder is built. A second unbind call throws
 * because the target is already null.
 */
package com.lordera.tv.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class RssNewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RssNewsAdapter.ViewHolder target;

  @UiThread
  public RssNewsAdapter$ViewHolder_ViewBinding(RssNewsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.previewImage = Utils.findRequiredViewAsType(source, R.id.preview_image, "field 'previewImage'", ImageView.class);
    target.newsDate = Utils.findRequiredViewAsType(source, R.id.news_date, "field 'newsDate'", TextView.class);
    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RssNewsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewImage = null;
    target.newsDate = null;
    target.newsTitle = null;
  }
}
