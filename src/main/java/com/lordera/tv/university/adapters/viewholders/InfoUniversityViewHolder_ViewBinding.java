/*
 * Looks up each view of an InfoUniversityViewHolder row by id in the given source view, casts it
 * to the field's type and stores it on the holder. The binding keeps the holder until unbind,
 * which can succeed once: a second call throws because the stored target is already null by then.
 */
package com.lordera.tv.university.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class InfoUniversityViewHolder_ViewBinding implements Unbinder {
  private InfoUniversityViewHolder target;

  public InfoUniversityViewHolder_ViewBinding(InfoUniversityViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field in the quoted text if the id is missing
    // from source or belongs to a view of another type.
    target.lessonName = Utils.findRequiredViewAsType(source, R.id.tvLessonName, "field 'lessonName'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.text_lesson_title, "field 'title'", TextView.class);
    target.isFavourite = Utils.findRequiredViewAsType(source, R.id.text_lesson_isFavorite, "field 'isFavourite'", ImageView.class);
    target.seenCount = Utils.findRequiredViewAsType(source, R.id.text_lesson_seenCount, "field 'seenCount'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.text_lesson_description, "field 'description'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.text_lesson_date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoUniversityViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lessonName = null;
    target.title = null;
    target.isFavourite = null;
    target.seenCount = null;
    target.description = null;
    target.date = null;
  }
}
