/*
 * Connects the timetable fragment's annotated view fields to the views in its inflated layout, and
 * clears them again on unbind.
 */
package com.lordera.tv.fragments.college;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class CollegeTimetableTabFragment_ViewBinding implements Unbinder {
  private CollegeTimetableTabFragment target;

  /**
   * Each lookup fails with an exception naming the field if the id is missing or has a different
   * view type, so all five fields are non-null after construction.
   */
  public CollegeTimetableTabFragment_ViewBinding(CollegeTimetableTabFragment target,
      View source) {
    this.target = target;

    target.vSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'vSwitcher'", ViewSwitcher.class);
    target.goToPrev = Utils.findRequiredViewAsType(source, R.id.goToPrev, "field 'goToPrev'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.goToNext = Utils.findRequiredViewAsType(source, R.id.goToNext, "field 'goToNext'", ImageView.class);
    target.timetableViewPager = Utils.findRequiredViewAsType(source, R.id.timetable, "field 'timetableViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CollegeTimetableTabFragment target = this.target;
    // A second unbind is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's checks on timetableViewPager being null depend on these fields being cleared
    // here.
    target.vSwitcher = null;
    target.goToPrev = null;
    target.title = null;
    target.goToNext = null;
    target.timetableViewPager = null;
  }
}
