/*
 * Connects each @BindView field of MainHeaderViewHolder to its view under the header's root, and
 * releases them. Each lookup uses Utils.findRequiredViewAsType, which casts the view found for the
 * id to the field's type. It throws IllegalStateException if the id is missing or the type
 * differs. unbind drops the holder reference and nulls all fields, and it may be called only once.
 */
package com.lordera.tv.clw.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. Its null value after unbind marks the binding as released.
   */
  private MainHeaderViewHolder target;

  public MainHeaderViewHolder_ViewBinding(MainHeaderViewHolder target, View source) {
    this.target = target;

    // The quoted string is used only to name the field in the exception when the view is not
    // found.
    target.topBackground = Utils.findRequiredViewAsType(source, R.id.top_background, "field 'topBackground'", ImageView.class);
    // The profile image must be a CircleImageView in the layout, or the cast check throws.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.civUserProfileImage, "field 'profileImage'", CircleImageView.class);
    target.lessonAvailableTitle = Utils.findRequiredViewAsType(source, R.id.lessons_available_title, "field 'lessonAvailableTitle'", TextView.class);
    target.lessonAvailable = Utils.findRequiredViewAsType(source, R.id.lessons_available, "field 'lessonAvailable'", TextView.class);
    target.lessonCompletedTitle = Utils.findRequiredViewAsType(source, R.id.lessons_completed_title, "field 'lessonCompletedTitle'", TextView.class);
    target.lessonCompleted = Utils.findRequiredViewAsType(source, R.id.lessons_completed, "field 'lessonCompleted'", TextView.class);
    target.userFullName = Utils.findRequiredViewAsType(source, R.id.userFullName, "field 'userFullName'", TextView.class);
  }

  @Override
  public void unbind() {
    MainHeaderViewHolder target = this.target;
    // Releasing twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the header's views be garbage collected even if the holder is still
    // referenced.
    target.topBackground = null;
    target.profileImage = null;
    target.lessonAvailableTitle = null;
    target.lessonAvailable = null;
    target.lessonCompletedTitle = null;
    target.lessonCompleted = null;
    target.userFullName = null;
  }
}
