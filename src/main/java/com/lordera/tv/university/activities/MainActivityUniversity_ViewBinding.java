/*
 * Binds MainActivityUniversity's views from a root view. The constructor looks up each required
 * view by id, stores it in the activity's fields, and attaches debounced click listeners that
 * forward to activity methods for the player controls and the five bottom-menu entries. Each view
 * that gets a listener is also kept in this object's own fields, so unbind can detach that
 * listener later. unbind may run only once after construction, and it clears both the activity's
 * fields and the listeners.
 */
package com.lordera.tv.university.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.R;

public class MainActivityUniversity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind; a null value here means the bindings are
     * already cleared.
     */
    private MainActivityUniversity target;

    /**
     * This field and the seven View fields below each keep one view that was given a click
     * listener, the same object passed to setOnClickListener, so unbind can remove that listener.
     */
    private View view7f0900e9;

    private View view7f090419;

    private View view7f0900e7;

    private View view7f0900b0;

    private View view7f0900b3;

    private View view7f0900b5;

    private View view7f0900b2;

    private View view7f0900b1;

    /**
     * Uses the window's decor view as the search root, so every id below must be found somewhere
     * in the activity's whole window.
     */
    public MainActivityUniversity_ViewBinding(MainActivityUniversity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each Utils lookup throws IllegalStateException, naming the field or method from its
     * description string, when the id is missing from source; the AsType and castView calls also
     * throw when the view has a different class.
     */
    public MainActivityUniversity_ViewBinding(final MainActivityUniversity target, View source) {
        this.target = target;

        View view;
        // bottomBar and playerContainer are plain View lookups, so no cast is applied to them.
        target.bottomBar = Utils.findRequiredView(source, R.id.bottom_menu_bar, "field 'bottomBar'");
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawerLayout'", DrawerLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivMenuMain = Utils.findRequiredViewAsType(source, R.id.ivMenuMain, "field 'ivMenuMain'", ImageView.class);
        target.tvMenuMain = Utils.findRequiredViewAsType(source, R.id.tvMenuMain, "field 'tvMenuMain'", AppCompatTextView.class);
        target.ivMenuTextLessons = Utils.findRequiredViewAsType(source, R.id.ivMenuTextLessons, "field 'ivMenuTextLessons'", ImageView.class);
        target.tvMenuTextLessons = Utils.findRequiredViewAsType(source, R.id.tvMenuTextLessons, "field 'tvMenuTextLessons'", AppCompatTextView.class);
        target.ivMenuVideoLessons = Utils.findRequiredViewAsType(source, R.id.ivMenuVideoLessons, "field 'ivMenuVideoLessons'", ImageView.class);
        target.tvMenuVideoLessons = Utils.findRequiredViewAsType(source, R.id.tvMenuVideoLessons, "field 'tvMenuVideoLessons'", AppCompatTextView.class);
        target.ivMenuQuiz = Utils.findRequiredViewAsType(source, R.id.ivMenuQuiz, "field 'ivMenuQuiz'", ImageView.class);
        target.tvMenuQuiz = Utils.findRequiredViewAsType(source, R.id.tvMenuQuiz, "field 'tvMenuQuiz'", AppCompatTextView.class);
        target.ivMenuMusic = Utils.findRequiredViewAsType(source, R.id.ivMenuMusic, "field 'ivMenuMusic'", ImageView.class);
        target.tvMenuMusic = Utils.findRequiredViewAsType(source, R.id.tvMenuMusic, "field 'tvMenuMusic'", AppCompatTextView.class);
        target.playerContainer = Utils.findRequiredView(source, R.id.player_container, "field 'playerContainer'");
        // A view that is both a field and a click target is found once, cast into the field, kept
        // in its own view field and then given the listener; the description names both uses for
        // the error message.
        view = Utils.findRequiredView(source, R.id.btn_play_pause, "field 'btnPlayPause' and method 'onPlayPauseButtonClickEvent'");
        target.btnPlayPause = Utils.castView(view, R.id.btn_play_pause, "field 'btnPlayPause'", AppCompatImageView.class);
        view7f0900e9 = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, so a
        // quick double tap reaches onPlayPauseButtonClickEvent once; the clicked view p0 is not
        // used.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayPauseButtonClickEvent();
            }
        });
        // Tapping the song name opens the current-play screen, so this text view also works as a
        // button.
        view = Utils.findRequiredView(source, R.id.text_view_song_name, "field 'songName' and method 'openCurrentPlayScreen'");
        target.songName = Utils.castView(view, R.id.text_view_song_name, "field 'songName'", TextView.class);
        view7f090419 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openCurrentPlayScreen();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClosePlayerButtonClicked'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", AppCompatImageView.class);
        view7f0900e7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClosePlayerButtonClicked();
            }
        });
        // The five bottom-menu containers are only click targets, not fields, so they skip
        // castView; the icon and text fields for each entry were bound separately above.
        view = Utils.findRequiredView(source, R.id.btm_menu_main, "method 'showMain'");
        view7f0900b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showMain();
            }
        });
        view = Utils.findRequiredView(source, R.id.btm_menu_text_lessons, "method 'showTextLessons'");
        view7f0900b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showTextLessons();
            }
        });
        view = Utils.findRequiredView(source, R.id.btm_menu_video_lessons, "method 'showVideoLessons'");
        view7f0900b5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showVideoLessons();
            }
        });
        view = Utils.findRequiredView(source, R.id.btm_menu_quiz, "method 'showQuiz'");
        view7f0900b2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showQuiz();
            }
        });
        view = Utils.findRequiredView(source, R.id.btm_menu_music, "method 'showMusic'");
        view7f0900b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showMusic();
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target into a local before clearing the field, so the nulling below still has the
        // activity; a second call finds null and throws.
        MainActivityUniversity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields lets it let go of the views, and any later access to them
        // sees null.
        target.bottomBar = null;
        target.drawerLayout = null;
        target.navigationView = null;
        target.toolbar = null;
        target.ivMenuMain = null;
        target.tvMenuMain = null;
        target.ivMenuTextLessons = null;
        target.tvMenuTextLessons = null;
        target.ivMenuVideoLessons = null;
        target.tvMenuVideoLessons = null;
        target.ivMenuQuiz = null;
        target.tvMenuQuiz = null;
        target.ivMenuMusic = null;
        target.tvMenuMusic = null;
        target.playerContainer = null;
        target.btnPlayPause = null;
        target.songName = null;
        target.btnClose = null;

        // Each stored view has its listener removed before its reference is dropped, so a click
        // after unbind can't reach the activity.
        view7f0900e9.setOnClickListener(null);
        view7f0900e9 = null;
        view7f090419.setOnClickListener(null);
        view7f090419 = null;
        view7f0900e7.setOnClickListener(null);
        view7f0900e7 = null;
        view7f0900b0.setOnClickListener(null);
        view7f0900b0 = null;
        view7f0900b3.setOnClickListener(null);
        view7f0900b3 = null;
        view7f0900b5.setOnClickListener(null);
        view7f0900b5 = null;
        view7f0900b2.setOnClickListener(null);
        view7f0900b2 = null;
        view7f0900b1.setOnClickListener(null);
        view7f0900b1 = null;
    }
}
