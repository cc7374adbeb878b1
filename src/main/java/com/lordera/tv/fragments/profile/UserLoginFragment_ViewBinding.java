/*
 * Attaches a login screen's views to a UserLoginFragment and routes their clicks to its handlers.
 * The constructor looks up four input views and five clickable views in the given hierarchy,
 * stores each in a fragment field, and gives each clickable view a listener that calls one
 * fragment method. The five clickable views are also kept in this object's own fields so that
 * unbind can detach their listeners. unbind clears the fragment fields and the listeners, and a
 * second call throws.
 */
package com.lordera.tv.fragments.profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.lordera.tv.R;

public class UserLoginFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; it is set to null by unbind, and that null is how a repeated
   * unbind is detected.
   */
  private UserLoginFragment target;

  /**
   * Kept apart from the fragment field because unbind nulls the fragment fields before it removes
   * listeners, so these references are the only ones left to reach the views.
   */
  private View btnLoginView;

  private View btnForgotPasswordView;

  private View btnSignUpView;

  private View btnFacebookSignInView;

  private View btnGoogleSignInView;

  public UserLoginFragment_ViewBinding(final UserLoginFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view: it holds the lookup result while the view
    // is cast for the field, remembered here and given a listener.
    View view;
    // Required lookup: if the id is absent from the hierarchy it throws at once, naming the quoted
    // field, instead of leaving a null field to fail later.
    target.etUserLogin = Utils.findRequiredViewAsType(source, R.id.etUserLogin, "field 'etUserLogin'", EditText.class);
    target.userLoginTIL = Utils.findRequiredViewAsType(source, R.id.userLoginTIL, "field 'userLoginTIL'", TextInputLayout.class);
    target.etUserPassword = Utils.findRequiredViewAsType(source, R.id.etUserPassword, "field 'etUserPassword'", EditText.class);
    target.userPasswordTIL = Utils.findRequiredViewAsType(source, R.id.userPasswordTIL, "field 'userPasswordTIL'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onLoginBtnPressed'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // Each listener captures the final target parameter, not this.target, so it keeps calling the
    // fragment until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLoginBtnPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnForgotPassword, "field 'btnForgotPassword' and method 'onForgotPasswordBtnPressed'");
    target.btnForgotPassword = Utils.castView(view, R.id.btnForgotPassword, "field 'btnForgotPassword'", TextView.class);
    btnForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onForgotPasswordBtnPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignUp, "field 'btnSignUp' and method 'onSignUpBtnPressed'");
    target.btnSignUp = Utils.castView(view, R.id.btnSignUp, "field 'btnSignUp'", TextView.class);
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSignUpBtnPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFacebookSignIn, "field 'btnFacebookSignIn' and method 'onFacebookClick'");
    target.btnFacebookSignIn = Utils.castView(view, R.id.btnFacebookSignIn, "field 'btnFacebookSignIn'", Button.class);
    btnFacebookSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoogleSignIn, "field 'btnGoogleSignIn' and method 'onGoogleSingInBtnPressed'");
    target.btnGoogleSignIn = Utils.castView(view, R.id.btnGoogleSignIn, "field 'btnGoogleSignIn'", Button.class);
    btnGoogleSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGoogleSingInBtnPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // Local copy lets the fragment's fields still be cleared after this.target is nulled.
    UserLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fragment fields are cleared, so any later unbind hits the guard above and
    // throws.
    this.target = null;

    target.etUserLogin = null;
    target.userLoginTIL = null;
    target.etUserPassword = null;
    target.userPasswordTIL = null;
    target.btnLogin = null;
    target.btnForgotPassword = null;
    target.btnSignUp = null;
    target.btnFacebookSignIn = null;
    target.btnGoogleSignIn = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the fragment.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnForgotPasswordView.setOnClickListener(null);
    btnForgotPasswordView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
    btnFacebookSignInView.setOnClickListener(null);
    btnFacebookSignInView = null;
    btnGoogleSignInView.setOnClickListener(null);
    btnGoogleSignInView = null;
  }
}
