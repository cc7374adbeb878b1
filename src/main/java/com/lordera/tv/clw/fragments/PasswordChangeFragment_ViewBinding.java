/*
 * Connects PasswordChangeFragment to its inflated layout through ButterKnife. The constructor
 * looks up three MaterialEditText password fields, three ImageView toggles and a Button, and
 * stores each one on the fragment. Each toggle click and the button click go to a fragment method.
 * The four clickable views are also kept here so that unbind can remove their listeners later. The
 * binding needs an inflated layout, and unbind may run only once; a second call throws.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PasswordChangeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private PasswordChangeFragment target;

  /**
   * Kept only so unbind can remove the click listener again; the fragment's own fields are nulled
   * separately.
   */
  private View oldPasswordToggleView;
  private View newPasswordToggleView;
  private View newPassword2ToggleView;
  private View changePasswordButtonView;

  public PasswordChangeFragment_ViewBinding(PasswordChangeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view. It is found as a plain View first so it can both be cast
    // into the fragment field and be given a listener.
    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or has another view
    // type, so a faulty layout fails here instead of leaving a null field.
    target.oldPassword = Utils.findRequiredViewAsType(source, R.id.etUserOldPassword, "field 'oldPassword'", MaterialEditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.etUserNewPassword, "field 'newPassword'", MaterialEditText.class);
    target.newPassword2 = Utils.findRequiredViewAsType(source, R.id.etUserNewPassword2, "field 'newPassword2'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.toogleOldPassword, "field 'toogleOldPassword' and method 'showOrHideOldPassword'");
    target.toogleOldPassword = Utils.castView(view, R.id.toogleOldPassword, "field 'toogleOldPassword'", ImageView.class);
    oldPasswordToggleView = view;
    // The debouncing listener ignores a repeat click that arrives before the first one has been
    // handled, so one quick double tap calls showOrHideOldPassword once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showOrHideOldPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.toogleNewPassword, "field 'toogleNewPassword' and method 'showOrHideNewPassword1'");
    target.toogleNewPassword = Utils.castView(view, R.id.toogleNewPassword, "field 'toogleNewPassword'", ImageView.class);
    newPasswordToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showOrHideNewPassword1();
      }
    });
    view = Utils.findRequiredView(source, R.id.toogleNewPassword2, "field 'toogleNewPassword2' and method 'showOrHideNewPassword2'");
    target.toogleNewPassword2 = Utils.castView(view, R.id.toogleNewPassword2, "field 'toogleNewPassword2'", ImageView.class);
    newPassword2ToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showOrHideNewPassword2();
      }
    });
    // The change button is wired the same way as the toggles; its click calls changePassword on
    // the fragment.
    view = Utils.findRequiredView(source, R.id.btnChangePassword, "field 'btnChangePassword' and method 'changePassword'");
    target.btnChangePassword = Utils.castView(view, R.id.btnChangePassword, "field 'btnChangePassword'", Button.class);
    changePasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changePassword();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local because the field is nulled before the fragment's view fields are cleared
    // through it.
    PasswordChangeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPassword = null;
    target.newPassword = null;
    target.newPassword2 = null;
    target.toogleOldPassword = null;
    target.toogleNewPassword = null;
    target.toogleNewPassword2 = null;
    target.btnChangePassword = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from keeping
    // it reachable after unbind.
    oldPasswordToggleView.setOnClickListener(null);
    oldPasswordToggleView = null;
    newPasswordToggleView.setOnClickListener(null);
    newPasswordToggleView = null;
    newPassword2ToggleView.setOnClickListener(null);
    newPassword2ToggleView = null;
    changePasswordButtonView.setOnClickListener(null);
    changePasswordButtonView = null;
  }
}
