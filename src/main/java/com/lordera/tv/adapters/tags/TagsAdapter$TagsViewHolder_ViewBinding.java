/*
 * Hooks a TagsViewHolder to its row: the tag label and the delete button are found by id and
 * assigned, each failing with the field name if it is missing or has the wrong type, and unbind
 * nulls both.
 */
package com.lordera.tv.adapters.tags;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class TagsAdapter$TagsViewHolder_ViewBinding implements Unbinder {
  private TagsAdapter.TagsViewHolder target;

  public TagsAdapter$TagsViewHolder_ViewBinding(TagsAdapter.TagsViewHolder target, View source) {
    this.target = target;

    target.tagName = Utils.findRequiredViewAsType(source, R.id.text_view_tag_name, "field 'tagName'", TextView.class);
    target.btnDeleteTag = Utils.findRequiredViewAsType(source, R.id.button_delete_tag, "field 'btnDeleteTag'", Button.class);
  }

  @Override
  public void unbind() {
    TagsAdapter.TagsViewHolder target = this.target;
    // Unbinding twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagName = null;
    target.btnDeleteTag = null;
  }
}
