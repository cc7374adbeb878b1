/*
 * Binds the four TextView fields of PartnerBookViewHolder from the entry's root view, and releases
 * them on unbind. Each lookup throws IllegalStateException if its id is missing or is not a
 * TextView. unbind throws on a second call.
 */
package com.lordera.tv.clw.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class PartnerBookViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how repeated release is detected.
   */
  private PartnerBookViewHolder target;

  public PartnerBookViewHolder_ViewBinding(PartnerBookViewHolder target, View source) {
    this.target = target;

    // The quoted text is used only in the failure message.
    target.tvCommentTitle = Utils.findRequiredViewAsType(source, R.id.tvCommentTitle, "field 'tvCommentTitle'", TextView.class);
    target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.tvCommentContent, "field 'tvCommentContent'", TextView.class);
    target.tvCommentDate = Utils.findRequiredViewAsType(source, R.id.tvCommentDate, "field 'tvCommentDate'", TextView.class);
    target.tvCommentAuthor = Utils.findRequiredViewAsType(source, R.id.tvCommentAuthor, "field 'tvCommentAuthor'", TextView.class);
  }

  @Override
  public void unbind() {
    PartnerBookViewHolder target = this.target;
    // Unbinding twice throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the views can be collected even if the holder is kept.
    target.tvCommentTitle = null;
    target.tvCommentContent = null;
    target.tvCommentDate = null;
    target.tvCommentAuthor = null;
  }
}
