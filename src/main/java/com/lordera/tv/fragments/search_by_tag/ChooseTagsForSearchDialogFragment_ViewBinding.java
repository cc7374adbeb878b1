/*
 * Binds ChooseTagsForSearchDialogFragment's view fields and its search click, then undoes both.
 * The one-argument constructor uses the dialog window's decor view as the source, so the content
 * view must already be set. The two-argument constructor looks up each id and throws if a view is
 * missing or has the wrong type. unbind clears the fields and the click listener, and may run only
 * once.
 */
package com.lordera.tv.fragments.search_by_tag;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class ChooseTagsForSearchDialogFragment_ViewBinding implements Unbinder {
  private ChooseTagsForSearchDialogFragment target;

  /**
   * Keeps the search view after binding so that unbind can remove its click listener.
   */
  private View view2131297300;

  @UiThread
  public ChooseTagsForSearchDialogFragment_ViewBinding(ChooseTagsForSearchDialogFragment target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTagsForSearchDialogFragment_ViewBinding(final ChooseTagsForSearchDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.titleChooseTags = Utils.findRequiredViewAsType(source, R.id.text_view_choose_tags, "field 'titleChooseTags'", TextView.class);
    // The same view serves as the titleSearch field and as the click target, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.text_view_search, "field 'titleSearch' and method 'searchByTags'");
    target.titleSearch = Utils.castView(view, R.id.text_view_search, "field 'titleSearch'", TextView.class);
    view2131297300 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling searchByTags.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.searchByTags();
      }
    });
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvTags'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTagsForSearchDialogFragment target = this.target;
    // A second call fails here, because the first unbind set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.titleChooseTags = null;
    target.titleSearch = null;
    target.rvTags = null;

    // Removing the listener drops its reference to the dialog, and nulling the field lets the view
    // be released.
    view2131297300.setOnClickListener(null);
    view2131297300 = null;
  }
}
