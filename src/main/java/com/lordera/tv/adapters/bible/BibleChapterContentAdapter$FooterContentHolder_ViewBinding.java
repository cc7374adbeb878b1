/*
 * Wires the footer holder's previous- and next-chapter buttons from the inflated view and releases
 * both on unbind. The adapter attaches click listeners to these fields right after the holder is
 * built, so they must be assigned here first.
 */
package com.lordera.tv.adapters.bible;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class BibleChapterContentAdapter$FooterContentHolder_ViewBinding implements Unbinder {
  private BibleChapterContentAdapter.FooterContentHolder target;

  public BibleChapterContentAdapter$FooterContentHolder_ViewBinding(BibleChapterContentAdapter.FooterContentHolder target,
      View source) {
    this.target = target;

    target.btnPreviousChapter = Utils.findRequiredViewAsType(source, R.id.btnPreviousChapter, "field 'btnPreviousChapter'", Button.class);
    target.btnNextChapter = Utils.findRequiredViewAsType(source, R.id.btnNextChapter, "field 'btnNextChapter'", Button.class);
  }

  @Override
  public void unbind() {
    BibleChapterContentAdapter.FooterContentHolder target = this.target;
    // Nulling target first makes a repeated unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPreviousChapter = null;
    target.btnNextChapter = null;
  }
}
