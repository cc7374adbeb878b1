/*
 * Binds the two views of a motivation phrase row into the view holder's fields, and clears those
 * fields again on unbind.
 */
package com.lordera.tv.clw.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class MotivationPhrasesAdapter$MotivationPhrasesViewHolder_ViewBinding implements Unbinder {
  private MotivationPhrasesAdapter.MotivationPhrasesViewHolder target;

  /**
   * Looks up each required view by id in the inflated row, so a missing or wrongly typed view
   * fails here, when the row is bound.
   */
  public MotivationPhrasesAdapter$MotivationPhrasesViewHolder_ViewBinding(
      MotivationPhrasesAdapter.MotivationPhrasesViewHolder target, View source) {
    this.target = target;

    target.phraseLayout = Utils.findRequiredViewAsType(source, R.id.phrase_layout, "field 'phraseLayout'", LinearLayout.class);
    target.mTextViewPhrase = Utils.findRequiredViewAsType(source, R.id.text_view_phrase_text, "field 'mTextViewPhrase'", TextView.class);
  }

  @Override
  public void unbind() {
    MotivationPhrasesAdapter.MotivationPhrasesViewHolder target = this.target;
    // A second unbind call throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phraseLayout = null;
    target.mTextViewPhrase = null;
  }
}
