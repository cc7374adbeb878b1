/*
 * Binds ChangePasswordFragment's three MaterialEditText fields and its button, and sends button
 * clicks to onChangePasswordBtnPressed. Construction throws if any id is missing or has the wrong
 * type. unbind nulls all four fields and detaches the click listener, and calling it a second time
 * throws.
 */
package com.lordera.tv.fragments.profile;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  private View btnChangePasswordView;

  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.etOldPassword, "field 'etOldPassword'", MaterialEditText.class);
    target.etNewPassword1 = Utils.findRequiredViewAsType(source, R.id.etNewPassword1, "field 'etNewPassword1'", MaterialEditText.class);
    target.etNewPassword2 = Utils.findRequiredViewAsType(source, R.id.etNewPassword2, "field 'etNewPassword2'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.btnChangePassword, "field 'btnChangePassword' and method 'onChangePasswordBtnPressed'");
    target.btnChangePassword = Utils.castView(view, R.id.btnChangePassword, "field 'btnChangePassword'", Button.class);
    // Held separately so unbind can still remove the listener after the fragment's button field is
    // nulled.
    btnChangePasswordView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not start two
    // requests before the button is disabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordBtnPressed();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPassword = null;
    target.etNewPassword1 = null;
    target.etNewPassword2 = null;
    target.btnChangePassword = null;

    // Detaching the listener stops clicks on a retained view from reaching the unbound fragment.
    btnChangePasswordView.setOnClickListener(null);
    btnChangePasswordView = null;
  }
}
