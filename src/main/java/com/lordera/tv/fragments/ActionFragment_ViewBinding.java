/*
 * Binds ActionFragment's view fields to the views in its inflated layout and clears them again on
 * unbind. The constructor looks up each view by id and casts it to the field's type, and unbind
 * nulls the same fields so the fragment does not hold views after its layout is gone.
 */
package com.lordera.tv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ActionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are bound; null once unbind has run.
   */
  private ActionFragment target;

  public ActionFragment_ViewBinding(ActionFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has a different type, so
    // a layout change fails when binding instead of later.
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.webPage = Utils.findRequiredViewAsType(source, R.id.webPage, "field 'webPage'", WebView.class);
    target.close_webPage = Utils.findRequiredViewAsType(source, R.id.close_webPage, "field 'close_webPage'", ImageView.class);
    target.scrollViewAction = Utils.findRequiredViewAsType(source, R.id.scroll_view_action, "field 'scrollViewAction'", ScrollView.class);
    target.actionDescription = Utils.findRequiredViewAsType(source, R.id.action_description, "field 'actionDescription'", TextView.class);
    target.userFirstName = Utils.findRequiredViewAsType(source, R.id.userFirstName, "field 'userFirstName'", MaterialEditText.class);
    target.userLastName = Utils.findRequiredViewAsType(source, R.id.userLastName, "field 'userLastName'", MaterialEditText.class);
    target.userPhoneNumber = Utils.findRequiredViewAsType(source, R.id.userPhoneNumber, "field 'userPhoneNumber'", MaterialEditText.class);
    target.userSingUpTitle = Utils.findRequiredViewAsType(source, R.id.userSingUpTitle, "field 'userSingUpTitle'", TextView.class);
    target.winnersList = Utils.findRequiredViewAsType(source, R.id.winnersList, "field 'winnersList'", ListView.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send_action_info, "field 'btnSend'", Button.class);
  }

  @Override
  public void unbind() {
    ActionFragment target = this.target;
    // A second unbind fails, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so the binding no longer refers to the fragment.
    this.target = null;

    target.viewSwitcher = null;
    target.webPage = null;
    target.close_webPage = null;
    target.scrollViewAction = null;
    target.actionDescription = null;
    target.userFirstName = null;
    target.userLastName = null;
    target.userPhoneNumber = null;
    target.userSingUpTitle = null;
    target.winnersList = null;
    target.btnSend = null;
  }
}
