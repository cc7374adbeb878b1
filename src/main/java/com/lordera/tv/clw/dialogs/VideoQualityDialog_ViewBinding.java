/*
 * Binds VideoQualityDialog's ten view fields for ButterKnife by looking up each id under the
 * dialog's window and casting it to its declared type. unbind sets all ten back to null. No click
 * listeners are set here, since the dialog registers itself on the enabled rows in onCreate.
 */
package com.lordera.tv.clw.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class VideoQualityDialog_ViewBinding implements Unbinder {
  private VideoQualityDialog target;

  public VideoQualityDialog_ViewBinding(VideoQualityDialog target) {
    // The decor view is the search root, so setContentView must already have run when this
    // constructor is called.
    this(target, target.getWindow().getDecorView());
  }

  public VideoQualityDialog_ViewBinding(VideoQualityDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, so
    // the layout must contain all ten views.
    target.tvChooseQuality = Utils.findRequiredViewAsType(source, R.id.tvChooseQuality, "field 'tvChooseQuality'", TextView.class);
    target.highQualityLayout = Utils.findRequiredViewAsType(source, R.id.highQualityLayout, "field 'highQualityLayout'", LinearLayout.class);
    target.tvHighQuality = Utils.findRequiredViewAsType(source, R.id.tvHighQuality, "field 'tvHighQuality'", TextView.class);
    // The status ids map to fields named with Availability, the names onCreate uses.
    target.tvHighQualityAvailability = Utils.findRequiredViewAsType(source, R.id.tvHighQualityStatus, "field 'tvHighQualityAvailability'", TextView.class);
    target.mediumQualityLayout = Utils.findRequiredViewAsType(source, R.id.mediumQualityLayout, "field 'mediumQualityLayout'", LinearLayout.class);
    target.tvMediumQuality = Utils.findRequiredViewAsType(source, R.id.tvMediumQuality, "field 'tvMediumQuality'", TextView.class);
    target.tvMediumQualityAvailability = Utils.findRequiredViewAsType(source, R.id.tvMediumQualityStatus, "field 'tvMediumQualityAvailability'", TextView.class);
    target.soundLayout = Utils.findRequiredViewAsType(source, R.id.soundLayout, "field 'soundLayout'", LinearLayout.class);
    target.tvSoundQuality = Utils.findRequiredViewAsType(source, R.id.tvSoundQuality, "field 'tvSoundQuality'", TextView.class);
    target.tvSoundQualityAvailability = Utils.findRequiredViewAsType(source, R.id.tvSoundQualityStatus, "field 'tvSoundQualityAvailability'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoQualityDialog target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
