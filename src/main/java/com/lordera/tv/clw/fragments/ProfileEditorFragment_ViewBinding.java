/*
 * Binds ProfileEditorFragment to its layout. Two title TextViews, five MaterialEditText fields and
 * the save Button are looked up and stored on the fragment, and clicks on the button go to
 * saveChanges. Only the button view is kept here, because it is the only one whose listener must
 * be removed. unbind nulls all fragment fields once and throws on a second call.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ProfileEditorFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ProfileEditorFragment target;

  private View saveChangesView;

  public ProfileEditorFragment_ViewBinding(ProfileEditorFragment target, View source) {
    this.target = target;

    View view;
    // Throws if any id is absent or has another view type, so the layout must contain all eight
    // views.
    target.personalInfo = Utils.findRequiredViewAsType(source, R.id.title_personal_info, "field 'personalInfo'", TextView.class);
    target.contactInfo = Utils.findRequiredViewAsType(source, R.id.title_contact_info, "field 'contactInfo'", TextView.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.etUserFirstName, "field 'firstName'", MaterialEditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.etUserLastName, "field 'lastName'", MaterialEditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.etUserPhone, "field 'phone'", MaterialEditText.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.etUserLocation, "field 'location'", MaterialEditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.etUserEmail, "field 'email'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.btnSaveChanges, "field 'btnSaveChanges' and method 'saveChanges'");
    target.btnSaveChanges = Utils.castView(view, R.id.btnSaveChanges, "field 'btnSaveChanges'", Button.class);
    saveChangesView = view;
    // Debounced, so a repeat click arriving before the first is handled does not call saveChanges
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.saveChanges();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileEditorFragment target = this.target;
    // Fails at once on a second unbind instead of touching the already nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personalInfo = null;
    target.contactInfo = null;
    target.firstName = null;
    target.lastName = null;
    target.phone = null;
    target.location = null;
    target.email = null;
    target.btnSaveChanges = null;

    // Removing the listener drops the reference to the fragment that it captured.
    saveChangesView.setOnClickListener(null);
    saveChangesView = null;
  }
}
