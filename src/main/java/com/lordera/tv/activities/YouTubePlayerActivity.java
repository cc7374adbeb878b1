/*
 * Plays one YouTube video, given by id in the YOUTUBE_URL extra, through the
 * YouTubePlayerSupportFragment in the layout, optionally with a CommentsFragment beside it.
 * onCreate pauses MainActivity's music service when one is connected, and starts player
 * initialization. It also reads the optional tags and COMMENTS_ITEM_ID extras and sizes the player
 * container to share the screen with comments or fill it. The initialization callbacks load the
 * video or report the failure. onBackPressed checks the comments fragment for unsaved text before
 * leaving.
 */
package com.lordera.tv.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.fragments.CommentsFragment;
import com.lordera.tv.models.tags.TagItem;

import java.util.ArrayList;

public class YouTubePlayerActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {
    public static final String TAGS_BUNDLE = "TAGS_BUNDLE";
    public static final String COMMENTS_ITEM_ID = "COMMENTS_ITEM_ID";
    public static final String YOUTUBE_URL = "YOUTUBE_URL";
    YouTubePlayerSupportFragment player;
    private String videoId; //This is the video ID, not the full URL
    private ArrayList<TagItem> tags;
    /**
     * Compared with the name of the initialization error's enum constant.
     */
    private final String SERVICE_MISSING = "SERVICE_MISSING";

    /**
     * -1 means no comments and is also the default when the extra is absent.
     */
    private int commentsId = -1;

    @BindView(R.id.youtube_player_container) FrameLayout youtubePlayerContainer;
    @BindView(R.id.comments_fragment) FrameLayout commentsFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        player = (YouTubePlayerSupportFragment) getSupportFragmentManager().
                findFragmentById(R.id.youtube_player);

        // Music is paused only when MainActivity exists and its music service is bound.
        if (MainActivity.getInstance() != null && MainActivity.getInstance().audioHelper.getMusicServiceConnection().service != null) {
            MainActivity.getInstance().audioHelper.getMusicServiceConnection().service.pauseSong();
        }

        ButterKnife.bind(this);

        tags = new ArrayList<>();

        // Without this extra the player is never initialized and nothing plays.
        if (getIntent().getStringExtra(YOUTUBE_URL) != null) {
            videoId = getIntent().getStringExtra(YOUTUBE_URL);
            player.initialize(
                    "YOUR_YOUTUBE_API_KEY", this);
        }

        // TAGS_BUNDLE and its tags list are optional (an article's video preview sends neither).
        if (getIntent().getBundleExtra(TAGS_BUNDLE) != null && getIntent().getBundleExtra(TAGS_BUNDLE).getSerializable(CommentsFragment.FEED_TAGS) != null) {
            // The serialized list is cast unchecked; a null list adds nothing, so tags stays
            // empty.
            ArrayList<TagItem> arrTag = (ArrayList<TagItem>) getIntent().getBundleExtra(TAGS_BUNDLE).getSerializable(CommentsFragment.FEED_TAGS);
            if (arrTag != null) tags.addAll(arrTag);
        }

        commentsId = getIntent().getIntExtra(COMMENTS_ITEM_ID, -1);

        // With comments the player container wraps its content so the comments frame gets the
        // rest; without comments it fills the parent.
        if (commentsId != -1) {
            commentsFrameLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (player != null) {
                youtubePlayerContainer.setLayoutParams(layoutParams);
            }
            CommentsFragment fragment = CommentsFragment.getInstance(commentsId, false, tags);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            String tag = fragment.getClass().getSimpleName();
            // Only on a fresh start, because after recreation the fragment manager restores the
            // comments fragment itself. The single back-stack entry added here is what
            // onBackPressed checks before finishing.
            if (savedInstanceState == null) {
                transaction.replace(R.id.comments_fragment, fragment, tag)
                        .addToBackStack(tag)
                        .commit();
            }
        } else {
            commentsFrameLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (player != null) {
                youtubePlayerContainer.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean restore) {
        // This player parameter shadows the fragment field; loadVideo loads and plays videoId.
        player.loadVideo(videoId);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult error) {
        // SERVICE_MISSING shows the library's own error dialog and keeps the activity open; any
        // other error shows a toast and finishes.
        if (error.name().equals(SERVICE_MISSING)) {
            error.getErrorDialog(this, 0).show();
        } else {
            Toast.makeText(this, R.string.error_msg, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Looks for the first CommentsFragment. Unsaved, non-empty comment text opens the unsaved
        // dialog instead of going back. Otherwise, a back stack of exactly one entry (the comments
        // fragment from onCreate) finishes the activity rather than popping to an empty frame.
        boolean isCommentsFocused = false;
        FragmentManager fragmentManager = getSupportFragmentManager();

        for (int i = 0, count = fragmentManager.getFragments().size(); i < count; i++) {
            Fragment fragment = fragmentManager.getFragments().get(i);
            if (fragment != null && fragment instanceof CommentsFragment) {
                isCommentsFocused = true;
                CommentsFragment commentsFragment = (CommentsFragment) fragment;
                if (commentsFragment.mTextHasChanged && commentsFragment.newComment.getText().toString().length() != 0) {
                    commentsFragment.showUnsavedDialog(YouTubePlayerActivity.this, fragmentManager);
                } else {
                    if (fragmentManager.getBackStackEntryCount() == 1) {
                        finish();
                    } else {
                        super.onBackPressed();
                    }
                }
                break;
            }
        }

        // Without a comments fragment, the same one-entry back-stack rule decides between
        // finishing and the default back action.
        if (!isCommentsFocused) {
            if (fragmentManager.getBackStackEntryCount() == 1) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports this screen's name to Firebase Analytics on every resume.
        App.getInstance()
                .mFirebaseAnalytics
                .setCurrentScreen(this, "Экран просмотра YouTube видео", null);
    }
}
