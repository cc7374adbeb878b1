/*
 * Binds the views of an ActionPage2Fragment layout into the fragment's fields and connects the two
 * language buttons to its click handlers, and unbind undoes all of it. The constructor looks up
 * each view by id in the given root view, failing if a view is missing or has the wrong type. The
 * two clickable views are also kept in this object's own fields so unbind can detach their
 * listeners later. unbind may run only once, because it clears the target reference that it
 * checks.
 */
package com.lordera.tv.actions.action1.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bluejamesbond.text.DocumentView;
import com.lordera.tv.R;

public class ActionPage2Fragment_ViewBinding implements Unbinder {
  private ActionPage2Fragment target;

  private View view7f0900ce;

  private View view7f0900cf;

  public ActionPage2Fragment_ViewBinding(final ActionPage2Fragment target, View source) {
    this.target = target;

    View view;
    target.tvActionRulesTitle = Utils.findRequiredViewAsType(source, R.id.tvActionRulesTitle, "field 'tvActionRulesTitle'", TextView.class);
    target.tvActionRules = Utils.findRequiredViewAsType(source, R.id.tvActionRules, "field 'tvActionRules'", DocumentView.class);
    target.btnActionBuy = Utils.findRequiredViewAsType(source, R.id.btnActionGoToProfile, "field 'btnActionBuy'", Button.class);
    view = Utils.findRequiredView(source, R.id.btnLangRU, "field 'btnLangRU' and method 'onLangRUClick'");
    target.btnLangRU = Utils.castView(view, R.id.btnLangRU, "field 'btnLangRU'", Button.class);
    view7f0900ce = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap calls onLangRUClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLangRUClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLangUA, "field 'btnLangUA' and method 'onLangUAClick'");
    target.btnLangUA = Utils.castView(view, R.id.btnLangUA, "field 'btnLangUA'", Button.class);
    view7f0900cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLangUAClick();
      }
    });
  }

  @Override
  public void unbind() {
    ActionPage2Fragment target = this.target;
    // A second unbind finds the target already cleared and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionRulesTitle = null;
    target.tvActionRules = null;
    target.btnActionBuy = null;
    target.btnLangRU = null;
    target.btnLangUA = null;

    // Removing the listeners means the buttons no longer hold the fragment through the anonymous
    // listener classes.
    view7f0900ce.setOnClickListener(null);
    view7f0900ce = null;
    view7f0900cf.setOnClickListener(null);
    view7f0900cf = null;
  }
}
