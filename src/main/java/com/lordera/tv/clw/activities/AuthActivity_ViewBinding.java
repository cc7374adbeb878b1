/*
 * Connects AuthActivity's hint text field to its view in the layout and disconnects it again on
 * unbind. The one-argument constructor searches the activity window's root view. Unbind may run
 * only once, because a second call throws.
 */
package com.lordera.tv.clw.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target, View source) {
    this.target = target;

    // Throws an exception naming the field if the layout lacks this view or the view is not a
    // TextView.
    target.tvAuthHint = Utils.findRequiredViewAsType(source, R.id.tvAuthHint, "field 'tvAuthHint'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAuthHint = null;
  }
}
