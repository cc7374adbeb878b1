/*
 * Connects the three action views of BibleCopyShareDialog to its copy, share and compare handlers,
 * fills its compare field, and undoes all of this in unbind. The one-argument constructor searches
 * the dialog window's decor view, which holds the layout only after setContentView. Binding
 * therefore has to follow that call. Each required lookup throws an exception naming the field or
 * method when its id is absent from the layout.
 */
package com.lordera.tv.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class BibleCopyShareDialog_ViewBinding implements Unbinder {
  private BibleCopyShareDialog target;

  /**
   * The clicked views are kept only so that unbind can detach their listeners.
   */
  private View view2131297285;

  private View view2131297287;

  private View view2131297301;

  public BibleCopyShareDialog_ViewBinding(BibleCopyShareDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public BibleCopyShareDialog_ViewBinding(final BibleCopyShareDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_view_compare, "field 'tvCompare' and method 'compareTranslations'");
    target.tvCompare = Utils.castView(view, R.id.text_view_compare, "field 'tvCompare'", TextView.class);
    view2131297285 = view;
    // ButterKnife's debouncing listener ignores a further click that arrives before its reset has
    // been posted, so a quick double press runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.compareTranslations();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view_copy, "method 'copyText'");
    view2131297287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyText();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view_share, "method 'shareText'");
    view2131297301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareText();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second call to unbind throw instead of nulling the fields
    // again.
    BibleCopyShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCompare = null;

    view2131297285.setOnClickListener(null);
    view2131297285 = null;
    view2131297287.setOnClickListener(null);
    view2131297287 = null;
    view2131297301.setOnClickListener(null);
    view2131297301 = null;
  }
}
