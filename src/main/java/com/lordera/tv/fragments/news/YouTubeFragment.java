/*
 * Plays one feed item's YouTube video in an embedded player and shows that item's comments beneath
 * it whenever the id taken from the item is not -1. It also lets the user mark or unmark the item
 * as a favorite from the action bar. getInstance stores the FeedItem in the arguments. onCreate
 * pauses music in MainActivity, then derives the video id, comments id and tags and builds the
 * Retrofit service. onCreateView attaches the player and comments child fragments, and the options
 * menu reads and changes the shared feedItem, so onCreate must run first. Favorite changes go to
 * the server and, on success, are announced by broadcast.
 */
package com.lordera.tv.fragments.news;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.activities.ProfileActivity;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.fragments.CommentsFragment;
import com.lordera.tv.models.feed.FeedItem;
import com.lordera.tv.models.feed.ItemId;
import com.lordera.tv.models.tags.TagItem;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YouTubeFragment extends BackHandledFragment {

    @BindView(R.id.youtube_layout) FrameLayout youtubePlayerContainer;
    @BindView(R.id.commentsFrameLayout) FrameLayout commentsFrameLayout;
    /**
     * Player child fragment, reused from the child fragment manager when one is already there.
     */
    YouTubePlayerSupportFragment player;
    /**
     * Holds the bare video id extracted in onCreate, not the full link.
     */
    private String videoUrl;
    private ArrayList<TagItem> tags;
    private FeedItem feedItem;
    public static final String FEED_ITEM = "FEED_ITEM";
    /**
     * Enum constant name compared with the YouTubeInitializationResult in the failure callback.
     */
    private final String SERVICE_MISSING = "SERVICE_MISSING";
    public static final String YOUTUBE_URL = "YOUTUBE_URL";
    public static final String TAGS_BUNDLE = "TAGS_BUNDLE";
    /**
     * -1 means no comments are shown; onCreate overwrites it with the feed item's id.
     */
    private int commentsId;
    public static final String COMMENTS_ITEM_ID = "COMMENTS_ITEM_ID";
    /**
     * Built in onCreate from the session-aware Retrofit instance and used only by the favorite
     * toggle.
     */
    private RetrofitService service;

    public YouTubeFragment() {
        commentsId = -1;
    }

    /**
     * The whole FeedItem travels as a Serializable argument, and onCreate needs it to have at
     * least one content entry.
     */
    public static YouTubeFragment getInstance(FeedItem feedItem) {

        YouTubeFragment fragment = new YouTubeFragment();
        Bundle extras = new Bundle();
        extras.putSerializable(FEED_ITEM, feedItem);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the host is MainActivity and its music service reference is set, the current song
        // is paused so it does not play over the video.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();

            if (mainActivity != null && mainActivity.audioHelper != null) {
                if (mainActivity.audioHelper.getMusicServiceConnection().service != null) {
                    mainActivity.audioHelper.getMusicServiceConnection().service.pauseSong();
                }
            }
        }
        tags = new ArrayList<>();
        if (getArguments() != null) {
            // feedItem must come from the arguments, because the lines below read it without a
            // null check.
            feedItem = (FeedItem) getArguments().getSerializable(FEED_ITEM);
        }
        String contentUrl = feedItem.getContents().get(0).url;
        String[] urlParts = contentUrl.split("watch\\?v=");
        videoUrl = urlParts.length > 1 ? urlParts[1] : contentUrl.substring(contentUrl.lastIndexOf('/') + 1);
        commentsId = feedItem.getId();
        if (feedItem.getTags() != null) {
            // Tags are copied into the fragment's own list, which stays empty when the item has
            // none, and the list is later handed to the comments fragment.
            tags.addAll(feedItem.getTags());
        }
        service = RetrofitFactory.getInstanceWithSessionId(getActivity()).create(RetrofitService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_player, container, false);

        // ButterKnife fills the two FrameLayout fields here through the generated binding, and the
        // returned unbinder is passed to the base class.
        setUnbinder(ButterKnife.bind(this, view));
        setBackNavigation(true);
        // Enabling the options menu makes onCreateOptionsMenu run, and it reads feedItem.
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(feedItem.getTitle());

        // A player fragment already held by the child fragment manager is reused; otherwise a new
        // one is created and placed into youtube_layout through the child fragment manager.
        Fragment existingPlayer = getChildFragmentManager().findFragmentById(R.id.youtube_layout);
        if (existingPlayer instanceof YouTubePlayerSupportFragment) {
            player = (YouTubePlayerSupportFragment) existingPlayer;
        } else {
            player = YouTubePlayerSupportFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.youtube_layout, player).commit();
        }

        // Initialization is asynchronous and reports to the listener below. It runs on every
        // onCreateView, including when a reused player was found.
        player.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                youTubePlayer.addFullscreenControlFlag(5);
                // wasRestored is true when the player brought back its own state, so the video is
                // loaded and started only on a fresh start.
                if (!wasRestored) {

                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    youTubePlayer.loadVideo(videoUrl);

                    youTubePlayer.play();
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // The result is compared by enum name. Only a missing service gets the library's
                // recovery dialog. Every other failure shows a toast and closes the screen through
                // the activity's back handling.
                if (youTubeInitializationResult.name().equals(SERVICE_MISSING)) {
                    // Shows the library's recovery dialog for the missing service, using request
                    // code 0.
                    youTubeInitializationResult.getErrorDialog(getActivity(), 0).show();
                } else {
                    Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
                    // Closes this screen through the activity, and is skipped when the fragment
                    // has already left its activity.
                    if (getActivity() != null) getActivity().onBackPressed();
                }
            }
        });

        // comments frame
        if (commentsId != -1) {
            // With comments, the player frame gets wrap-content height, so the player takes only
            // its own height and leaves room for the comments frame.
            commentsFrameLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, // youtube player frame width
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            if (player != null)
                youtubePlayerContainer.setLayoutParams(params);

            CommentsFragment commentsFragment = CommentsFragment.getInstance(commentsId, false, tags);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            String fragmentTag = commentsFragment.getClass().getSimpleName();
            // The comments fragment is put on the child back stack under its class name plus the
            // id, for example CommentsFragment42 for id 42. replace keeps a single comments
            // fragment in the frame.
            transaction.replace(R.id.commentsFrameLayout, commentsFragment, fragmentTag)
                    .addToBackStack(fragmentTag + commentsId).commit();
        } else {
            // Without comments, the comments frame takes no space and the player frame fills the
            // parent in both directions.
            commentsFrameLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, // youtube player frame width
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (player != null)
                youtubePlayerContainer.setLayoutParams(params);
        }

        return view;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The null check is needed because this runs from network callbacks that can arrive after the
     * fragment has left its activity.
     */
    private void showErrorToast() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports a fixed screen name to Firebase Analytics on every resume, and null keeps the
        // default screen class.
        App.getInstance().mFirebaseAnalytics.setCurrentScreen(getActivity(),
                "Экран просмотра YouTube видео",
                null);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_like, menu);
        // The like icon mirrors feedItem's favorite flag at the moment the menu is built.
        if (feedItem.isFavorite()) {
            menu.findItem(R.id.like_feed).setIcon(R.drawable.svg_like_active);
        } else {
            menu.findItem(R.id.like_feed).setIcon(R.drawable.svg_like);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.like_feed:

                // Toggles the favorite: an item that is not a favorite is added, and a favorite is
                // deleted. The local flag and the icon change only after the server answers with
                // success.
                if (!feedItem.isFavorite()) {
                    service.addItemToFavorite(new ItemId(feedItem.getId())).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                // On success the shared feedItem and the captured menu item are
                                // updated, then the item id and true are broadcast to receivers of
                                // the like action. The catch also covers getActivity() returning
                                // null after detaching.
                                feedItem.setIs_favorite(true);
                                item.setIcon(R.drawable.svg_like_active);
                                Intent intent = new Intent("com.urii.tv.feedfragmentbroadcastlike");
                                try {
                                    intent.putExtra("BROADCAST_LIKE_FEED_ID", feedItem.getId());
                                    intent.putExtra("BROADCAST_LIKE_BOOLEAN", true);
                                    getActivity().sendBroadcast(intent);
                                } catch (
                                        Exception e)

                                {
                                    e.printStackTrace();
                                }
                            } else if (response.code() == 401) {
                                // A 401 answer offers registration instead of an error toast.
                                showLoginDialog();
                            } else {
                                showErrorToast();
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            showErrorToast();
                        }
                    });
                } else {
                    service.deleteItemFromFavorite(feedItem.getId()).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                // Same as the add path, with false in the broadcast. Here an
                                // unsuccessful answer other than 401 shows nothing.
                                feedItem.setIs_favorite(false);
                                item.setIcon(R.drawable.svg_like);
                                Intent intent = new Intent("com.urii.tv.feedfragmentbroadcastlike");
                                try {
                                    intent.putExtra("BROADCAST_LIKE_FEED_ID", feedItem.getId());
                                    intent.putExtra("BROADCAST_LIKE_BOOLEAN", false);
                                    getActivity().sendBroadcast(intent);
                                } catch (
                                        Exception e)

                                {
                                    e.printStackTrace();
                                }
                            } else if (response.code() == 401) {
                                showLoginDialog();
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            showErrorToast();
                        }
                    });

                }
                // The click is consumed at once, and the result arrives later on the main thread
                // through the Retrofit callbacks.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the user to register. The positive button opens ProfileActivity only while App holds no
     * user profile, and the negative button just closes the dialog.
     */
    public void showLoginDialog() {
        if (getActivity() == null) return;
        new AlertDialog.Builder(getActivity()).setTitle(getContext().getString(R.string.dlg_registration_title))
                .setMessage(getContext().getString(R.string.user_registration_text_motivator))
                .setPositiveButton(getContext().getString(R.string.btn_registration), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (App.getInstance().getUserProfile() == null) {
                            Intent intent = new Intent(getActivity(), ProfileActivity.class);
                            // Started from the fragment's context with FLAG_ACTIVITY_NEW_TASK
                            // added.
                            getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                })
                .setNegativeButton(getContext().getString(R.string.btn_later), null)
                .setCancelable(true)
                .show();
    }
}
