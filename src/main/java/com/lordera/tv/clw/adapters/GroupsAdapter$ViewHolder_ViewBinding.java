/*
 * Fills the five view fields of a GroupsAdapter.ViewHolder from the row layout by id, and clears
 * them again on unbind. Each lookup requires the view to exist with the given type. unbind works
 * once per binding, and a second call throws IllegalStateException because the target reference
 * was cleared by the first.
 */
package com.lordera.tv.clw.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class GroupsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupsAdapter.ViewHolder target;

  public GroupsAdapter$ViewHolder_ViewBinding(GroupsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the field name in its message when the id is missing or the view is
    // of a different type.
    target.showImage = Utils.findRequiredViewAsType(source, R.id.show_img, "field 'showImage'", ImageView.class);
    target.newShowImage = Utils.findRequiredViewAsType(source, R.id.new_show_img, "field 'newShowImage'", ImageView.class);
    target.showQuantity = Utils.findRequiredViewAsType(source, R.id.show_quantity, "field 'showQuantity'", TextView.class);
    target.showTitle = Utils.findRequiredViewAsType(source, R.id.show_title, "field 'showTitle'", TextView.class);
    target.showAuthor = Utils.findRequiredViewAsType(source, R.id.show_item_author, "field 'showAuthor'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showImage = null;
    target.newShowImage = null;
    target.showQuantity = null;
    target.showTitle = null;
    target.showAuthor = null;
  }
}
