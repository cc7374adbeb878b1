/*
 * Connects the title and description fields of DetailedUniversityInfoFragment to views looked up
 * by id in the inflated layout, and nulls them on unbind. Both lookups are required and typed as
 * TextView, so a missing view fails at bind time.
 */
package com.lordera.tv.university.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class DetailedUniversityInfoFragment_ViewBinding implements Unbinder {
  private DetailedUniversityInfoFragment target;

  public DetailedUniversityInfoFragment_ViewBinding(DetailedUniversityInfoFragment target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.detail_text_lesson_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.detail_text_lesson_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailedUniversityInfoFragment target = this.target;
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
  }
}
