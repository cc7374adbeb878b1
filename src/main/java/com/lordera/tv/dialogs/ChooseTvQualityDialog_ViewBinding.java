/*
 * Finds the radio group that ChooseTvQualityDialog fills with quality buttons and clears it again
 * on unbind. No click handlers are bound here, because the dialog sets its own change listener. A
 * missing id makes the lookup throw with the field name in its message.
 */
package com.lordera.tv.dialogs;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class ChooseTvQualityDialog_ViewBinding implements Unbinder {
  private ChooseTvQualityDialog target;

  public ChooseTvQualityDialog_ViewBinding(ChooseTvQualityDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseTvQualityDialog_ViewBinding(ChooseTvQualityDialog target, View source) {
    this.target = target;

    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.quality_group, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ChooseTvQualityDialog target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
  }
}
