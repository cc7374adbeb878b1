/*
 * Binds a BibleTranslationAdapter.Holder to its row view. The constructor finds the row's text
 * view by id and stores it on the holder. unbind drops that reference again.
 */
package com.lordera.tv.adapters.bible;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class BibleTranslationAdapter$Holder_ViewBinding implements Unbinder {
  private BibleTranslationAdapter.Holder target;

  @UiThread
  public BibleTranslationAdapter$Holder_ViewBinding(BibleTranslationAdapter.Holder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView. The quoted
    // field name is used only in that error message.
    target.text = Utils.findRequiredViewAsType(source, R.id.translation_chapter_text_item, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BibleTranslationAdapter.Holder target = this.target;
    // The target is nulled on the first call, so a second unbind always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
