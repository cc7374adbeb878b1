/*
 * Binds the profile screen's views from the inflated layout into the fragment's fields and routes
 * clicks on the avatar and the three buttons to the fragment's handler methods. The constructor
 * does all lookups at once and fails immediately if a required view is absent or has the wrong
 * type. The clickable views are also kept here, so that unbind can detach their listeners after it
 * has nulled the fragment's fields. Call unbind at most once: a second call throws because the
 * target has already been cleared.
 */
package com.lordera.tv.fragments.profile;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here is how unbind detects that the
   * bindings were already released.
   */
  private UserProfileFragment target;

  /**
   * Kept apart from the target's fields so the listener can still be removed after unbind has
   * nulled civProfileImage on the fragment.
   */
  private View civProfileImageClick;
  private View btnUpdateProfileClick;
  private View btnChangePasswordClick;
  private View btnLogoutClick;

  public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // TextView; the quoted description only names the field in that error message.
    target.tvUserFirstName = Utils.findRequiredViewAsType(source, R.id.tvActionUserFirstName, "field 'tvUserFirstName'", TextView.class);
    target.tvUserLastName = Utils.findRequiredViewAsType(source, R.id.tvActionUserLastName, "field 'tvUserLastName'", TextView.class);
    target.tvUserAddress = Utils.findRequiredViewAsType(source, R.id.tvActionUserAddress, "field 'tvUserAddress'", TextView.class);
    target.tvPersonalDataTitle = Utils.findRequiredViewAsType(source, R.id.tvUserSingUpTitle, "field 'tvPersonalDataTitle'", TextView.class);
    target.tvUserStatus = Utils.findRequiredViewAsType(source, R.id.tvUserStatus, "field 'tvUserStatus'", TextView.class);
    // Looked up once and then cast, because this same view is both stored as a field and given a
    // click listener; the description names both so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.civUserProfileImage, "field 'civProfileImage' and method 'onChangeUserAvatarPressed'");
    target.civProfileImage = Utils.castView(view, R.id.civUserProfileImage, "field 'civProfileImage'", CircleImageView.class);
    civProfileImageClick = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap on the avatar calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeUserAvatarPressed();
      }
    });
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etUserFirstName, "field 'etFirstName'", MaterialEditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etUserLastName, "field 'etLastName'", MaterialEditText.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.etCountry, "field 'etCountry'", MaterialEditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", MaterialEditText.class);
    target.etUserPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etUserPhoneNumber, "field 'etUserPhoneNumber'", MaterialEditText.class);
    target.etUserEmail = Utils.findRequiredViewAsType(source, R.id.etUserEmail, "field 'etUserEmail'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.btnUpdateProfile, "field 'btnUpdateProfile' and method 'onUpdateProfileBtnPressed'");
    target.btnUpdateProfile = Utils.castView(view, R.id.btnUpdateProfile, "field 'btnUpdateProfile'", Button.class);
    btnUpdateProfileClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateProfileBtnPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangePassword, "field 'btnChangePassword' and method 'onChangePasswordBtnPressed'");
    target.btnChangePassword = Utils.castView(view, R.id.btnChangePassword, "field 'btnChangePassword'", Button.class);
    btnChangePasswordClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordBtnPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogout, "field 'btnLogout' and method 'onLogoutBtnPressed'");
    target.btnLogout = Utils.castView(view, R.id.btnLogout, "field 'btnLogout'", Button.class);
    btnLogoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutBtnPressed();
      }
    });
  }

  @Override
  public void unbind() {
    UserProfileFragment target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already-nulled click
    // views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that even if a later step throws, the guard above still reports the
    // bindings as released.
    this.target = null;

    target.tvUserFirstName = null;
    target.tvUserLastName = null;
    target.tvUserAddress = null;
    target.tvPersonalDataTitle = null;
    target.tvUserStatus = null;
    target.civProfileImage = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.etCountry = null;
    target.etCity = null;
    target.etUserPhoneNumber = null;
    target.etUserEmail = null;
    target.btnUpdateProfile = null;
    target.btnChangePassword = null;
    target.btnLogout = null;

    // Each listener captures the fragment, so removing it stops the views from keeping the
    // fragment reachable once they outlive it.
    civProfileImageClick.setOnClickListener(null);
    civProfileImageClick = null;
    btnUpdateProfileClick.setOnClickListener(null);
    btnUpdateProfileClick = null;
    btnChangePasswordClick.setOnClickListener(null);
    btnChangePasswordClick = null;
    btnLogoutClick.setOnClickListener(null);
    btnLogoutClick = null;
  }
}
