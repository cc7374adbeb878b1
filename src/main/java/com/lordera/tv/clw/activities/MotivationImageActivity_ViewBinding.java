/*
 * Connects MotivationImageActivity to its layout. The constructor looks up the zoomable image view
 * and the save icon by id, stores them in the activity's fields, and sends taps on the icon to
 * downloadImageByClick. unbind reverses all of this and may run only once.
 */
package com.lordera.tv.clw.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.lordera.tv.clw.views.TouchImageView;

public class MotivationImageActivity_ViewBinding implements Unbinder {
  private MotivationImageActivity target;

  private View downloadImageClickView;

  public MotivationImageActivity_ViewBinding(MotivationImageActivity target) {
    // Uses the window's decor view as the root for the lookups, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MotivationImageActivity_ViewBinding(final MotivationImageActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, if the id is missing from the layout or refers
    // to a view of another type.
    target.fullScreenImageView = Utils.findRequiredViewAsType(source, R.id.fullScreenImageView, "field 'fullScreenImageView'", TouchImageView.class);
    view = Utils.findRequiredView(source, R.id.download_image_view, "field 'downloadImageView' and method 'downloadImageByClick'");
    target.downloadImageView = Utils.castView(view, R.id.download_image_view, "field 'downloadImageView'", ImageView.class);
    downloadImageClickView = view;
    // The debouncing listener drops a tap that follows another one too closely, so a quick double
    // tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadImageByClick();
      }
    });
  }

  @Override
  public void unbind() {
    MotivationImageActivity target = this.target;
    // A null target means the bindings were already released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullScreenImageView = null;
    target.downloadImageView = null;

    downloadImageClickView.setOnClickListener(null);
    downloadImageClickView = null;
  }
}
