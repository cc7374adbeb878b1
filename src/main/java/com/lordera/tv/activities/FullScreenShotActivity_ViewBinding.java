/*
 * Finds FullScreenShotActivity's progress bar and PhotoView in its layout and stores them in the
 * activity's fields. unbind nulls those fields again and may be called only once.
 */
package com.lordera.tv.activities;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.lordera.tv.R;

public class FullScreenShotActivity_ViewBinding implements Unbinder {
  private FullScreenShotActivity target;

  @UiThread
  public FullScreenShotActivity_ViewBinding(FullScreenShotActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullScreenShotActivity_ViewBinding(FullScreenShotActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.fullScreenImageView = Utils.findRequiredViewAsType(source, R.id.fullScreenImageView, "field 'fullScreenImageView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenShotActivity target = this.target;
    // A repeated unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.fullScreenImageView = null;
  }
}
