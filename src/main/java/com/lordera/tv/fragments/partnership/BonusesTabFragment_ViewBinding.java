/*
 * Connects BonusesTabFragment's view fields to the views of an inflated layout and clears them
 * again. The constructor looks up each id in source and casts it, and fails if a view is missing
 * or has the wrong type. unbind nulls every field and may run only once; a second call throws
 * IllegalStateException.
 */
package com.lordera.tv.fragments.partnership;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class BonusesTabFragment_ViewBinding implements Unbinder {
  private BonusesTabFragment target;

  @UiThread
  public BonusesTabFragment_ViewBinding(BonusesTabFragment target, View source) {
    this.target = target;

    target.screenTitle = Utils.findRequiredViewAsType(source, R.id.screen_title, "field 'screenTitle'", TextView.class);
    target.partnerRankImg = Utils.findRequiredViewAsType(source, R.id.ivPartnerRankImg, "field 'partnerRankImg'", ImageView.class);
    target.partnerRankTitle = Utils.findRequiredViewAsType(source, R.id.partner_rank_title, "field 'partnerRankTitle'", TextView.class);
    target.partnerBonusesTitle = Utils.findRequiredViewAsType(source, R.id.partner_bonuses_title, "field 'partnerBonusesTitle'", TextView.class);
    target.buyBonusesTitle = Utils.findRequiredViewAsType(source, R.id.buy_bonuses_title, "field 'buyBonusesTitle'", TextView.class);
    target.rvBonusList = Utils.findRequiredViewAsType(source, R.id.rvBonusList, "field 'rvBonusList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BonusesTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any repeat call stops at the check
    // above.
    this.target = null;

    target.screenTitle = null;
    target.partnerRankImg = null;
    target.partnerRankTitle = null;
    target.partnerBonusesTitle = null;
    target.buyBonusesTitle = null;
    target.rvBonusList = null;
  }
}
