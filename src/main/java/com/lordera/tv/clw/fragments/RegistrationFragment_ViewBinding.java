/*
 * Binds RegistrationFragment's two text fields, the password toggle icon and the register button
 * to their layout views. Taps on the icon and the button reach tooglePassword and registerUser
 * through debounced listeners. unbind, allowed once, clears the fields and removes both listeners.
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

public class RegistrationFragment_ViewBinding implements Unbinder {
  private RegistrationFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the fragment fields
   * are cleared.
   */
  private View view2131297352;

  private View view2131296472;

  public RegistrationFragment_ViewBinding(final RegistrationFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException at bind time if the id is missing or the view is not a
    // MaterialEditText.
    target.etUserPassword = Utils.findRequiredViewAsType(source, R.id.etUserPassword, "field 'etUserPassword'", MaterialEditText.class);
    target.etUserEmail = Utils.findRequiredViewAsType(source, R.id.etUserEmail, "field 'etUserEmail'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.tooglePassword, "field 'tooglePassword' and method 'tooglePassword'");
    target.tooglePassword = Utils.castView(view, R.id.tooglePassword, "field 'tooglePassword'", ImageView.class);
    view2131297352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tooglePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'registerUser'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", Button.class);
    view2131296472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerUser();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationFragment target = this.target;
    // A second call fails here, before the already-null view fields below would be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserPassword = null;
    target.etUserEmail = null;
    target.tooglePassword = null;
    target.btnRegister = null;

    // Removing the listeners releases the references they hold to the fragment.
    view2131297352.setOnClickListener(null);
    view2131297352 = null;
    view2131296472.setOnClickListener(null);
    view2131296472 = null;
  }
}
