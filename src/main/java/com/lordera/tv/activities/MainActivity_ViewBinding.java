/*
 * Wires MainActivity to its layout. It finds the drawer, toolbar, navigation view, floating
 * button, bottom banner and player views, stores them in the activity's fields, and routes clicks
 * on six views to activity methods. Each clickable view is also kept in a field of this binding so
 * unbind can detach its listener. unbind then nulls the activity fields and the kept views, and it
 * can run only once.
 */
package com.lordera.tv.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * These six fields each hold one clickable view, in the order the constructor assigns them:
   * floating button, bottom banner, player container, play/pause button, close button and banner
   * close button.
   */
  private View view2131296384;

  private View view2131296390;

  private View view2131296395;

  private View view2131296393;

  private View view2131296387;

  private View view2131296394;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // view is reused for each lookup that also needs a click listener. findRequiredView throws if
    // the id is missing from the layout, and its message names the field and method being bound.
    View view;
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawerLayout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'showLiveTranslation'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", ImageView.class);
    view2131296384 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap calls
    // showLiveTranslation once. The same applies to the other five handlers below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLiveTranslation();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    view = Utils.findRequiredView(source, R.id.bottom_banner, "field 'bottomBanner' and method 'onBottomBannerPressed'");
    target.bottomBanner = Utils.castView(view, R.id.bottom_banner, "field 'bottomBanner'", ViewGroup.class);
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomBannerPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.player_container, "field 'playerContainer' and method 'onPlayerContainerClick'");
    // No castView here: the found View is assigned as it is.
    target.playerContainer = view;
    view2131296395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayerContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play_pause, "field 'btnPlayPause' and method 'onPlayPauseButtonClickEvent'");
    target.btnPlayPause = Utils.castView(view, R.id.btn_play_pause, "field 'btnPlayPause'", AppCompatImageView.class);
    view2131296393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseButtonClickEvent();
      }
    });
    target.songName = Utils.findRequiredViewAsType(source, R.id.text_view_song_name, "field 'songName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClosePlayerButtonClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", AppCompatImageView.class);
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClosePlayerButtonClicked();
      }
    });
    // This button has no activity field. Only its click handler is bound, so view2131296394 is the
    // only reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.close_banner_btn, "method 'onCloseBannerBtnPressed'");
    view2131296394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseBannerBtnPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.drawerLayout = null;
    target.fab = null;
    target.toolbar = null;
    target.navigationView = null;
    target.bottomBanner = null;
    target.playerContainer = null;
    target.btnPlayPause = null;
    target.songName = null;
    target.btnClose = null;

    // The anonymous listeners capture the activity, so removing them from the kept views stops
    // those views from holding on to it.
    view2131296384.setOnClickListener(null);
    view2131296384 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296395.setOnClickListener(null);
    view2131296395 = null;
    view2131296393.setOnClickListener(null);
    view2131296393 = null;
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
  }
}
