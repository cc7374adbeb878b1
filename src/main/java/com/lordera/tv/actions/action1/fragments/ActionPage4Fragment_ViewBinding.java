/*
 * Links each annotated view field of ActionPage4Fragment to the view with the matching id inside a
 * given root view, and later clears those links. The constructor resolves all fourteen fields by
 * id and expected type. unbind sets every field back to null and throws if the bindings were
 * already cleared.
 */
package com.lordera.tv.actions.action1.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActionPage4Fragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment whose fields get filled. unbind sets it to null, and that null is how a
   * later call sees that the bindings are already cleared.
   */
  private ActionPage4Fragment target;

  public ActionPage4Fragment_ViewBinding(ActionPage4Fragment target, View source) {
    this.target = target;

    // Each lookup searches the source view for the id and checks the result against the expected
    // class. If the view is missing or of another type, it fails with an exception that names the
    // field.
    target.tvActionProfile = Utils.findRequiredViewAsType(source, R.id.tvActionProfile, "field 'tvActionProfile'", TextView.class);
    // The photo field binds to civUserProfileImage, the same id the winners list rows use for
    // their prize image.
    target.civActionProfilePhoto = Utils.findRequiredViewAsType(source, R.id.civUserProfileImage, "field 'civActionProfilePhoto'", CircleImageView.class);
    target.tvActionUserSurname = Utils.findRequiredViewAsType(source, R.id.tvActionUserLastName, "field 'tvActionUserSurname'", TextView.class);
    target.tvActionUserName = Utils.findRequiredViewAsType(source, R.id.tvActionUserFirstName, "field 'tvActionUserName'", TextView.class);
    target.tvActionUserAddress = Utils.findRequiredViewAsType(source, R.id.tvActionUserAddress, "field 'tvActionUserAddress'", TextView.class);
    target.tvActionUserEmailTitle = Utils.findRequiredViewAsType(source, R.id.tvActionUserEmailTitle, "field 'tvActionUserEmailTitle'", TextView.class);
    target.tvActionUserEmail = Utils.findRequiredViewAsType(source, R.id.tvActionUserEmail, "field 'tvActionUserEmail'", TextView.class);
    target.tvActionUserPhoneTitle = Utils.findRequiredViewAsType(source, R.id.tvActionUserPhoneTitle, "field 'tvActionUserPhoneTitle'", TextView.class);
    target.tvActionUserPhone = Utils.findRequiredViewAsType(source, R.id.tvActionUserPhone, "field 'tvActionUserPhone'", TextView.class);
    target.tvActionMyTicket = Utils.findRequiredViewAsType(source, R.id.tvActionMyTicket, "field 'tvActionMyTicket'", TextView.class);
    target.tvActionTicketTitle = Utils.findRequiredViewAsType(source, R.id.tvActionTicketTitle, "field 'tvActionTicketTitle'", TextView.class);
    target.tvActionTicketNumber = Utils.findRequiredViewAsType(source, R.id.tvActionTicketNumber, "field 'tvActionTicketNumber'", TextView.class);
    target.tvActionTicketSentToEmailMsg = Utils.findRequiredViewAsType(source, R.id.tvActionTicketSentToEmailMsg, "field 'tvActionTicketSentToEmailMsg'", TextView.class);
    target.btnActionChangeUser = Utils.findRequiredViewAsType(source, R.id.btnChangeUser, "field 'btnActionChangeUser'", Button.class);
  }

  @Override
  public void unbind() {
    ActionPage4Fragment target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null drops the fragment's references to the views it was bound to.
    target.tvActionProfile = null;
    target.civActionProfilePhoto = null;
    target.tvActionUserSurname = null;
    target.tvActionUserName = null;
    target.tvActionUserAddress = null;
    target.tvActionUserEmailTitle = null;
    target.tvActionUserEmail = null;
    target.tvActionUserPhoneTitle = null;
    target.tvActionUserPhone = null;
    target.tvActionMyTicket = null;
    target.tvActionTicketTitle = null;
    target.tvActionTicketNumber = null;
    target.tvActionTicketSentToEmailMsg = null;
    target.btnActionChangeUser = null;
  }
}
