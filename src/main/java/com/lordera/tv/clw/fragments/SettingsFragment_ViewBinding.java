/*
 * Binds SettingsFragment's eight TextView and Switch fields and its time row layout to the
 * inflated views, and sends taps on the time row to callTimePicker through a debounced listener.
 * Every lookup is required and type-checked, so a missing id or a wrong view type throws
 * IllegalStateException during construction. unbind may be called once; it clears all nine fields
 * and removes the row's click listener.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Kept so unbind can remove the row's click listener after the fragment field has been set to
   * null.
   */
  private View view2131296826;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // Views without a handler are found and cast in one call; the string names the field in any
    // failure message.
    target.motivationMessagesSectionTitle = Utils.findRequiredViewAsType(source, R.id.text_view_motivation_messages_section_title, "field 'motivationMessagesSectionTitle'", TextView.class);
    target.motivationMessagesTitle = Utils.findRequiredViewAsType(source, R.id.text_view_show_motivation_messages, "field 'motivationMessagesTitle'", TextView.class);
    target.motivationMessagesTimeTitle = Utils.findRequiredViewAsType(source, R.id.text_view_time_show_motivation_message_title, "field 'motivationMessagesTimeTitle'", TextView.class);
    target.motivationMessagesTime = Utils.findRequiredViewAsType(source, R.id.text_view_show_motivation_message_time, "field 'motivationMessagesTime'", TextView.class);
    target.motivationImagesSectionTitle = Utils.findRequiredViewAsType(source, R.id.text_view_motivation_images_section_title, "field 'motivationImagesSectionTitle'", TextView.class);
    target.motivationImagesShowTitle = Utils.findRequiredViewAsType(source, R.id.text_view_show_motivation_images, "field 'motivationImagesShowTitle'", TextView.class);
    target.motivationImagesSwitch = Utils.findRequiredViewAsType(source, R.id.switch_show_motivation_images, "field 'motivationImagesSwitch'", Switch.class);
    target.motivationMessagesSwitch = Utils.findRequiredViewAsType(source, R.id.switch_show_motivation_messages, "field 'motivationMessagesSwitch'", Switch.class);
    // The time row needs both a field and a click handler, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.layout_change_time_show_motivations, "field 'changeTimeShowMotivationsLayout' and method 'callTimePicker'");
    target.changeTimeShowMotivationsLayout = Utils.castView(view, R.id.layout_change_time_show_motivations, "field 'changeTimeShowMotivationsLayout'", RelativeLayout.class);
    view2131296826 = view;
    // Setting this listener makes the row clickable; SettingsFragment later sets its clickability
    // from the messages switch, which decides whether this handler can fire.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callTimePicker();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind fails here instead of dereferencing the already-null view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.motivationMessagesSectionTitle = null;
    target.motivationMessagesTitle = null;
    target.motivationMessagesTimeTitle = null;
    target.motivationMessagesTime = null;
    target.motivationImagesSectionTitle = null;
    target.motivationImagesShowTitle = null;
    target.motivationImagesSwitch = null;
    target.motivationMessagesSwitch = null;
    target.changeTimeShowMotivationsLayout = null;

    // Detaching the listener drops its captured reference to the fragment.
    view2131296826.setOnClickListener(null);
    view2131296826 = null;
  }
}
