/*
 * Connects a TextLessonViewHolder to its item layout: the constructor looks up six views by id in
 * the source view and stores them in the holder's fields, and unbind sets those same fields back
 * to null so the holder no longer references the views.
 */
package com.lordera.tv.clw.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class TextLessonViewHolder_ViewBinding implements Unbinder {
    private TextLessonViewHolder target;

    public TextLessonViewHolder_ViewBinding(TextLessonViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is absent or the view has another
        // type, so the layout must contain all six ids.
        target.lessonName = Utils.findRequiredViewAsType(source, R.id.tvLessonName, "field 'lessonName'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.text_lesson_title, "field 'title'", TextView.class);
        target.isFavourite = Utils.findRequiredViewAsType(source, R.id.text_lesson_isFavorite, "field 'isFavourite'", ImageView.class);
        target.seenCount = Utils.findRequiredViewAsType(source, R.id.text_lesson_seenCount, "field 'seenCount'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.text_lesson_description, "field 'description'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.text_lesson_date, "field 'date'", TextView.class);
    }

    @Override
    public void unbind() {
        TextLessonViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind fail the check above instead of repeating
        // the work.
        this.target = null;

        target.lessonName = null;
        target.title = null;
        target.isFavourite = null;
        target.seenCount = null;
        target.description = null;
        target.date = null;
    }
}
