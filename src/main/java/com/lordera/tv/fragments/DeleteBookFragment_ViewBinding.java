/*
 * Assigns DeleteBookFragment.expandableListView from the view with that id in the given root, and
 * nulls both the field and the target on unbind. A second unbind throws IllegalStateException
 * because the target is already null.
 */
package com.lordera.tv.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class DeleteBookFragment_ViewBinding implements Unbinder {
  private DeleteBookFragment target;

  public DeleteBookFragment_ViewBinding(DeleteBookFragment target, View source) {
    this.target = target;

    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    DeleteBookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
  }
}
