package com.lordera.tv.university.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.university.fragments.MainFragment;
import com.lordera.tv.university.fragments.MusicFragment;
import com.lordera.tv.university.fragments.QuizFragment;
import com.lordera.tv.university.fragments.TextLessonsFragment;
import com.lordera.tv.university.fragments.VideoLessonsFragment;
import com.lordera.tv.university.services.ClwMusicConnection;
import com.lordera.tv.university.utils.ExceptionHandler;
import com.welrivia.player.common.AudioPlayerConstants;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.GroupItem;
import com.welrivia.player.models.MusicEvent;
import com.welrivia.player.models.PlayerState;
import com.welrivia.player.services.MusicServiceConnection;
import com.welrivia.player.ui.BaseAudioPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The university section: feed, text lessons, video lessons, quizzes and music, chosen from the
 * bottom bar or the drawer, with the mini player above the bottom bar.
 */
public class MainActivityUniversity extends BaseAudioPlayerActivity {

    /**
     * Non-null only between onResume and onDestroy of the current instance.
     */
    private static MainActivityUniversity mainActivityUniversity;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private boolean mToolBarNavigationListenerIsRegistered = false;
    private final Handler seekHandler = new Handler();

    @BindView(R.id.bottom_menu_bar) View bottomBar;
    @BindView(R.id.drawer) DrawerLayout drawerLayout;
    @BindView(R.id.navigation_view) NavigationView navigationView;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.ivMenuMain) ImageView ivMenuMain;
    @BindView(R.id.tvMenuMain) AppCompatTextView tvMenuMain;
    @BindView(R.id.ivMenuTextLessons) ImageView ivMenuTextLessons;
    @BindView(R.id.tvMenuTextLessons) AppCompatTextView tvMenuTextLessons;
    @BindView(R.id.ivMenuVideoLessons) ImageView ivMenuVideoLessons;
    @BindView(R.id.tvMenuVideoLessons) AppCompatTextView tvMenuVideoLessons;
    @BindView(R.id.ivMenuQuiz) ImageView ivMenuQuiz;
    @BindView(R.id.tvMenuQuiz) AppCompatTextView tvMenuQuiz;
    @BindView(R.id.ivMenuMusic) ImageView ivMenuMusic;
    @BindView(R.id.tvMenuMusic) AppCompatTextView tvMenuMusic;
    @BindView(R.id.player_container) View playerContainer;
    @BindView(R.id.btn_play_pause) AppCompatImageView btnPlayPause;
    @BindView(R.id.text_view_song_name) TextView songName;
    @BindView(R.id.btn_close) AppCompatImageView btnClose;

    public static MainActivityUniversity getInstance() {
        return mainActivityUniversity;
    }

    public View getBottomBar() {
        return bottomBar;
    }

    public View getPlayerContainer() {
        return playerContainer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so that crashes during creation also reach this handler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_university);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 0, 0);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(item -> {
            drawerLayout.closeDrawers();
            switch (item.getItemId()) {
                case R.id.logo:
                    goToTvActivity();
                    break;
                case R.id.show_main:
                    showMain();
                    break;
                case R.id.show_text_lessons:
                    showTextLessons();
                    break;
                case R.id.show_video_lessons:
                    showVideoLessons();
                    break;
                case R.id.show_quiz:
                    showQuiz();
                    break;
                case R.id.show_music:
                    showMusic();
                    break;
            }
            return true;
        });

        // After recreation the restored fragments are kept.
        if (savedInstanceState == null) {
            showFirstFragment(MainFragment.getInstance());
            setSelection(ivMenuMain, tvMenuMain);
        }
    }

    @OnClick(R.id.btm_menu_main)
    public void showMain() {
        showFragment(MainFragment.getInstance());
        setSelection(ivMenuMain, tvMenuMain);
        navigationView.setCheckedItem(R.id.show_main);
    }

    @OnClick(R.id.btm_menu_text_lessons)
    public void showTextLessons() {
        showFragment(TextLessonsFragment.getInstance());
        setSelection(ivMenuTextLessons, tvMenuTextLessons);
        navigationView.setCheckedItem(R.id.show_text_lessons);
    }

    @OnClick(R.id.btm_menu_video_lessons)
    public void showVideoLessons() {
        showFragment(VideoLessonsFragment.getInstance());
        setSelection(ivMenuVideoLessons, tvMenuVideoLessons);
        navigationView.setCheckedItem(R.id.show_video_lessons);
    }

    @OnClick(R.id.btm_menu_quiz)
    public void showQuiz() {
        showFragment(new QuizFragment());
        setSelection(ivMenuQuiz, tvMenuQuiz);
        navigationView.setCheckedItem(R.id.show_quiz);
    }

    @OnClick(R.id.btm_menu_music)
    public void showMusic() {
        showFragment(new MusicFragment());
        setSelection(ivMenuMusic, tvMenuMusic);
        navigationView.setCheckedItem(R.id.show_music);
    }

    /**
     * As in MainActivityClw: all bottom items get item_selected and only the passed pair gets
     * item_normal, as the resource names stand.
     */
    private void setSelection(ImageView icon, AppCompatTextView text) {
        int selected = ContextCompat.getColor(this, R.color.item_selected);
        for (ImageView iv : new ImageView[]{ivMenuMain, ivMenuTextLessons, ivMenuVideoLessons, ivMenuQuiz, ivMenuMusic}) {
            iv.setColorFilter(selected, android.graphics.PorterDuff.Mode.MULTIPLY);
        }
        for (AppCompatTextView tv : new AppCompatTextView[]{tvMenuMain, tvMenuTextLessons, tvMenuVideoLessons, tvMenuQuiz, tvMenuMusic}) {
            tv.setTextColor(selected);
        }
        int defaultColor = ContextCompat.getColor(this, R.color.item_normal);
        icon.setColorFilter(defaultColor, android.graphics.PorterDuff.Mode.MULTIPLY);
        text.setTextColor(defaultColor);
    }

    /**
     * The registration flag keeps the navigation listener from being set twice.
     */
    public void showBackButton(boolean showBackButton) {
        if (showBackButton) {
            actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // With the drawer indicator off, the toggle forwards navigation clicks here.
            if (!mToolBarNavigationListenerIsRegistered) {
                actionBarDrawerToggle.setToolbarNavigationClickListener(v -> {
                    onBackPressed();
                    hideKeyboard();
                });
                mToolBarNavigationListenerIsRegistered = true;
            }
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
            actionBarDrawerToggle.setToolbarNavigationClickListener(null);
            mToolBarNavigationListenerIsRegistered = false;
        }
        actionBarDrawerToggle.syncState();
    }

    /**
     * An open drawer closes first. With one entry left the app goes back to MainActivity, which
     * finished when it opened this section.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            goToTvActivity();
        } else {
            super.onBackPressed();
        }
    }

    private void goToTvActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Ignored while the service play list is null or empty.
     */
    @OnClick(R.id.btn_play_pause)
    public void onPlayPauseButtonClickEvent() {
        if (musicServiceConnection.service.getList() != null && !musicServiceConnection.service.getList().isEmpty()) {
            playPauseClick();
        }
    }

    /**
     * The close flag is set before stopSong so that the stop event keeps the player bar hidden.
     */
    @OnClick(R.id.btn_close)
    public void onClosePlayerButtonClicked() {
        if (musicServiceConnection.service.getList() != null && !musicServiceConnection.service.getList().isEmpty()) {
            App.isClosedButtonPressed = true;
            musicServiceConnection.service.stopSong();
        }
    }

    /**
     * Screen 3 (a video played as sound) goes back to the video at 480 resolution; otherwise the
     * music screen opens.
     */
    @OnClick(R.id.text_view_song_name)
    public void openCurrentPlayScreen() {
        GroupItem item = musicServiceConnection.service.getSoundItem();
        if (musicServiceConnection.service.getCurrentScreen() == AudioPlayerConstants.VIDEO && item != null) {
            playerContainer.setVisibility(View.GONE);
            App.isClosedButtonPressed = true;
            musicServiceConnection.service.pauseSong();
            Intent videoLessonOpen = new Intent(this, VideoLessonActivity.class);
            videoLessonOpen.putExtra(VideoLessonActivity.VIDEO_URL, item.getVideoResolution().getr480());
            videoLessonOpen.putExtra(VideoLessonActivity.VIDEO_TITLE, item.getTitle());
            startActivity(videoLessonOpen);
        } else {
            showMusic();
        }
    }

    /**
     * The university section has no audio books, so screen 2 never plays and no bookmark is kept.
     */
    @Override
    public void saveBookMark() {
    }

    @Override
    public MusicServiceConnection getMusicServiceConnectionClass() {
        return new ClwMusicConnection(this);
    }

    /**
     * As in MainActivityClw: plays one URL as a one-item list marked as bought, on screen 3 with a
     * group and 4 without, and seeks to currentPosition once the player has started.
     */
    @Override
    public void playVideoUrl(String url, GroupItem group, int currentPosition) {
        if (musicServiceConnection == null || musicServiceConnection.service == null) return;
        ArrayList list = new ArrayList<>();
        BaseMusicItem baseMusicItem = new BaseMusicItem();
        baseMusicItem.setFile(url);
        baseMusicItem.setName(group != null ? group.getTitle() : getString(R.string.title_from_post));
        list.add(baseMusicItem);

        musicServiceConnection.service.setSongIndex(0);
        musicServiceConnection.service.setList(list);
        musicServiceConnection.service.setSoundItem(group);
        musicServiceConnection.service.setCurrentScreen(group == null ? AudioPlayerConstants.MUSIC_FROM_POST : AudioPlayerConstants.VIDEO);
        musicServiceConnection.service.setBuyed(true);
        musicServiceConnection.service.playSong();

        if (currentPosition != 0) {
            seekHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (musicServiceConnection == null || musicServiceConnection.service == null) return;
                    if (musicServiceConnection.service.getList() != list) return;
                    PlayerState state = musicServiceConnection.service.getPlayerState();
                    if ((state == PlayerState.PS_STARTED || state == PlayerState.PS_PAUSED)
                            && musicServiceConnection.service.player.isPlaying()) {
                        musicServiceConnection.service.pauseSong();
                        musicServiceConnection.service.seekTo(currentPosition);
                        musicServiceConnection.service.playSong();
                    } else if (state != PlayerState.PS_PAUSED) {
                        seekHandler.postDelayed(this, 100);
                    }
                }
            }, 100);
        }
    }

    /**
     * True when VideoLessonActivity is on top of any running task.
     */
    @Override
    protected boolean isAnotherMediaRunning() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (VideoLessonActivity.class.getCanonicalName().equals(task.topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * As in MainActivityClw: EVENT_STARTED clears the close flag and shows the track name; on
     * pause or stop a set close flag keeps the bar hidden.
     */
    @Override
    protected void showPlayerContainer(int currentIndex, MusicEvent state, Bundle data, int position) {
        switch (state) {
            case EVENT_STARTED:
                btnPlayPause.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.svg_player_pause));
                App.isClosedButtonPressed = false;
                BaseMusicItem item = (BaseMusicItem) musicServiceConnection.service.getList().get(currentIndex);
                songName.setText(item.getName());
                handlePlayerVisibility();
                break;
            case EVENT_PAUSED:
            case EVENT_STOPPED:
                btnPlayPause.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.svg_player_play));
                if (App.isClosedButtonPressed) {
                    playerContainer.setVisibility(View.GONE);
                } else {
                    handlePlayerVisibility();
                }
                break;
            case EVENT_PROGRESS:
                handlePlayerVisibility();
                break;
        }
    }

    /**
     * MusicFragment has its own controls, so the bar is hidden there while its music plays.
     */
    private void handlePlayerVisibility() {
        if (getSelectedFragment() instanceof MusicFragment && musicServiceConnection.service.getCurrentScreen() == AudioPlayerConstants.MUSIC) {
            playerContainer.setVisibility(View.GONE);
        } else {
            playerContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mainActivityUniversity = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainActivityUniversity = null;
        seekHandler.removeCallbacksAndMessages(null);
        App.isClosedButtonPressed = true;
    }

    @Override
    public int getContainerID() {
        return R.id.fragment_main_container;
    }
}
