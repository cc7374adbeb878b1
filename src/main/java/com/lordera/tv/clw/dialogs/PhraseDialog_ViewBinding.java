/*
 * Wires PhraseDialog's views for ButterKnife. It looks up the favourite label and the share view
 * in the dialog's window, stores the label in the dialog field, and routes debounced clicks to
 * handleFavourite and share. unbind reverses all of this.
 */
package com.lordera.tv.clw.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class PhraseDialog_ViewBinding implements Unbinder {
  private PhraseDialog target;

  private View view2131297294;

  private View view2131297301;

  public PhraseDialog_ViewBinding(PhraseDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public PhraseDialog_ViewBinding(final PhraseDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.text_view_is_favourite, "field 'mTextViewIsFavourite' and method 'handleFavourite'");
    target.mTextViewIsFavourite = Utils.castView(view, R.id.text_view_is_favourite, "field 'mTextViewIsFavourite'", TextView.class);
    view2131297294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleFavourite();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view_share, "method 'share'");
    view2131297301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  public void unbind() {
    PhraseDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewIsFavourite = null;

    view2131297294.setOnClickListener(null);
    view2131297294 = null;
    view2131297301.setOnClickListener(null);
    view2131297301 = null;
  }
}
