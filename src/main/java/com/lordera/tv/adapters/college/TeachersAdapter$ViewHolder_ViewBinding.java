/*
 * Fills the photo CircleImageView and the teacher-name TextView of a TeachersAdapter.ViewHolder
 * from its row view by id, and fails if either view is missing or of another type. unbind nulls
 * both fields and throws IllegalStateException on a second call, because the first call clears
 * target.
 */
package com.lordera.tv.adapters.college;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeachersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TeachersAdapter.ViewHolder target;

  @UiThread
  public TeachersAdapter$ViewHolder_ViewBinding(TeachersAdapter.ViewHolder target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", CircleImageView.class);
    target.teacher = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'teacher'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachersAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.teacher = null;
  }
}
