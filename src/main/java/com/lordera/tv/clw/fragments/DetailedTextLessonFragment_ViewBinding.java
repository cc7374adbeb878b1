/*
 * Connects DetailedTextLessonFragment's three view fields to views in an inflated layout, and
 * clears them again. The constructor looks up each view by id in source. unbind sets the fields
 * and this object's target to null.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class DetailedTextLessonFragment_ViewBinding implements Unbinder {
  private DetailedTextLessonFragment target;

  @UiThread
  public DetailedTextLessonFragment_ViewBinding(DetailedTextLessonFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.detail_text_lesson_title, "field 'title'", TextView.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.text_lesson_body, "field 'wv'", WebView.class);
    target.noInternetLayout = Utils.findRequiredView(source, R.id.no_internet_layout, "field 'noInternetLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailedTextLessonFragment target = this.target;
    // target is null after the first unbind, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.wv = null;
    target.noInternetLayout = null;
  }
}
