/*
 * Wires a search result row's book-info, content-text and card view fields to views found by id in
 * its inflated layout, and later clears them. The constructor runs on the UI thread with the row's
 * root view as source; unbind releases the references once and throws IllegalStateException on any
 * later call.
 */
package com.lordera.tv.adapters.bible;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class SearchResultsAdapter$SearchItemViewHolder_ViewBinding implements Unbinder {
  private SearchResultsAdapter.SearchItemViewHolder target;

  @UiThread
  public SearchResultsAdapter$SearchItemViewHolder_ViewBinding(
      SearchResultsAdapter.SearchItemViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another class stops holder creation with an exception naming the
    // field, so a broken layout shows up at once rather than at bind time.
    target.searchItemLayout = Utils.findRequiredViewAsType(source, R.id.search_item_layout, "field 'searchItemLayout'", CardView.class);
    target.tvBookInfo = Utils.findRequiredViewAsType(source, R.id.text_view_book_info, "field 'tvBookInfo'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.text_view_content_text, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultsAdapter.SearchItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchItemLayout = null;
    target.tvBookInfo = null;
    target.tvText = null;
  }
}
