/*
 * Plays one video in a VideoView and picks one of three launch modes from the intent extras: a
 * nonzero feed id (fetch the item through ContentHelper, then show a quality dialog), a serialized
 * GroupItem plus URL, or a bare URL from a post. In feed-id mode nothing plays until
 * playVideoFromPush supplies the item and URL. Once playback is prepared it resumes from a
 * position stored in DataSource and reports the duration if it changed. Pausing stores the
 * position and completion deletes it. Each mode sets videoGroupId, which then drives the options
 * menu and back navigation.
 */
package com.lordera.tv.clw.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.lordera.tv.clw.db.DataSource;
import com.lordera.tv.clw.fragments.lessons.VideosTabFragment;
import com.lordera.tv.clw.fragments.media.ArchiveVideoGroupsFragment;
import com.lordera.tv.clw.fragments.media.ChooseQualityDialog;
import com.lordera.tv.clw.model.media.VideoDuration;
import com.lordera.tv.clw.model.media.ViewedVideo;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.utils.ContentType;
import com.lordera.tv.university.utils.PlayVideoUrlData;
import com.welrivia.player.models.GroupItem;
import com.welrivia.player.ui.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoLessonActivity extends BaseActivity implements ContentHelper.SingleVideoItemReceiver {

    /**
     * Keys for the intent extras read in onCreate: ITEM holds a serializable GroupItem, VIDEO_URL
     * the stream address and VIDEO_FEED_ID an id to fetch.
     */
    public static final String ITEM = "ITEM",
            VIDEO_URL = "VIDEO_URL",
            VIDEO_FEED_ID = "VIDEO_FEED_ID",
            VIDEO_TITLE = "VIDEO_TITLE",
            FROM_PUSH = "FROM_PUSH";
    private String url;
    private boolean openedByPush = false;
    private int videoId = 0;
    /**
     * Content type of the current video; it stays 0 until a launch mode or playVideoFromPush sets
     * it, and onBackPressed treats 0 as unknown.
     */
    private int videoGroupId = 0;
    private DataSource dataSource;
    private int currentVideoPosition = 0;
    /**
     * Shown as the toolbar subtitle; every launch mode replaces it before setupToolBar runs.
     */
    private String title = "Empty";
    private GroupItem item;
    /**
     * Set on completion so that the onPause following finish() does not re-save a position that
     * was just deleted.
     */
    private boolean videoCompleted = false;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.video_view)
    VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_lesson);
        ButterKnife.bind(this);
        dataSource = new DataSource(this);
        // getExtras() must be non-null here. getInt returns 0 for a missing key, so 0 means no
        // feed id, and a nonzero id wins over the other extras. This branch sets up neither the
        // toolbar nor the player; onContentReceived or onContentReceiveFail follows.
        if (getIntent().getExtras().getInt(VIDEO_FEED_ID) != 0) {
            int videoId = getIntent().getExtras().getInt(VIDEO_FEED_ID);
            openedByPush = true;
            ContentHelper.getInstance().getVideoById(videoId,this);
        } else if (getIntent().getExtras().getSerializable(ITEM)!= null){
            item = (GroupItem) getIntent().getExtras().getSerializable(ITEM);
            // Only the first root param is checked; any type other than archive is treated as
            // TYPE_VIDEOS.
            if (item.getRootParams()[0] == ContentType.TYPE_VIDEO_ARCHIVE) {
                videoGroupId = ContentType.TYPE_VIDEO_ARCHIVE;
            } else {
                videoGroupId = ContentType.TYPE_VIDEOS;
            }
            url = getIntent().getExtras().getString(VIDEO_URL);
            title = item.getTitle();
            videoView.setVideoURI(Uri.parse(url));
            setupToolBar();
            initMediaControl();
            initVideoListeners();
        } else {
            // Post video: item stays null, so no position is saved or restored and no duration is
            // sent.
            videoGroupId = ContentType.TYPE_VIDEO_FROM_POST;
            url = getIntent().getExtras().getString(VIDEO_URL);
            title = getString(R.string.title_from_post);
            videoView.setVideoURI(Uri.parse(url));
            setupToolBar();
            initMediaControl();
            initVideoListeners();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //to disable audio in videoGroup (post) type videos
        if (videoGroupId != ContentType.TYPE_VIDEO_FROM_POST) {
            getMenuInflater().inflate(R.menu.menu_video_screen, menu);
        }
        // Returning true shows the menu even when nothing was inflated for post videos.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_only_sound:
                // The URL, item and current position in milliseconds go out as a sticky event, so
                // a subscriber that registers later still gets it; the activity then leaves.
                EventBus.getDefault().postSticky(new PlayVideoUrlData(url, this.item, videoView.getCurrentPosition()));
                onBackPressed();
                return true;
        }
        // Every item is reported as handled and super is never called.
        return true;
    }


    private void sendVideoDuration(GroupItem item) {
        //sending duration for video from storyboard or archive
        int initialDuration = item.getDuration();
        // VideoView reports milliseconds, so integer division gives whole seconds: 125400 ms
        // becomes 125, and a stored duration of 125 then sends nothing.
        int newDuration = videoView.getDuration() / 1000;
        if (initialDuration != newDuration) {
            ContentHelper.getInstance().sendVideoDuration(item.getId(), new VideoDuration(newDuration));
        }
    }

    /**
     * Stores the position in milliseconds keyed by item id, updating an existing row or inserting
     * a new one; it is skipped for post videos and after completion.
     */
    private void savePositionOfVideo() {
        if (item != null && !videoCompleted) {
            ViewedVideo vid = dataSource.getVideo(item.getId());
            int currentVideoPosition = videoView.getCurrentPosition();
            if (vid != null) {
                dataSource.updateVideo(vid, currentVideoPosition);
            } else {
                ViewedVideo video = new ViewedVideo(item.getId(), currentVideoPosition);
                dataSource.insertVideo(video);
            }
        }
    }

    private void initMediaControl() {
        MediaController mediaController = new MediaController(this);
        mediaController.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        // Anchoring to the video view places the controls over the player.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
    }

    private void initVideoListeners() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts before the seek, so a saved position takes effect right after
                // start.
                videoView.start();
                if (item != null) {
                    //seek for video
                    ViewedVideo vid = dataSource.getVideo(item.getId());
                    if (vid != null) {
                        videoView.seekTo(vid.getLastPosition());
                    }
                }
                //send video duration
                if (item != null) {
                    sendVideoDuration(item);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // The application context is used because the activity finishes at once. Returning
                // true marks the error as handled, so the completion listener is not invoked.
                Toast.makeText(App.getInstance(), R.string.bad_video_format_for_watching, Toast.LENGTH_SHORT).show();
                finish();
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (item != null) {
                    //delete saved position once the video was watched to the end
                    ViewedVideo video = dataSource.getVideo(item.getId());
                    if (video != null) {
                        dataSource.deleteVideo(video);
                    }
                }
                // Must be set before finish() so that savePositionOfVideo skips during the
                // resulting onPause.
                videoCompleted = true;
                finish();
            }
        });
    }

    private void setupToolBar() {
        setSupportActionBar(toolbar);
        // The action bar is non-null only after setSupportActionBar above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyFontForToolbarTitle();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // An item whose root type is neither archive nor videos keeps the default title; post
        // videos (no item) use the archive title.
        if (item != null) {
            if (item.getRootParams()[0] == ContentType.TYPE_VIDEO_ARCHIVE) {
                setTitle(R.string.title_video_archive);
            } else if (item.getRootParams()[0] == ContentType.TYPE_VIDEOS) {
                setTitle(R.string.title_video_lesson);
            }
        } else {
            setTitle(R.string.title_video_archive);
        }
        getSupportActionBar().setSubtitle(title);
    }

    private void applyFontForToolbarTitle() {
        // Relies on the toolbar's first child being a TextView.
        TextView tv = (TextView) toolbar.getChildAt(0);
        tv.setTypeface(App.getInstance().fontHelveticaRegular);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause also covers finishing, rotation and leaving the screen.
        savePositionOfVideo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar and action bar; any other orientation restores both.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().hide();
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
        }
    }

    @Override
    public void onContentReceived(GroupItem item) {
        if (item.getRootParams()[0] == ContentType.TYPE_VIDEOS ||
                item.getRootParams()[0] == ContentType.TYPE_VIDEO_ARCHIVE) {
            //if it is from storyboard or archive show qualities
            ChooseQualityDialog chooseQualityDialog = ChooseQualityDialog.newInstance(item,true);
            chooseQualityDialog.show(getSupportFragmentManager(), chooseQualityDialog.getTag());
        } else {
            finish();
        }
    }

    /**
     * Starts playback for the feed-id mode. Here any type other than TYPE_VIDEOS maps to archive,
     * which is the reverse of onCreate's default.
     */
    public void playVideoFromPush(GroupItem itm,String itemUrl){
        item = itm;
        videoId = item.getId();
        if (item.getRootParams()[0] == ContentType.TYPE_VIDEOS) {
            videoGroupId = ContentType.TYPE_VIDEOS;
        } else {
            videoGroupId = ContentType.TYPE_VIDEO_ARCHIVE;
        }
        title = item.getTitle();
        url = itemUrl;
        setupToolBar();
        url = itemUrl;
        videoView.setVideoURI(Uri.parse(url));
        initMediaControl();
        initVideoListeners();
    }

    @Override
    public void onContentReceiveFail() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The main screen is launched only when this activity is alone in its task or was opened
        // by feed id; otherwise normal back behaviour applies.
        if (isLastActivityInStack() || openedByPush){
            Intent intent = new Intent(this, MainActivityClw.class);
            if (openedByPush) {
                Bundle bundle = new Bundle();
                // videoGroupId stays 0 until playVideoFromPush runs, so backing out before a video
                // was chosen takes normal back navigation.
                if (videoGroupId > 0) {
                    if (videoGroupId == ContentType.TYPE_VIDEOS) {
                        // The fragment class for the section the video came from is nested in a
                        // bundle under the "class" key.
                        bundle.putSerializable("class", VideosTabFragment.class);
                    } else if (videoGroupId == ContentType.TYPE_VIDEO_ARCHIVE) {
                        bundle.putSerializable("class", ArchiveVideoGroupsFragment.class);
                    }
                    intent.putExtra("class", bundle);
                    // Together these flags reuse an existing MainActivityClw in the task, clearing
                    // the activities above it and delivering the intent to it rather than creating
                    // a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True when the most recent task, the first entry, holds only this activity, so backing out
     * would leave the app.
     */
    private boolean isLastActivityInStack(){
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(10);
        if (taskInfo.get(0).numActivities == 1 &&
                taskInfo.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the view reference is dropped.
        videoView.stopPlayback();
        videoView = null;
        super.onDestroy();
    }
}
