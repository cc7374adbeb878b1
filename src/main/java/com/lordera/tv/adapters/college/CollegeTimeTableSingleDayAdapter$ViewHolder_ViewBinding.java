/*
 * Fills the three TextView fields of a CollegeTimeTableSingleDayAdapter.ViewHolder from its row
 * view and clears them again on unbind. The constructor looks each view up by id through
 * Utils.findRequiredViewAsType, which fails if the view is absent or of another type.
 */
package com.lordera.tv.adapters.college;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class CollegeTimeTableSingleDayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CollegeTimeTableSingleDayAdapter.ViewHolder target;

  @UiThread
  public CollegeTimeTableSingleDayAdapter$ViewHolder_ViewBinding(CollegeTimeTableSingleDayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.time_textView, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textView, "field 'title'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author_textView, "field 'author'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollegeTimeTableSingleDayAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.title = null;
    target.author = null;
  }
}
