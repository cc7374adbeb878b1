/*
 * Fills the four view fields of ChooseBookDialogFragment from its inflated view and routes the
 * close title's click to closeDialog. unbind clears those fields and that listener. Only the
 * two-argument constructor is declared, which matches the bind(this, view) call in onCreateView. A
 * missing id makes the lookup throw with the named field in its message.
 */
package com.lordera.tv.dialogs;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class ChooseBookDialogFragment_ViewBinding implements Unbinder {
  private ChooseBookDialogFragment target;

  private View view2131297437;

  public ChooseBookDialogFragment_ViewBinding(final ChooseBookDialogFragment target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentLayout'", FrameLayout.class);
    target.tvChooseBookTitle = Utils.findRequiredViewAsType(source, R.id.tvChooseBookTitle, "field 'tvChooseBookTitle'", TextView.class);
    // The close title is both a bound field and a click source, so it is found once, cast for the
    // field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.tvCloseDialogTitle, "field 'tvCloseDialogTitle' and method 'closeDialog'");
    target.tvCloseDialogTitle = Utils.castView(view, R.id.tvCloseDialogTitle, "field 'tvCloseDialogTitle'", TextView.class);
    view2131297437 = view;
    // The debouncing listener drops a repeat click that arrives before its reset runs, so a double
    // tap calls closeDialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseBookDialogFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.fragmentLayout = null;
    target.tvChooseBookTitle = null;
    target.tvCloseDialogTitle = null;

    view2131297437.setOnClickListener(null);
    view2131297437 = null;
  }
}
