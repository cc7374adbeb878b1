/*
 * Assigns the header holder's book-info and chapter-number labels from the inflated view, failing
 * if either id is absent, and clears both on unbind so the holder no longer references the view.
 */
package com.lordera.tv.adapters.bible;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class BibleChapterContentAdapter$HeaderContentHolder_ViewBinding implements Unbinder {
  private BibleChapterContentAdapter.HeaderContentHolder target;

  public BibleChapterContentAdapter$HeaderContentHolder_ViewBinding(BibleChapterContentAdapter.HeaderContentHolder target,
      View source) {
    this.target = target;

    target.tvBookInfo = Utils.findRequiredViewAsType(source, R.id.tvBookInfo, "field 'tvBookInfo'", TextView.class);
    target.tvChapterPoemNumber = Utils.findRequiredViewAsType(source, R.id.tvChapterPoemNumber, "field 'tvChapterPoemNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    BibleChapterContentAdapter.HeaderContentHolder target = this.target;
    // Only the first unbind succeeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBookInfo = null;
    target.tvChapterPoemNumber = null;
  }
}
