/*
 * Binds PasswordResetFragment to its layout. Three display and input views are looked up and
 * assigned to the fragment. The restore and auth buttons are assigned too, with click listeners
 * that call restorePassword and toAuthorisation. Both button views are also held here so unbind
 * can remove their listeners. unbind clears everything once and throws if called again.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PasswordResetFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private PasswordResetFragment target;

  private View restorePassButtonView;
  private View authButtonView;

  public PasswordResetFragment_ViewBinding(PasswordResetFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or belongs to a view of another type.
    target.titleRestore = Utils.findRequiredViewAsType(source, R.id.title_restore, "field 'titleRestore'", TextView.class);
    target.etUserEmail = Utils.findRequiredViewAsType(source, R.id.etUserEmail, "field 'etUserEmail'", MaterialEditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnRestorePass, "field 'btnRestorePass' and method 'restorePassword'");
    target.btnRestorePass = Utils.castView(view, R.id.btnRestorePass, "field 'btnRestorePass'", Button.class);
    restorePassButtonView = view;
    // Debounced, so a repeat click arriving before the first is handled is ignored. The fragment's
    // isRestoring flag then blocks taps made while the request is pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.restorePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAuth, "field 'btnAuth' and method 'toAuthorisation'");
    target.btnAuth = Utils.castView(view, R.id.btnAuth, "field 'btnAuth'", Button.class);
    authButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toAuthorisation();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordResetFragment target = this.target;
    // A second unbind fails at once instead of dereferencing the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleRestore = null;
    target.etUserEmail = null;
    target.description = null;
    target.btnRestorePass = null;
    target.btnAuth = null;

    // Removing the listeners releases the fragment that each of them captured.
    restorePassButtonView.setOnClickListener(null);
    restorePassButtonView = null;
    authButtonView.setOnClickListener(null);
    authButtonView = null;
  }
}
