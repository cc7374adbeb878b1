/*
 * Wires a TVFragment to the views under a given root. The constructor looks up ten views by
 * resource id, assigns them to the fragment's fields, and attaches debounced click listeners that
 * call four of the fragment's methods. The four clickable views are also kept in this object's own
 * fields so unbind can detach their listeners later. unbind may run only once: it nulls every
 * fragment field it set and then clears the listeners.
 */
package com.lordera.tv.deprecated;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.lordera.tv.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TVFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private TVFragment target;

  /**
   * Clickable views are held here, apart from the fragment's fields, so unbind can still reach
   * them after those fields are nulled.
   */
  private View qualityControlPanelView;

  private View satelliteControlPanelView;

  private View buySubscriptionBtnView;

  private View pipView;

  public TVFragment_ViewBinding(final TVFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from
    // source; the quoted text only feeds that message.
    view = Utils.findRequiredView(source, R.id.video_view, "field 'myVideoView'");
    // castView checks that the found view is a VideoView and fails with a message naming the field
    // if it is not.
    target.myVideoView = Utils.castView(view, R.id.video_view, "field 'myVideoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.comments_framelayout, "field 'commentsFrameLayout'");
    target.commentsFrameLayout = Utils.castView(view, R.id.comments_framelayout, "field 'commentsFrameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.subscription_needed_block, "field 'subscriptionIsNeededBlock'");
    target.subscriptionIsNeededBlock = Utils.castView(view, R.id.subscription_needed_block, "field 'subscriptionIsNeededBlock'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.quality_control_panel, "field 'mQualityControlPanel' and method 'showChooseQualityDialog'");
    target.mQualityControlPanel = Utils.castView(view, R.id.quality_control_panel, "field 'mQualityControlPanel'", TextView.class);
    qualityControlPanelView = view;
    // The debouncing listener filters repeated taps before calling into the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChooseQualityDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.satellites_control_panel, "field 'mSatelliteControlPanel' and method 'showChooseSatelliteDialog'");
    target.mSatelliteControlPanel = Utils.castView(view, R.id.satellites_control_panel, "field 'mSatelliteControlPanel'", TextView.class);
    satelliteControlPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChooseSatelliteDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.videoview_container, "field 'videoViewContainer'");
    target.videoViewContainer = Utils.castView(view, R.id.videoview_container, "field 'videoViewContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.buy_subscription, "field 'buySubscriptionBtn' and method 'onBuySubscriptionBtnPressed'");
    target.buySubscriptionBtn = Utils.castView(view, R.id.buy_subscription, "field 'buySubscriptionBtn'", Button.class);
    buySubscriptionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuySubscriptionBtnPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.free_tv_translation_reason, "field 'noTranslationTitle'");
    target.noTranslationTitle = Utils.castView(view, R.id.free_tv_translation_reason, "field 'noTranslationTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.quality_control_panel_container, "field 'qualityControlPanelContainer'");
    target.qualityControlPanelContainer = Utils.castView(view, R.id.quality_control_panel_container, "field 'qualityControlPanelContainer'", LinearLayout.class);
    // Like the quality, satellite and buy views, this view's click is routed to a fragment method
    // and its reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.pip, "field 'pip' and method 'turnOnPip'");
    target.pip = Utils.castView(view, R.id.pip, "field 'pip'", ImageView.class);
    pipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnOnPip();
      }
    });
  }

  @Override
  public void unbind() {
    TVFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myVideoView = null;
    target.commentsFrameLayout = null;
    target.subscriptionIsNeededBlock = null;
    target.mQualityControlPanel = null;
    target.mSatelliteControlPanel = null;
    target.videoViewContainer = null;
    target.buySubscriptionBtn = null;
    target.noTranslationTitle = null;
    target.qualityControlPanelContainer = null;
    target.pip = null;

    // Listeners are removed through the saved view references, because the fragment's view fields
    // were just set to null.
    qualityControlPanelView.setOnClickListener(null);
    qualityControlPanelView = null;
    satelliteControlPanelView.setOnClickListener(null);
    satelliteControlPanelView = null;
    buySubscriptionBtnView.setOnClickListener(null);
    buySubscriptionBtnView = null;
    pipView.setOnClickListener(null);
    pipView = null;
  }
}
