/*
 * Binds a FontAdapter.FontViewHolder to its row view. The constructor finds the font-name text
 * view by id, and unbind clears it, throwing if the holder was already unbound.
 */
package com.lordera.tv.adapters.bible;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class FontAdapter$FontViewHolder_ViewBinding implements Unbinder {
  private FontAdapter.FontViewHolder target;

  @UiThread
  public FontAdapter$FontViewHolder_ViewBinding(FontAdapter.FontViewHolder target, View source) {
    this.target = target;

    target.tvFont = Utils.findRequiredViewAsType(source, R.id.text_view_font, "field 'tvFont'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontAdapter.FontViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFont = null;
  }
}
