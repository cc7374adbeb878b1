/*
 * Looks up the verse row's container layout, row-number label and text label in the inflated view,
 * casting each to its declared type, and assigns them to the holder; unbind drops all three
 * references. Lookup fails if any of the ids is missing from the layout.
 */
package com.lordera.tv.adapters.bible;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class BibleChapterContentAdapter$ChapterContentHolder_ViewBinding implements Unbinder {
  private BibleChapterContentAdapter.ChapterContentHolder target;

  public BibleChapterContentAdapter$ChapterContentHolder_ViewBinding(BibleChapterContentAdapter.ChapterContentHolder target,
      View source) {
    this.target = target;

    target.chapterItemLayout = Utils.findRequiredViewAsType(source, R.id.chapter_item, "field 'chapterItemLayout'", LinearLayout.class);
    target.chapterRow = Utils.findRequiredViewAsType(source, R.id.chapter_row, "field 'chapterRow'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.chapter_text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    BibleChapterContentAdapter.ChapterContentHolder target = this.target;
    // Unbind works once; a second call throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chapterItemLayout = null;
    target.chapterRow = null;
    target.text = null;
  }
}
