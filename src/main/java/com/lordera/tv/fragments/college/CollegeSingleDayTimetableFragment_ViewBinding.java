/*
 * Binds the timetableForDay RecyclerView of CollegeSingleDayTimetableFragment to its view by id,
 * failing if that view is absent. unbind clears the field again and throws if it is called a
 * second time.
 */
package com.lordera.tv.fragments.college;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class CollegeSingleDayTimetableFragment_ViewBinding implements Unbinder {
  private CollegeSingleDayTimetableFragment target;

  public CollegeSingleDayTimetableFragment_ViewBinding(CollegeSingleDayTimetableFragment target,
      View source) {
    this.target = target;

    target.timetableForDay = Utils.findRequiredViewAsType(source, R.id.timetableForDay, "field 'timetableForDay'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CollegeSingleDayTimetableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timetableForDay = null;
  }
}
