/*
 * Fills a bonus row holder's title text and image fields from its inflated layout by view id. It
 * fails fast if either view is missing or has the wrong type. unbind clears both fields and can
 * run only once per binding.
 */
package com.lordera.tv.clw.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class BonusAdapter$Holder_ViewBinding implements Unbinder {
  private BonusAdapter.Holder target;

  public BonusAdapter$Holder_ViewBinding(BonusAdapter.Holder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.bonus_title, "field 'title'", TextView.class);
    target.bonusImg = Utils.findRequiredViewAsType(source, R.id.bonus_image, "field 'bonusImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    BonusAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.bonusImg = null;
  }
}
