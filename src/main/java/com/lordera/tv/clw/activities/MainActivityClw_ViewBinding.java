/*
 * Wires MainActivityClw to its layout. It finds each view by ID, stores it in the activity's
 * fields, and attaches click handlers that call the activity's methods for the player controls,
 * the bottom menu items and the add-item entries. Each of the nine clicked views is also kept in a
 * field here so that unbind can detach its listener and drop the reference. Because a missing view
 * throws, binding must run after the activity's layout has been set, and unbind may run only once.
 */
package com.lordera.tv.clw.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.R;
import com.lordera.tv.clw.views.MyFloatingActionButton;

public class MainActivityClw_ViewBinding implements Unbinder {
  private MainActivityClw target;

  /**
   * Each of these fields keeps one view that gets a click listener below. The bottom menu and
   * add-item views have no field on the activity, so these fields are the only references unbind
   * has for removing their listeners.
   */
  private View view2131296357;

  private View view2131296481;

  private View view2131296367;

  private View view2131296837;

  private View view2131296839;

  private View view2131296844;

  private View view2131296846;

  private View view2131296845;

  private View view2131296836;

  @UiThread
  public MainActivityClw_ViewBinding(MainActivityClw target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivityClw_ViewBinding(final MainActivityClw target, View source) {
    this.target = target;

    // Reused for each clickable view in turn: the view is looked up, cast into the activity field
    // if it has one, stored in one of the fields above, and then given its listener.
    View view;
    // Views typed as a plain View need no cast, while the others are checked against the given
    // class. A missing or wrongly typed view throws, and the text argument names the field in the
    // error.
    target.bottomBar = Utils.findRequiredView(source, R.id.bottom_menu_bar, "field 'bottomBar'");
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", MyFloatingActionButton.class);
    target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
    target.sheet = Utils.findRequiredView(source, R.id.fab_sheet, "field 'sheet'");
    target.tvAddThankTitle = Utils.findRequiredViewAsType(source, R.id.tvAddThankTitle, "field 'tvAddThankTitle'", TextView.class);
    target.tvAddNeedTitle = Utils.findRequiredViewAsType(source, R.id.tvAddNeedTitle, "field 'tvAddNeedTitle'", TextView.class);
    target.tvAddPictureTitle = Utils.findRequiredViewAsType(source, R.id.tvAddPictureTitle, "field 'tvAddPictureTitle'", TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivMenuMain = Utils.findRequiredViewAsType(source, R.id.ivMenuMain, "field 'ivMenuMain'", ImageView.class);
    target.tvMenuMain = Utils.findRequiredViewAsType(source, R.id.tvMenuMain, "field 'tvMenuMain'", AppCompatTextView.class);
    target.ivMenuLessons = Utils.findRequiredViewAsType(source, R.id.ivMenuLessons, "field 'ivMenuLessons'", ImageView.class);
    target.tvMenuLessons = Utils.findRequiredViewAsType(source, R.id.tvMenuLessons, "field 'tvMenuLessons'", AppCompatTextView.class);
    target.ivMenuVideoArchive = Utils.findRequiredViewAsType(source, R.id.ivMenuVideoArchive, "field 'ivMenuVideoArchive'", ImageView.class);
    target.tvMenuVideoArchive = Utils.findRequiredViewAsType(source, R.id.tvMenuVideoArchive, "field 'tvMenuVideoArchive'", AppCompatTextView.class);
    target.ivMenuBooks = Utils.findRequiredViewAsType(source, R.id.ivMenuBooks, "field 'ivMenuBooks'", ImageView.class);
    target.tvMenuBooks = Utils.findRequiredViewAsType(source, R.id.tvMenuBooks, "field 'tvMenuBooks'", AppCompatTextView.class);
    // playerContainer is stored only as a plain View. Among the player controls, just
    // btnPlayPause, songName and btnClose also get click handlers.
    target.playerContainer = Utils.findRequiredView(source, R.id.player_container, "field 'playerContainer'");
    // The description names both the field and the handler method, so a lookup error points at
    // both.
    view = Utils.findRequiredView(source, R.id.btn_play_pause, "field 'btnPlayPause' and method 'onPlayPauseButtonClickEvent'");
    target.btnPlayPause = Utils.castView(view, R.id.btn_play_pause, "field 'btnPlayPause'", AppCompatImageView.class);
    view2131296357 = view;
    // DebouncingOnClickListener drops clicks that arrive while one is still being handled, so a
    // rapid double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseButtonClickEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view_song_name, "field 'songName' and method 'openCurrentPlayScreen'");
    target.songName = Utils.castView(view, R.id.text_view_song_name, "field 'songName'", TextView.class);
    view2131296481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCurrentPlayScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClosePlayerButtonClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", AppCompatImageView.class);
    view2131296367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClosePlayerButtonClicked();
      }
    });
    // From here on, each view is bound only for its click handler; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.btm_menu_main, "method 'showMain'");
    view2131296837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMain();
      }
    });
    view = Utils.findRequiredView(source, R.id.btm_menu_lessons, "method 'showAllLessons'");
    view2131296839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllLessons();
      }
    });
    view = Utils.findRequiredView(source, R.id.btm_menu_video_archive, "method 'showVideoArchive'");
    view2131296836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showVideoArchive();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_add_need, "method 'showAddNeedWindow'");
    view2131296844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddNeedWindow();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_add_picture, "method 'showAddPictureWindow'");
    view2131296846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddPictureWindow();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_add_thank, "method 'showAddThankWindow'");
    view2131296845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddThankWindow();
      }
    });
  }

  /**
   * Nulls each view field on the activity, then detaches each listener and drops the stored view.
   * After this, no view keeps a handler that calls into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivityClw target = this.target;
    // target is cleared before any other step, so a second call fails here instead of running on
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomBar = null;
    target.fab = null;
    target.overlay = null;
    target.sheet = null;
    target.tvAddThankTitle = null;
    target.tvAddNeedTitle = null;
    target.tvAddPictureTitle = null;
    target.drawerLayout = null;
    target.navigationView = null;
    target.toolbar = null;
    target.ivMenuMain = null;
    target.tvMenuMain = null;
    target.ivMenuLessons = null;
    target.tvMenuLessons = null;
    target.ivMenuVideoArchive = null;
    target.tvMenuVideoArchive = null;
    target.ivMenuBooks = null;
    target.tvMenuBooks = null;
    target.playerContainer = null;
    target.btnPlayPause = null;
    target.songName = null;
    target.btnClose = null;

    // Setting the listener to null removes the anonymous handler from the view; that handler holds
    // a reference to the activity.
    view2131296357.setOnClickListener(null);
    view2131296357 = null;
    view2131296481.setOnClickListener(null);
    view2131296481 = null;
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
    view2131296837.setOnClickListener(null);
    view2131296837 = null;
    view2131296839.setOnClickListener(null);
    view2131296839 = null;
    view2131296836.setOnClickListener(null);
    view2131296836 = null;
    view2131296844.setOnClickListener(null);
    view2131296844 = null;
    view2131296846.setOnClickListener(null);
    view2131296846 = null;
    view2131296845.setOnClickListener(null);
    view2131296845 = null;
  }
}
