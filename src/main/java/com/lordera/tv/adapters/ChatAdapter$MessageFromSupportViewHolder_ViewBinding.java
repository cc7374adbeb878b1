/*
 * Binds the date and message text views of a from-support chat row to the holder's fields, and
 * nulls them again on unbind. Each lookup is required, so a row layout missing either id fails
 * when the holder binds.
 */
package com.lordera.tv.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class ChatAdapter$MessageFromSupportViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.MessageFromSupportViewHolder target;

  public ChatAdapter$MessageFromSupportViewHolder_ViewBinding(ChatAdapter.MessageFromSupportViewHolder target,
      View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.msg_from_support_date, "field 'date'", TextView.class);
    target.msgText = Utils.findRequiredViewAsType(source, R.id.msg_from_support_text, "field 'msgText'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.MessageFromSupportViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because the first one already cleared the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.msgText = null;
  }
}
