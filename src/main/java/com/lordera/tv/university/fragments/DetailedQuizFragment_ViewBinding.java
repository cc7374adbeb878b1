/*
 * Connects the five view fields of DetailedQuizFragment to views looked up by id in the inflated
 * layout, and clears them again on unbind. ButterKnife.bind creates it with the fragment and its
 * root view; each lookup is required and typed, so a missing view or one of the wrong class fails
 * at bind time, naming the field in the message.
 */
package com.lordera.tv.university.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class DetailedQuizFragment_ViewBinding implements Unbinder {
  private DetailedQuizFragment target;

  public DetailedQuizFragment_ViewBinding(DetailedQuizFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.detail_quiz_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.detail_quiz_description, "field 'description'", TextView.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.detail_quiz_result, "field 'result'", TextView.class);
    target.questionCount = Utils.findRequiredViewAsType(source, R.id.detail_quiz_question_count, "field 'questionCount'", TextView.class);
    target.startButton = Utils.findRequiredViewAsType(source, R.id.detail_quiz_start_button, "field 'startButton'", Button.class);
  }

  @Override
  public void unbind() {
    DetailedQuizFragment target = this.target;
    // Unbinding works once; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so the binding no longer holds the
    // fragment.
    this.target = null;

    target.title = null;
    target.description = null;
    target.result = null;
    target.questionCount = null;
    target.startButton = null;
  }
}
