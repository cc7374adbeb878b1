/*
 * Binds AuthorisationMainFragment's three text views and four buttons by id and routes each
 * button's click to its handler method. The button views are also kept in their own fields. That
 * way unbind can remove their click listeners after the fragment's fields are nulled, so released
 * views no longer call into the fragment.
 */
package com.lordera.tv.fragments.profile;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class AuthorisationMainFragment_ViewBinding implements Unbinder {
  private AuthorisationMainFragment target;

  /**
   * Private references to the clickable views, held only so unbind can detach their listeners.
   */
  private View btnSignInManualView;
  private View btnLoginView;
  private View btnSignUpView;
  private View btnSkipView;

  public AuthorisationMainFragment_ViewBinding(final AuthorisationMainFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvChanelNameTitle = Utils.findRequiredViewAsType(source, R.id.tvChanelNameTitle, "field 'tvChanelNameTitle'", TextView.class);
    target.tvChanelNameSubtitle = Utils.findRequiredViewAsType(source, R.id.tvChanelNameSubtitle, "field 'tvChanelNameSubtitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
    // Looks the view up once, then casts it, so the same instance gets both the field and the
    // click listener; the description text appears in the exception if the id is absent.
    view = Utils.findRequiredView(source, R.id.btnSignInManual, "field 'btnSignInManual' and method 'onSignInManualBtnPressed'");
    target.btnSignInManual = Utils.castView(view, R.id.btnSignInManual, "field 'btnSignInManual'", Button.class);
    btnSignInManualView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a double tap does not
    // open the next fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInManualBtnPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onLoginBtnPressed'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginBtnPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignUp, "field 'btnSignUp' and method 'onSignUpBtnPressed'");
    target.btnSignUp = Utils.castView(view, R.id.btnSignUp, "field 'btnSignUp'", Button.class);
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpBtnPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSkip, "field 'btnSkip' and method 'onSkipBtnPressed'");
    target.btnSkip = Utils.castView(view, R.id.btnSkip, "field 'btnSkip'", Button.class);
    btnSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipBtnPressed();
      }
    });
  }

  @Override
  public void unbind() {
    AuthorisationMainFragment target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChanelNameTitle = null;
    target.tvChanelNameSubtitle = null;
    target.tvSubtitle = null;
    target.btnSignInManual = null;
    target.btnLogin = null;
    target.btnSignUp = null;
    target.btnSkip = null;

    // Removing each listener before dropping the reference stops later clicks from reaching a
    // fragment whose fields are already null.
    btnSignInManualView.setOnClickListener(null);
    btnSignInManualView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
    btnSkipView.setOnClickListener(null);
    btnSkipView = null;
  }
}
