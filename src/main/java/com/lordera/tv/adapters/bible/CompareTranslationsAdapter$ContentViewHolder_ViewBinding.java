/*
 * Binds a CompareTranslationsAdapter.ContentViewHolder to its row view. The constructor finds four
 * views by id (the row layout, the language icon, the translation name and the verse text) and
 * stores them on the holder. unbind clears the same four fields.
 */
package com.lordera.tv.adapters.bible;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class CompareTranslationsAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private CompareTranslationsAdapter.ContentViewHolder target;

  @UiThread
  public CompareTranslationsAdapter$ContentViewHolder_ViewBinding(
      CompareTranslationsAdapter.ContentViewHolder target, View source) {
    this.target = target;

    target.compareTranslationItemLayout = Utils.findRequiredViewAsType(source, R.id.compare_translation_item, "field 'compareTranslationItemLayout'", LinearLayout.class);
    target.language = Utils.findRequiredViewAsType(source, R.id.image_view_language, "field 'language'", ImageView.class);
    target.translation = Utils.findRequiredViewAsType(source, R.id.text_view_translation, "field 'translation'", TextView.class);
    // Each lookup throws if its id is absent or the view has the wrong type. A successful
    // constructor therefore leaves all four fields non-null.
    target.text = Utils.findRequiredViewAsType(source, R.id.text_view_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompareTranslationsAdapter.ContentViewHolder target = this.target;
    // The target is set to null before the fields are cleared, so a repeated unbind always fails
    // here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.compareTranslationItemLayout = null;
    target.language = null;
    target.translation = null;
    target.text = null;
  }
}
