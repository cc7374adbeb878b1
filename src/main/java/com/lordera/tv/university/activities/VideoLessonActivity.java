/*
 * Plays one video from a URL passed in the intent, with a media controller and a toolbar that
 * shows the passed title as subtitle. Playback starts once the video is prepared. An error shows a
 * toast and closes the screen, and reaching the end closes it too. Turning to landscape switches
 * to full screen and hides the action bar. With no URL extra, none of this is set up.
 */
package com.lordera.tv.university.activities;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.welrivia.player.ui.BaseActivity;

public class VideoLessonActivity extends BaseActivity {

    /**
     * VIDEO_URL must be present for anything to play; VIDEO_TITLE becomes the toolbar subtitle.
     */
    public static final String VIDEO_URL = "VIDEO_URL";
    public static final String VIDEO_TITLE = "VIDEO_TITLE";

    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private int videoGroupId = 0;
    private String url;
    /**
     * Fallback subtitle, replaced by whatever VIDEO_TITLE holds, null included, whenever a URL is
     * given.
     */
    private String title = "Empty";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_lesson);
        ButterKnife.bind(this);

        // The toolbar, controller and listeners are set up only inside this branch, that is, only
        // when a URL extra exists.
        if ((getIntent().getExtras() != null) && (getIntent().getExtras().getString(VIDEO_URL) != null)) {
            videoGroupId = 9;
            this.url = getIntent().getExtras().getString(VIDEO_URL);
            this.title = getIntent().getExtras().getString(VIDEO_TITLE);
            videoView.setVideoURI(Uri.parse(url));
            setupToolBar();
            initMediaControl();
            initVideoListeners();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int menuItemId = menuItem.getItemId();
        // action_only_sound goes back; every item is reported as handled by returning true.
        if (menuItemId == R.id.action_only_sound) {
            onBackPressed();
        }
        return true;
    }

    private void initMediaControl() {
        MediaController mediaController = new MediaController(this);
        mediaController.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        // Anchors the controller to the video view so its bar is shown over the video.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
    }

    private void initVideoListeners() {
        // Starts playing as soon as the source is prepared, with no tap needed.
        videoView.setOnPreparedListener(mediaPlayer -> videoView.start());
        videoView.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(App.getInstance(), R.string.bad_video_format_for_watching, Toast.LENGTH_SHORT).show();
            finish();
            // Returning true marks the error as handled, so VideoView shows no dialog of its own
            // and doesn't call the completion listener.
            return true;
        });
        videoView.setOnCompletionListener(mediaPlayer -> {
            finish();
        });
    }

    private void setupToolBar() {
        // Must run before the getSupportActionBar calls, which then refer to this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyFontForToolbarTitle();
        toolbar.setNavigationOnClickListener((v) -> finish());
        setTitle(R.string.title_video_lesson);
        getSupportActionBar().setSubtitle(title);
    }

    private void applyFontForToolbarTitle(){
        // Expects the toolbar's first child to be its title TextView; the cast throws if it is
        // not.
        TextView tv = (TextView) toolbar.getChildAt(0);
        Typeface titleFont = App.getInstance().fontHelveticaRegular;
        tv.setTypeface(titleFont);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called only when the activity handles orientation changes itself; landscape goes full
        // screen without the action bar, and any other orientation restores both.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().hide();
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback and releases the player before the view reference is dropped.
        videoView.stopPlayback();
        videoView = null;
        super.onDestroy();
    }
}
