/*
 * Connects LoginFragment to its layout. The constructor finds each view by id, stores it in the
 * fragment's fields, and attaches debounced click listeners that call tooglePassword, login and
 * showPasswordResetWindow. The three view fields keep the clickable views so that unbind can
 * detach their listeners. unbind clears the fragment's view fields, and calling it a second time
 * throws IllegalStateException.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View view2131296455;

  private View view2131296465;

  private View view2131297352;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the layout lacks the id or the view
    // has the wrong type.
    target.etUserEmail = Utils.findRequiredViewAsType(source, R.id.etUserEmail, "field 'etUserEmail'", MaterialEditText.class);
    target.etUserPassword = Utils.findRequiredViewAsType(source, R.id.etUserPassword, "field 'etUserPassword'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.tooglePassword, "field 'tooglePassword' and method 'tooglePassword'");
    target.tooglePassword = Utils.castView(view, R.id.tooglePassword, "field 'tooglePassword'", ImageView.class);
    view2131297352 = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, adding to
    // the isLogin guard in the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tooglePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    view2131296465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnForgotPassword, "field 'btnForgotPassword' and method 'showPasswordResetWindow'");
    target.btnForgotPassword = Utils.castView(view, R.id.btnForgotPassword, "field 'btnForgotPassword'", Button.class);
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPasswordResetWindow();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A null target means the bindings have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserEmail = null;
    target.etUserPassword = null;
    target.tooglePassword = null;
    target.btnLogin = null;
    target.btnForgotPassword = null;

    // Removing the listeners drops the views' references to the fragment, so a view that outlives
    // it does not keep it alive.
    view2131297352.setOnClickListener(null);
    view2131297352 = null;
    view2131296465.setOnClickListener(null);
    view2131296465 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
  }
}
