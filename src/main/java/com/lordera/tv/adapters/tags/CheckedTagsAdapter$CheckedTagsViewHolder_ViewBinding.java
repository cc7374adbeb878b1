/*
 * Wires a CheckedTagsViewHolder to its row: the constructor assigns the tag label and the checkbox
 * found by id, each failing with the field name if it is absent or has the wrong type, and unbind
 * clears both fields.
 */
package com.lordera.tv.adapters.tags;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class CheckedTagsAdapter$CheckedTagsViewHolder_ViewBinding implements Unbinder {
  private CheckedTagsAdapter.CheckedTagsViewHolder target;

  public CheckedTagsAdapter$CheckedTagsViewHolder_ViewBinding(
      CheckedTagsAdapter.CheckedTagsViewHolder target, View source) {
    this.target = target;

    target.tagName = Utils.findRequiredViewAsType(source, R.id.text_view_tag, "field 'tagName'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    CheckedTagsAdapter.CheckedTagsViewHolder target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagName = null;
    target.checkBox = null;
  }
}
