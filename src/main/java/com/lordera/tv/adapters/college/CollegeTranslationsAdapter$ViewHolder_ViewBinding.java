/*
 * Fills the language and tag TextView fields of a CollegeTranslationsAdapter.ViewHolder from its
 * row view by id, and fails if either view is missing or of another type. unbind nulls both
 * fields, drops the holder reference and throws IllegalStateException if called a second time.
 */
package com.lordera.tv.adapters.college;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class CollegeTranslationsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CollegeTranslationsAdapter.ViewHolder target;

  @UiThread
  public CollegeTranslationsAdapter$ViewHolder_ViewBinding(CollegeTranslationsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.language = Utils.findRequiredViewAsType(source, R.id.title_translations_language, "field 'language'", TextView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.title_translations_tag, "field 'tag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollegeTranslationsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.language = null;
    target.tag = null;
  }
}
