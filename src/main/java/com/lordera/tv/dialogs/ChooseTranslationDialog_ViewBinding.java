/*
 * Binds ChooseTranslationDialog's title, close title and translation list fields and wires the
 * close title's click to closeDialog. unbind clears the fields and detaches the listener. The
 * single-argument form looks in the window decor view, so the dialog must already have set its
 * content. A required lookup throws a message naming the field when its id is absent.
 */
package com.lordera.tv.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class ChooseTranslationDialog_ViewBinding implements Unbinder {
  private ChooseTranslationDialog target;

  private View view2131297437;

  public ChooseTranslationDialog_ViewBinding(ChooseTranslationDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseTranslationDialog_ViewBinding(final ChooseTranslationDialog target, View source) {
    this.target = target;

    View view;
    target.tvChooseTranslationTitle = Utils.findRequiredViewAsType(source, R.id.tvChooseTranslationTitle, "field 'tvChooseTranslationTitle'", TextView.class);
    target.translationList = Utils.findRequiredViewAsType(source, R.id.translation_list, "field 'translationList'", RecyclerView.class);
    // One lookup serves both the close title field and its click listener.
    view = Utils.findRequiredView(source, R.id.tvCloseDialogTitle, "field 'tvCloseDialogTitle' and method 'closeDialog'");
    target.tvCloseDialogTitle = Utils.castView(view, R.id.tvCloseDialogTitle, "field 'tvCloseDialogTitle'", TextView.class);
    view2131297437 = view;
    // Clicks arriving before the debounce resets are ignored, so closeDialog runs once per press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseTranslationDialog target = this.target;
    // After the first unbind, target is null and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChooseTranslationTitle = null;
    target.translationList = null;
    target.tvCloseDialogTitle = null;

    view2131297437.setOnClickListener(null);
    view2131297437 = null;
  }
}
