/*
 * Finds the phrase dialog's favourite text view by id, assigns it to the dialog's field, and
 * clears it again on unbind. The one-argument constructor searches from the dialog window's decor
 * view.
 */
package com.lordera.tv.university.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class PhraseDialog_ViewBinding implements Unbinder {
  private PhraseDialog target;

  @UiThread
  public PhraseDialog_ViewBinding(PhraseDialog target) {
    // The decor view holds the whole window hierarchy, so views set through setContentView are
    // reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhraseDialog_ViewBinding(PhraseDialog target, View source) {
    this.target = target;

    target.mTextViewIsFavourite = Utils.findRequiredViewAsType(source, R.id.text_view_is_favourite, "field 'mTextViewIsFavourite'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhraseDialog target = this.target;
    // Unbinding twice is an error: the first call nulls target, so the second throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewIsFavourite = null;
  }
}
