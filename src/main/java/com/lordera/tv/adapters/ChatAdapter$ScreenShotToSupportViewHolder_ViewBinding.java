/*
 * Binds the screenshot image view and its loading progress bar of a to-support chat row to the
 * holder, and nulls both on unbind. Both lookups are required, and each must also be of the stated
 * widget class, or binding fails.
 */
package com.lordera.tv.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class ChatAdapter$ScreenShotToSupportViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.ScreenShotToSupportViewHolder target;

  public ChatAdapter$ScreenShotToSupportViewHolder_ViewBinding(
      ChatAdapter.ScreenShotToSupportViewHolder target, View source) {
    this.target = target;

    target.screenToSupport = Utils.findRequiredViewAsType(source, R.id.screen_to_support, "field 'screenToSupport'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBarToSupport, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.ScreenShotToSupportViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because the first one already cleared the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.screenToSupport = null;
    target.progressBar = null;
  }
}
