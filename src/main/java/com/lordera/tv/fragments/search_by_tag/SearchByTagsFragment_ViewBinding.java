/*
 * Connects SearchByTagsFragment to its layout: each annotated field is filled from the view with
 * the matching id, failing if a view is missing or of the wrong type. The three buttons get
 * debounced click listeners that call openTags, searchByTitle and clearSearchField. unbind
 * reverses this, nulling the fragment's fields and removing the listeners, and can run only once.
 */
package com.lordera.tv.fragments.search_by_tag;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class SearchByTagsFragment_ViewBinding implements Unbinder {
  private SearchByTagsFragment target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the two fields below.
   */
  private View buttonOpenTagsView;

  private View buttonSearchView;

  private View buttonClearSearchFieldView;

  @UiThread
  public SearchByTagsFragment_ViewBinding(final SearchByTagsFragment target, View source) {
    this.target = target;

    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.searchField = Utils.findRequiredViewAsType(source, R.id.edit_text_search_field, "field 'searchField'", EditText.class);
    View view;
    // This view serves both as a field and as a click target, so it is looked up once and then
    // cast to the field's type.
    view = Utils.findRequiredView(source, R.id.button_open_tags, "field 'btnOpenTags' and method 'openTags'");
    target.btnOpenTags = Utils.castView(view, R.id.button_open_tags, "field 'btnOpenTags'", Button.class);
    buttonOpenTagsView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap does not open the dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTags();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_search, "field 'btnSearchByTitle' and method 'searchByTitle'");
    target.btnSearchByTitle = Utils.castView(view, R.id.button_search, "field 'btnSearchByTitle'", ImageView.class);
    buttonSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchByTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_clear_search_field, "field 'btnClearSearchField' and method 'clearSearchField'");
    target.btnClearSearchField = Utils.castView(view, R.id.button_clear_search_field, "field 'btnClearSearchField'", ImageView.class);
    buttonClearSearchFieldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearchField();
      }
    });
    target.recyclerViewTags = Utils.findRequiredViewAsType(source, R.id.recycler_view_tags, "field 'recyclerViewTags'", RecyclerView.class);
    target.recyclerViewVideos = Utils.findRequiredViewAsType(source, R.id.recycler_view_videos, "field 'recyclerViewVideos'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SearchByTagsFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSwitcher = null;
    target.searchField = null;
    target.btnOpenTags = null;
    target.btnSearchByTitle = null;
    target.btnClearSearchField = null;
    target.recyclerViewTags = null;
    target.recyclerViewVideos = null;
    target.progressBar = null;

    // Removing the listeners stops the views from holding anonymous listeners that refer to the
    // fragment after it is unbound.
    buttonOpenTagsView.setOnClickListener(null);
    buttonOpenTagsView = null;
    buttonSearchView.setOnClickListener(null);
    buttonSearchView = null;
    buttonClearSearchFieldView.setOnClickListener(null);
    buttonClearSearchFieldView = null;
  }
}
