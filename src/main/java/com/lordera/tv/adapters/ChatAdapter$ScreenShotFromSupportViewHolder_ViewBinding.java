/*
 * Binds the screenshot image view and its loading progress bar of a from-support chat row to the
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

public class ChatAdapter$ScreenShotFromSupportViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.ScreenShotFromSupportViewHolder target;

  public ChatAdapter$ScreenShotFromSupportViewHolder_ViewBinding(
      ChatAdapter.ScreenShotFromSupportViewHolder target, View source) {
    this.target = target;

    target.screenFromSupport = Utils.findRequiredViewAsType(source, R.id.screen_from_support, "field 'screenFromSupport'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBarFromSupport, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.ScreenShotFromSupportViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because the first one already cleared the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.screenFromSupport = null;
    target.progressBar = null;
  }
}
