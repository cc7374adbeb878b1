/*
 * Connects ProfileFragment's annotated fields and click methods to views in its inflated layout.
 * The constructor looks up each view by id and casts it. Four views also get click listeners that
 * call pickPhoto, editProfile, changePassword or logout. unbind reverses all of this, and the
 * target field marks whether the bindings are still live.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  private ProfileFragment target;

  /**
   * The four clickable views are kept so that unbind can detach their listeners.
   */
  private View userProfileImageClickTarget;
  private View editProfileClickTarget;
  private View changePasswordClickTarget;
  private View logOutClickTarget;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with an exception naming the field when an id is missing from the
    // layout or has the wrong type. The quoted text is used only in that message.
    target.imageLoadingProgress = Utils.findRequiredViewAsType(source, R.id.imageLoadingProgress, "field 'imageLoadingProgress'", ProgressBar.class);
    // Views that also take a listener are found untyped first, then cast, so that the same view
    // reference can be stored and given a listener.
    view = Utils.findRequiredView(source, R.id.userProfileImage, "field 'userProfileImage' and method 'pickPhoto'");
    target.userProfileImage = Utils.castView(view, R.id.userProfileImage, "field 'userProfileImage'", CircleImageView.class);
    userProfileImageClickTarget = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so one tap starts a single pick or
    // navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPhoto();
      }
    });
    target.infoTitle = Utils.findRequiredViewAsType(source, R.id.profile_info_title, "field 'infoTitle'", TextView.class);
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.tvAppVersion, "field 'appVersion'", TextView.class);
    target.userFullName = Utils.findRequiredViewAsType(source, R.id.userFullName, "field 'userFullName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnEditProfile, "field 'btnEditProfile' and method 'editProfile'");
    target.btnEditProfile = Utils.castView(view, R.id.btnEditProfile, "field 'btnEditProfile'", Button.class);
    editProfileClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfile();
      }
    });
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.profile_userPhone, "field 'userPhone'", TextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.profile_userEmail, "field 'userEmail'", TextView.class);
    target.userLocation = Utils.findRequiredViewAsType(source, R.id.profile_userLocation, "field 'userLocation'", TextView.class);
    target.statsTitle = Utils.findRequiredViewAsType(source, R.id.statsTitle, "field 'statsTitle'", TextView.class);
    target.lessonsCompleteTitle = Utils.findRequiredViewAsType(source, R.id.lessonsCompleteTitle, "field 'lessonsCompleteTitle'", TextView.class);
    target.lessonsCompleted = Utils.findRequiredViewAsType(source, R.id.lessons_completed, "field 'lessonsCompleted'", TextView.class);
    target.userStatus = Utils.findRequiredViewAsType(source, R.id.userStatus, "field 'userStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnChangePassword, "field 'btnChangePassword' and method 'changePassword'");
    target.btnChangePassword = Utils.castView(view, R.id.btnChangePassword, "field 'btnChangePassword'", Button.class);
    changePasswordClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogOut, "field 'btnLogOut' and method 'logout'");
    target.btnLogOut = Utils.castView(view, R.id.btnLogOut, "field 'btnLogOut'", Button.class);
    logOutClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // Reading target into a local and clearing the field first makes any later call fail fast
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageLoadingProgress = null;
    target.userProfileImage = null;
    target.infoTitle = null;
    target.appVersion = null;
    target.userFullName = null;
    target.btnEditProfile = null;
    target.userPhone = null;
    target.userEmail = null;
    target.userLocation = null;
    target.statsTitle = null;
    target.lessonsCompleteTitle = null;
    target.lessonsCompleted = null;
    target.userStatus = null;
    target.btnChangePassword = null;
    target.btnLogOut = null;

    // Removing the listeners stops clicks from reaching the fragment after its fields have been
    // cleared.
    userProfileImageClickTarget.setOnClickListener(null);
    userProfileImageClickTarget = null;
    editProfileClickTarget.setOnClickListener(null);
    editProfileClickTarget = null;
    changePasswordClickTarget.setOnClickListener(null);
    changePasswordClickTarget = null;
    logOutClickTarget.setOnClickListener(null);
    logOutClickTarget = null;
  }
}
