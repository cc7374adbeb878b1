/*
 * Connects a group tile holder's image, "new" badge, count and title fields to views in its
 * inflated layout by id, and nulls them on unbind. Binding runs on the UI thread when the holder
 * is built; unbind works once, and a second call throws IllegalStateException.
 */
package com.lordera.tv.adapters.college;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class CollegeGroupsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CollegeGroupsAdapter.ViewHolder target;

  @UiThread
  public CollegeGroupsAdapter$ViewHolder_ViewBinding(CollegeGroupsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class stops holder creation with an exception that names
    // the field.
    target.showImage = Utils.findRequiredViewAsType(source, R.id.show_img, "field 'showImage'", ImageView.class);
    target.newShowImage = Utils.findRequiredViewAsType(source, R.id.new_show_img, "field 'newShowImage'", ImageView.class);
    target.showQuantity = Utils.findRequiredViewAsType(source, R.id.show_quantity, "field 'showQuantity'", TextView.class);
    target.showTitle = Utils.findRequiredViewAsType(source, R.id.show_title, "field 'showTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollegeGroupsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showImage = null;
    target.newShowImage = null;
    target.showQuantity = null;
    target.showTitle = null;
  }
}
