/*
 * Connects the three view fields of DetailedTextLessonFragment to views looked up by id in the
 * inflated layout, and clears them on unbind. Each lookup is required, so a missing view fails at
 * bind time with the field named in the message.
 */
package com.lordera.tv.university.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class DetailedTextLessonFragment_ViewBinding implements Unbinder {
  private DetailedTextLessonFragment target;

  public DetailedTextLessonFragment_ViewBinding(DetailedTextLessonFragment target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.detail_text_lesson_title, "field 'title'", TextView.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.text_lesson_body, "field 'wv'", WebView.class);
    // Looked up without a type check, since the field is declared as a plain View.
    target.noInternetLayout = Utils.findRequiredView(source, R.id.no_internet_layout, "field 'noInternetLayout'");
  }

  @Override
  public void unbind() {
    DetailedTextLessonFragment target = this.target;
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.wv = null;
    target.noInternetLayout = null;
  }
}
