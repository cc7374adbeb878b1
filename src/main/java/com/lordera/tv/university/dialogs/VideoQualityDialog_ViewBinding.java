/*
 * Looks up the ten views of the quality dialog by id, casts each to its expected type and stores
 * it in the dialog's package-visible fields; unbind sets all of them back to null. Every lookup is
 * required, so a layout that lacks one of these ids fails at bind time with an exception naming
 * the field.
 */
package com.lordera.tv.university.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class VideoQualityDialog_ViewBinding implements Unbinder {
  private VideoQualityDialog target;

  @UiThread
  public VideoQualityDialog_ViewBinding(VideoQualityDialog target) {
    // Uses the window's decor view so the lookup covers everything set with setContentView; this
    // requires the dialog's window to exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoQualityDialog_ViewBinding(VideoQualityDialog target, View source) {
    this.target = target;

    target.tvChooseQuality = Utils.findRequiredViewAsType(source, R.id.tvChooseQuality, "field 'tvChooseQuality'", TextView.class);
    target.highQualityLayout = Utils.findRequiredViewAsType(source, R.id.highQualityLayout, "field 'highQualityLayout'", LinearLayout.class);
    target.tvHighQuality = Utils.findRequiredViewAsType(source, R.id.tvHighQuality, "field 'tvHighQuality'", TextView.class);
    // Ids ending in Status are stored in fields ending in Availability; the medium and sound rows
    // below use the same renaming.
    target.tvHighQualityAvailability = Utils.findRequiredViewAsType(source, R.id.tvHighQualityStatus, "field 'tvHighQualityAvailability'", TextView.class);
    target.mediumQualityLayout = Utils.findRequiredViewAsType(source, R.id.mediumQualityLayout, "field 'mediumQualityLayout'", LinearLayout.class);
    target.tvMediumQuality = Utils.findRequiredViewAsType(source, R.id.tvMediumQuality, "field 'tvMediumQuality'", TextView.class);
    target.tvMediumQualityAvailability = Utils.findRequiredViewAsType(source, R.id.tvMediumQualityStatus, "field 'tvMediumQualityAvailability'", TextView.class);
    target.soundLayout = Utils.findRequiredViewAsType(source, R.id.soundLayout, "field 'soundLayout'", LinearLayout.class);
    target.tvSoundQuality = Utils.findRequiredViewAsType(source, R.id.tvSoundQuality, "field 'tvSoundQuality'", TextView.class);
    target.tvSoundQualityAvailability = Utils.findRequiredViewAsType(source, R.id.tvSoundQualityStatus, "field 'tvSoundQualityAvailability'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoQualityDialog target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields are null, so any code that touches them after unbind
    // would throw a NullPointerException.
    target.tvChooseQuality = null;
    target.highQualityLayout = null;
    target.tvHighQuality = null;
    target.tvHighQualityAvailability = null;
    target.mediumQualityLayout = null;
    target.tvMediumQuality = null;
    target.tvMediumQualityAvailability = null;
    target.soundLayout = null;
    target.tvSoundQuality = null;
    target.tvSoundQualityAvailability = null;
  }
}
