/*
 * Connects the participant fragment's view fields to views found by id in the inflated layout, and
 * clears them again on unbind. The constructor looks up each id with Utils.findRequiredViewAsType,
 * which fails with the given field description if a view is missing or has the wrong type. unbind
 * nulls every field and the target reference, so the fragment no longer holds view references once
 * its view is gone.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class ParticipantInfoTabFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; null marks that unbind has already run.
   */
  private ParticipantInfoTabFragment target;

  public ParticipantInfoTabFragment_ViewBinding(ParticipantInfoTabFragment target, View source) {
    this.target = target;

    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.civUserProfileImage, "field 'userPhoto'", CircleImageView.class);
    target.tvUserLastName = Utils.findRequiredViewAsType(source, R.id.text_view_user_last_name, "field 'tvUserLastName'", TextView.class);
    target.tvUserFirstMiddleName = Utils.findRequiredViewAsType(source, R.id.text_view_user_first_middle_name, "field 'tvUserFirstMiddleName'", TextView.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.etCountry, "field 'etCountry'", MaterialEditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", MaterialEditText.class);
    target.etUserPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etUserPhoneNumber, "field 'etUserPhoneNumber'", MaterialEditText.class);
    target.etUserEmail = Utils.findRequiredViewAsType(source, R.id.etUserEmail, "field 'etUserEmail'", MaterialEditText.class);
    target.ticketTitle = Utils.findRequiredViewAsType(source, R.id.ticket_title, "field 'ticketTitle'", TextView.class);
    target.barcodeImgView = Utils.findRequiredViewAsType(source, R.id.barcode, "field 'barcodeImgView'", ImageView.class);
    target.barcodeNum = Utils.findRequiredViewAsType(source, R.id.barcode_num, "field 'barcodeNum'", TextView.class);
    target.barcodePurpose = Utils.findRequiredViewAsType(source, R.id.tvbarcode_purpose, "field 'barcodePurpose'", TextView.class);
  }

  @Override
  public void unbind() {
    ParticipantInfoTabFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPhoto = null;
    target.tvUserLastName = null;
    target.tvUserFirstMiddleName = null;
    target.etCountry = null;
    target.etCity = null;
    target.etUserPhoneNumber = null;
    target.etUserEmail = null;
    target.ticketTitle = null;
    // The fragment's layout listeners check this field for null before drawing the barcode.
    target.barcodeImgView = null;
    target.barcodeNum = null;
    target.barcodePurpose = null;
  }
}
