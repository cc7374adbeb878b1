/*
 * Binding used by ButterKnife.bind for ActionPage1aFragment. The constructor finds each annotated
 * view by id and casts it, failing with the field's name if the view is missing or of another
 * type. unbind clears those fields and can run only once.
 */
package com.lordera.tv.actions.action1.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bluejamesbond.text.DocumentView;
import com.lordera.tv.R;

public class ActionPage1aFragment_ViewBinding implements Unbinder {
  private ActionPage1aFragment target;

  public ActionPage1aFragment_ViewBinding(ActionPage1aFragment target, View source) {
    this.target = target;

    target.tvActionGamblingRulesTitle = Utils.findRequiredViewAsType(source, R.id.tvActionRulesTitle, "field 'tvActionGamblingRulesTitle'", TextView.class);
    target.tvActionGamblingRules = Utils.findRequiredViewAsType(source, R.id.tvActionRules, "field 'tvActionGamblingRules'", DocumentView.class);
    target.btnActionBack = Utils.findRequiredViewAsType(source, R.id.btnActionGoToProfile, "field 'btnActionBack'", Button.class);
  }

  @Override
  public void unbind() {
    ActionPage1aFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionGamblingRulesTitle = null;
    target.tvActionGamblingRules = null;
    target.btnActionBack = null;
  }
}
