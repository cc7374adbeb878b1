/*
 * Copies the three header views out of an inflated header layout into a HeaderViewHolder's fields,
 * and later clears those fields. The constructor finds each view by id and casts it to the widget
 * type the field expects. It throws if a view is missing or has another type. unbind nulls the
 * fields.
 */
package com.lordera.tv.clw.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class AudioBookChaptersAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private AudioBookChaptersAdapter.HeaderViewHolder target;

  public AudioBookChaptersAdapter$HeaderViewHolder_ViewBinding(
      AudioBookChaptersAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.bookPreview = Utils.findRequiredViewAsType(source, R.id.image_view_book_preview, "field 'bookPreview'", ImageView.class);
    target.bookTitle = Utils.findRequiredViewAsType(source, R.id.text_view_book_title, "field 'bookTitle'", TextView.class);
    target.bookDescription = Utils.findRequiredViewAsType(source, R.id.text_view_book_description, "field 'bookDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    AudioBookChaptersAdapter.HeaderViewHolder target = this.target;
    // The target reference is cleared on the first unbind, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookPreview = null;
    target.bookTitle = null;
    target.bookDescription = null;
  }
}
