/*
 * Binds the registration screen's three text fields, their three TextInputLayout wrappers and
 * three buttons into the fragment, and routes button clicks to the fragment's registration,
 * Facebook and Google handlers. All lookups happen in the constructor and throw if a required view
 * is missing or has the wrong type. unbind nulls the fragment's fields and detaches the listeners,
 * and it may run only once.
 */
package com.lordera.tv.fragments.profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.lordera.tv.R;

public class UserRegistrationFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value here makes a repeated unbind throw instead of touching the
   * already-cleared views.
   */
  private UserRegistrationFragment target;

  /**
   * References kept only so unbind can remove the click listeners after the fragment's own button
   * fields have been nulled.
   */
  private View btnRegistrationClick;
  private View btnFacebookSignInClick;
  private View btnGoogleSignInClick;

  public UserRegistrationFragment_ViewBinding(final UserRegistrationFragment target, View source) {
    this.target = target;

    View view;
    target.etUserLogin = Utils.findRequiredViewAsType(source, R.id.etUserLogin, "field 'etUserLogin'", EditText.class);
    target.userLoginTIL = Utils.findRequiredViewAsType(source, R.id.userLoginTIL, "field 'userLoginTIL'", TextInputLayout.class);
    target.etUserPassword = Utils.findRequiredViewAsType(source, R.id.etUserPassword, "field 'etUserPassword'", EditText.class);
    target.userPasswordTIL = Utils.findRequiredViewAsType(source, R.id.userPasswordTIL, "field 'userPasswordTIL'", TextInputLayout.class);
    target.etUserPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.etUserPasswordConfirm, "field 'etUserPasswordConfirm'", EditText.class);
    target.userPasswordConfirmTIL = Utils.findRequiredViewAsType(source, R.id.userPasswordConfirmTIL, "field 'userPasswordConfirmTIL'", TextInputLayout.class);
    // Looked up once, then cast and given a listener, since btnRegistration is both a bound field
    // and a click target.
    view = Utils.findRequiredView(source, R.id.btnRegistration, "field 'btnRegistration' and method 'onRegistrationBtnPressed'");
    target.btnRegistration = Utils.castView(view, R.id.btnRegistration, "field 'btnRegistration'", Button.class);
    btnRegistrationClick = view;
    // Debounced, so a rapid double tap calls onRegistrationBtnPressed only once; the fragment also
    // disables the button while a sign-up is pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegistrationBtnPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFacebookSignIn, "field 'btnFacebookSignIn' and method 'onFacebookClick'");
    target.btnFacebookSignIn = Utils.castView(view, R.id.btnFacebookSignIn, "field 'btnFacebookSignIn'", Button.class);
    btnFacebookSignInClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoogleSignIn, "field 'btnGoogleSignIn' and method 'onGoogleSingInBtnPressed'");
    target.btnGoogleSignIn = Utils.castView(view, R.id.btnGoogleSignIn, "field 'btnGoogleSignIn'", Button.class);
    btnGoogleSignInClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleSingInBtnPressed();
      }
    });
  }

  @Override
  public void unbind() {
    UserRegistrationFragment target = this.target;
    // A second call would otherwise fail on the nulled click views below, so it is rejected here
    // with a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserLogin = null;
    target.userLoginTIL = null;
    target.etUserPassword = null;
    target.userPasswordTIL = null;
    target.etUserPasswordConfirm = null;
    target.userPasswordConfirmTIL = null;
    target.btnRegistration = null;
    target.btnFacebookSignIn = null;
    target.btnGoogleSignIn = null;

    // Removing each listener drops its captured reference to the fragment.
    btnRegistrationClick.setOnClickListener(null);
    btnRegistrationClick = null;
    btnFacebookSignInClick.setOnClickListener(null);
    btnFacebookSignInClick = null;
    btnGoogleSignInClick.setOnClickListener(null);
    btnGoogleSignInClick = null;
  }
}
