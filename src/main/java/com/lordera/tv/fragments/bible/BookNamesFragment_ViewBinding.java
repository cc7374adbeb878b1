/*
 * Binds the single RecyclerView field to book_name_list and clears it on unbind. A missing view,
 * or one that is not a RecyclerView, throws IllegalStateException at bind time. A second unbind
 * also throws.
 */
package com.lordera.tv.fragments.bible;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class BookNamesFragment_ViewBinding implements Unbinder {
  private BookNamesFragment target;

  public BookNamesFragment_ViewBinding(BookNamesFragment target, View source) {
    this.target = target;

    target.bookNamesList = Utils.findRequiredViewAsType(source, R.id.book_name_list, "field 'bookNamesList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BookNamesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookNamesList = null;
  }
}
