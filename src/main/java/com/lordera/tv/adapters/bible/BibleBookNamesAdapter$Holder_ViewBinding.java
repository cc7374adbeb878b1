/*
 * Fills the holder's text field from the inflated row view and clears it again on unbind, so the
 * holder stops referencing the view.
 */
package com.lordera.tv.adapters.bible;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class BibleBookNamesAdapter$Holder_ViewBinding implements Unbinder {
  private BibleBookNamesAdapter.Holder target;

  public BibleBookNamesAdapter$Holder_ViewBinding(BibleBookNamesAdapter.Holder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.translation_chapter_text_item, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    BibleBookNamesAdapter.Holder target = this.target;
    // Unbinding works only once: target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
