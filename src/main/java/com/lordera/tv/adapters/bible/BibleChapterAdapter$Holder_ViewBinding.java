/*
 * Fills the holder's text field from the inflated chapter row and clears it on unbind so the
 * holder drops the view reference.
 */
package com.lordera.tv.adapters.bible;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class BibleChapterAdapter$Holder_ViewBinding implements Unbinder {
  private BibleChapterAdapter.Holder target;

  public BibleChapterAdapter$Holder_ViewBinding(BibleChapterAdapter.Holder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.translation_chapter_text_item, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    BibleChapterAdapter.Holder target = this.target;
    // Only the first unbind succeeds; target is already null on any later call, which throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
