/*
 * Binds the twelve @BindView fields of ChooseQualityDialog, a row layout, a title text and a
 * status text for each of the four options, by looking each up by id in the inflated view and
 * checking its type; unbind clears them all again.
 */
package com.lordera.tv.clw.fragments.media;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class ChooseQualityDialog_ViewBinding implements Unbinder {

  private ChooseQualityDialog target;

  /**
   * Every lookup here is required, so the source view must contain all twelve ids; a missing view
   * or one of another type makes construction throw, naming the field in the message.
   */
  public ChooseQualityDialog_ViewBinding(ChooseQualityDialog target, View source) {
    this.target = target;

    target.highQualityLayout = Utils
            .findRequiredViewAsType(source, R.id.highQualityLayout, "field 'highQualityLayout'",
                    LinearLayout.class);

    target.tvHighQuality = Utils
            .findRequiredViewAsType(source, R.id.tvHighQuality, "field 'tvHighQuality'",
                    TextView.class);

    // Status ids such as tvHighQualityStatus fill the *Availability fields, which onCreateView
    // sets to enabled or disabled per option.
    target.tvHighQualityAvailability = Utils
            .findRequiredViewAsType(source, R.id.tvHighQualityStatus, "field 'tvHighQualityAvailability'",
                    TextView.class);

    target.mediumQualityLayout = Utils
            .findRequiredViewAsType(source, R.id.mediumQualityLayout, "field 'mediumQualityLayout'",
                    LinearLayout.class);

    target.tvMediumQuality = Utils
            .findRequiredViewAsType(source, R.id.tvMediumQuality, "field 'tvMediumQuality'",
                    TextView.class);

    target.tvMediumQualityAvailability = Utils
            .findRequiredViewAsType(source, R.id.tvMediumQualityStatus, "field 'tvMediumQualityAvailability'",
                    TextView.class);

    target.lowQualityLayout = Utils
            .findRequiredViewAsType(source, R.id.lowQualityLayout, "field 'lowQualityLayout'",
                    LinearLayout.class);

    target.tvLowQuality = Utils
            .findRequiredViewAsType(source, R.id.tvLowQuality, "field 'tvLowQuality'", TextView.class);

    target.tvLowQualityAvailability = Utils
            .findRequiredViewAsType(source, R.id.tvLowQualityStatus, "field 'tvLowQualityAvailability'",
                    TextView.class);

    target.soundLayout = Utils
            .findRequiredViewAsType(source, R.id.soundLayout, "field 'soundLayout'",
                    LinearLayout.class);

    target.tvSoundQuality = Utils
            .findRequiredViewAsType(source, R.id.tvSoundQuality, "field 'tvSoundQuality'", TextView.class);

    target.tvSoundQualityAvailability = Utils
            .findRequiredViewAsType(source, R.id.tvSoundQualityStatus, "field 'tvSoundQualityAvailability'",
                    TextView.class);
  }

  @Override
  public void unbind() {
    ChooseQualityDialog target = this.target;
    // unbind works only once; the target reference is dropped first, so a repeated call throws
    // instead of nulling the fields twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields lets the dialog drop its references to the old view hierarchy; any use of
    // them after this sees null.
    target.highQualityLayout = null;
    target.tvHighQuality = null;
    target.tvHighQualityAvailability = null;
    target.mediumQualityLayout = null;
    target.tvMediumQuality = null;
    target.tvMediumQualityAvailability = null;
    target.lowQualityLayout = null;
    target.tvLowQuality = null;
    target.tvLowQualityAvailability = null;
    target.soundLayout = null;
    target.tvSoundQuality = null;
    target.tvSoundQualityAvailability = null;
  }
}
