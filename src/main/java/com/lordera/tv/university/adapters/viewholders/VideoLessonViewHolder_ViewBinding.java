/*
 * Finds each of the seven views of a VideoLessonViewHolder in the source view by id, checks its
 * class and writes it into the holder; unbind clears the holder reference and then all seven
 * fields. Calling unbind a second time throws, because the held target is null after the first
 * call.
 */
package com.lordera.tv.university.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class VideoLessonViewHolder_ViewBinding implements Unbinder {
  private VideoLessonViewHolder target;

  public VideoLessonViewHolder_ViewBinding(VideoLessonViewHolder target, View source) {
    this.target = target;

    target.lessonName = Utils.findRequiredViewAsType(source, R.id.tvLessonName, "field 'lessonName'", TextView.class);
    // The ProgressBar and ImageView lookups check against their own classes, so a layout that puts
    // another widget type under these ids fails here with an exception naming the field.
    target.imageLoadingProgress = Utils.findRequiredViewAsType(source, R.id.imageLoadingProgress, "field 'imageLoadingProgress'", ProgressBar.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.video_lesson_preview, "field 'preview'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.video_lesson_title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.video_lesson_date, "field 'date'", TextView.class);
    target.isFavourite = Utils.findRequiredViewAsType(source, R.id.video_lesson_isFavorite, "field 'isFavourite'", ImageView.class);
    target.seenCont = Utils.findRequiredViewAsType(source, R.id.video_lesson_seenCount, "field 'seenCont'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoLessonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lessonName = null;
    target.imageLoadingProgress = null;
    target.preview = null;
    target.title = null;
    target.date = null;
    target.isFavourite = null;
    target.seenCont = null;
  }
}
