/*
 * Fills the title, close title and list fields of ChooseChapterDialog and routes the close title's
 * click to closeDialog, with unbind reversing both. The one-argument constructor searches the
 * window's decor view, so it only finds the views after setContentView has run. A required lookup
 * throws, naming the field, when its id is absent.
 */
package com.lordera.tv.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class ChooseChapterDialog_ViewBinding implements Unbinder {
  private ChooseChapterDialog target;

  private View view2131297437;

  public ChooseChapterDialog_ViewBinding(ChooseChapterDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseChapterDialog_ViewBinding(final ChooseChapterDialog target, View source) {
    this.target = target;

    View view;
    target.tvChooseChapterTitle = Utils.findRequiredViewAsType(source, R.id.tvChooseChapterTitle, "field 'tvChooseChapterTitle'", TextView.class);
    target.chaptersRv = Utils.findRequiredViewAsType(source, R.id.chapters_list, "field 'chaptersRv'", RecyclerView.class);
    // Found once because the close title serves as both a field and the click source.
    view = Utils.findRequiredView(source, R.id.tvCloseDialogTitle, "field 'tvCloseDialogTitle' and method 'closeDialog'");
    target.tvCloseDialogTitle = Utils.castView(view, R.id.tvCloseDialogTitle, "field 'tvCloseDialogTitle'", TextView.class);
    view2131297437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseChapterDialog target = this.target;
    // A repeated unbind throws because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChooseChapterTitle = null;
    target.chaptersRv = null;
    target.tvCloseDialogTitle = null;

    view2131297437.setOnClickListener(null);
    view2131297437 = null;
  }
}
