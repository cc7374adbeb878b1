/*
 * Connects CollegeParticipantInfoTabFragment's annotated fields to views found by id in the
 * inflated layout. It also routes clicks on the re-enter button to onEnterAnotherRegIDBtnPressed.
 * unbind clears every field and the click listener, so the fragment's views are null after
 * teardown.
 */
package com.lordera.tv.fragments.college;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class CollegeParticipantInfoTabFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private CollegeParticipantInfoTabFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View btnEnterAnotherRegIdView;

  public CollegeParticipantInfoTabFragment_ViewBinding(
      final CollegeParticipantInfoTabFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type, so a
    // layout change fails here at bind time.
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.civUserProfileImage, "field 'userPhoto'", CircleImageView.class);
    target.etUserFirstName = Utils.findRequiredViewAsType(source, R.id.etUserFirstName, "field 'etUserFirstName'", MaterialEditText.class);
    target.etUserLastName = Utils.findRequiredViewAsType(source, R.id.etUserLastName, "field 'etUserLastName'", MaterialEditText.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.etCountry, "field 'etCountry'", MaterialEditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", MaterialEditText.class);
    target.etUserPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etUserPhoneNumber, "field 'etUserPhoneNumber'", MaterialEditText.class);
    target.etUserEmail = Utils.findRequiredViewAsType(source, R.id.etUserEmail, "field 'etUserEmail'", MaterialEditText.class);
    target.ticketTitle = Utils.findRequiredViewAsType(source, R.id.ticket_title, "field 'ticketTitle'", TextView.class);
    target.barcodeImgView = Utils.findRequiredViewAsType(source, R.id.barcode, "field 'barcodeImgView'", ImageView.class);
    target.barcodeNum = Utils.findRequiredViewAsType(source, R.id.barcode_num, "field 'barcodeNum'", TextView.class);
    target.barcodePurpose = Utils.findRequiredViewAsType(source, R.id.tvbarcode_purpose, "field 'barcodePurpose'", TextView.class);
    // The view is looked up once and used both as the button field and as the click source.
    view = Utils.findRequiredView(source, R.id.btnEnterAnotherRegId, "field 'btnEnterAnotherRegId' and method 'onEnterAnotherRegIDBtnPressed'");
    target.btnEnterAnotherRegId = Utils.castView(view, R.id.btnEnterAnotherRegId, "field 'btnEnterAnotherRegId'", Button.class);
    btnEnterAnotherRegIdView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, which
    // keeps a double tap from reporting twice to the target fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnterAnotherRegIDBtnPressed();
      }
    });
    target.noPhotoTextView = Utils.findRequiredViewAsType(source, R.id.no_photo_text_view, "field 'noPhotoTextView'", TextView.class);
    target.translationTitle = Utils.findRequiredViewAsType(source, R.id.translationTitle, "field 'translationTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CollegeParticipantInfoTabFragment target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what the fragment's null checks in its asynchronous callbacks guard
    // against.
    target.userPhoto = null;
    target.etUserFirstName = null;
    target.etUserLastName = null;
    target.etCountry = null;
    target.etCity = null;
    target.etUserPhoneNumber = null;
    target.etUserEmail = null;
    target.ticketTitle = null;
    target.barcodeImgView = null;
    target.barcodeNum = null;
    target.barcodePurpose = null;
    target.btnEnterAnotherRegId = null;
    target.noPhotoTextView = null;
    target.translationTitle = null;

    // Removing the listener releases the reference that the anonymous listener holds to the
    // fragment.
    btnEnterAnotherRegIdView.setOnClickListener(null);
    btnEnterAnotherRegIdView = null;
  }
}
