/*
 * Plays a feed video, a lesson or a live stream in a VideoView and decides whether it may play,
 * using the subscription, a free-lesson flag and a server-side trial state. onCreate turns the
 * arguments into mVideoURLsList, and onCreateView then picks a stream, sets up the control panels
 * and the MediaPlayer listeners, and lays out an optional comments pane. The access check runs in
 * onPrepared: a refused video is stopped, and a subscription block and a dialog are shown. Chosen
 * qualities and the last satellite are kept in shared preferences. A feed video's position goes to
 * a local DataSource on pause and on quality change, and is deleted when the video completes.
 * Orientation and picture-in-picture changes show or hide the toolbar, the navigation view and the
 * panels.
 */
package com.lordera.tv.deprecated;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.activities.ProfileActivity;
import com.lordera.tv.adapters.ExpandableListAdapter;
import com.lordera.tv.billing.BillingCore;
import com.lordera.tv.clw.model.media.Satellite;
import com.lordera.tv.db.DataSource;
import com.lordera.tv.dialogs.ChooseSatelliteDialog;
import com.lordera.tv.dialogs.ChooseTvQualityDialog;
import com.lordera.tv.eventbus.AudioPlayerMessage;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.fragments.ChoseSubscriptionPeriodDialogFragment;
import com.lordera.tv.fragments.CommentsFragment;
import com.lordera.tv.fragments.partnership.PartnershipFragment;
import com.lordera.tv.models.LanguageCode;
import com.lordera.tv.models.PushWindowsConstants;
import com.lordera.tv.models.college.GroupItem;
import com.lordera.tv.models.feed.FeedItem;
import com.lordera.tv.models.feed.ItemId;
import com.lordera.tv.models.tags.TagItem;
import com.lordera.tv.models.video.AllowedTrial;
import com.lordera.tv.models.video.QualityType;
import com.lordera.tv.models.video.TrialAllowedState;
import com.lordera.tv.models.video.VideoResolution;
import com.lordera.tv.models.video.VideoStreamURL;
import com.lordera.tv.models.video.VideoType;
import com.lordera.tv.models.video.ViewedVideo;
import com.lordera.tv.mvp.views.fragments.books.BaseContainerAudioPlayerHelper;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.VideoDuration;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.lordera.tv.utils.CollegeContentType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the callback for both dialogs. ChooseTvQualityDialog reports a VideoStreamURL through
 * onQualityChoose, and ChooseSatelliteDialog reports a Satellite through onSatelliteChoose. Both
 * end in onVideoQualityChange, which reloads the stream.
 */
public class TVFragment extends BackHandledFragment implements ChooseTvQualityDialog.LanguagesDialogChooser,
        ChooseSatelliteDialog.SatelliteDialogChooser {

    public static final String COMMENTS_ITEM_ID = "COMMENTS_ITEM_ID";
    /**
     * Shared-preference keys for the one-based quality last chosen, one for online video and one
     * for every other video type. Reads default to 2 for online video and to the list size for the
     * other types.
     */
    public static final String ONLINE_QUALITY_KEY = "ONLINE_QUALITY_KEY";
    public static final String LESSON_QUALITY_KEY = "LESSON_QUALITY_KEY";
    /**
     * Holds the StreamType code of the satellite in use. It is written in onDestroy for online
     * video and read back in prepareVideoForPlaying to restore the satellite and language.
     */
    public static final String LAST_SATELLITE = "LAST_SATELLITE";
    public static final String LAST_LANGUAGE_BUTTON = "LAST_LANGUAGE_BUTTON";

    /**
     * Argument keys. onCreate reads FEED_ITEM, KEY_URL and IS_LIVE, and FEED_ITEM wins when both
     * FEED_ITEM and KEY_URL are present.
     */
    public static final String KEY_URL = "KEY_URL";
    public static final String FEED_ITEM = "FEED_ITEM";
    public static final String VIDEO_ID_KEY = "videoId";
    public static final String VIDEO_ITEM = "VIDEO_ITEM";
    public static final String NEWS_VIDEO_URL = "NEWS_VIDEO_URL";
    public static final String CONTENT_TYPE = "CONTENT_TYPE";
    public static final String IS_LIVE = "IS_LIVE";

    @BindView(R.id.buy_subscription_btn)
    Button buySubscriptionBtn;

    /**
     * Builds an instance for a feed item. onCreate derives the stream list from the item's 720,
     * 480 and 360 resolutions and opens comments for the item's id.
     */
    public static TVFragment getInstance(FeedItem feedItem) {
        TVFragment fragment = new TVFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FEED_ITEM, feedItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds an instance for a ready stream list. The list must hold at least one entry, because
     * onCreate reads the type of its first element. isLive turns on picture-in-picture, the
     * tap-to-show panels, the partnership menu and audio routing for quality 3.
     */
    public static TVFragment getInstance(ArrayList<VideoStreamURL> urlsList, boolean isLive) {
        TVFragment fragment = new TVFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_URL, urlsList);
        bundle.putBoolean(IS_LIVE, isLive);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Таймер, скрывающий панели качества, спутников и кнопку pip
    private CountDownTimer satelliteButtonsTurnOffTimer;
    /**
     * Default shared preferences, used for both quality keys and LAST_SATELLITE.
     */
    private SharedPreferences prefs;

    /**
     * Playable streams, where quality n (the one-based currentQuality) sits at index n - 1. Feed
     * items fill the list in HIGH, MEDIUM, LOW order and skip missing resolutions, and
     * prepareVideoForPlaying drops empty URLs, so a missing resolution shifts the later indexes.
     */
    private List<VideoStreamURL> mVideoURLsList = new ArrayList<>(3);

    /**
     * Read by prepareVideoForPlaying and allowedToPlayVideo. A video that is not online and not a
     * free lesson plays only with a subscription.
     */
    private boolean isLessonFree = true;

    /**
     * When true, an unsubscribed online video triggers checkTrialAllowed; when false, trialState
     * keeps whatever value it has.
     */
    private boolean shouldPayForOnlineVideo = false;

    private boolean openedByPush;

    private int videoGroupId = 0;
    private int videoArchiveGroupId = 0;

    /**
     * One-based index into mVideoURLsList. On a live stream, quality 3 goes to an audio-player
     * message instead of the VideoView (see onVideoQualityChange).
     */
    private int currentQuality;

    @BindView(R.id.quality_control_panel_container)
    LinearLayout qualityControlPanelContainer;

    @BindView(R.id.quality_control_panel)
    TextView mQualityControlPanel;

    @BindView(R.id.satellite_control_panel)
    TextView mSatelliteControlPanel;

    @BindView(R.id.video_view)
    VideoView myVideoView;

    @BindView(R.id.pip)
    ImageView pip;

    /**
     * Null whenever no loading dialog is shown: hideProgressDialog clears the field and
     * showProgressDialog builds a new dialog. onConfigurationChanged relies on this to recreate
     * it.
     */
    private ProgressDialog progressDialog;

    @BindView(R.id.no_translation_title)
    TextView noTranslationTitle;

    @BindView(R.id.buy_subscription_block)
    ViewGroup subscriptionIsNeededBlock;

    /**
     * The latest subscription reminder. stopPlayingAndShowDialog dismisses the previous one before
     * showing a new one, and onResume and onVideoQualityChange skip the progress dialog while it
     * is showing.
     */
    private AlertDialog trialDialog;

    private String newsVideoUrl;
    private CountDownTimer trialCountDownTimer;

    /**
     * Chosen in prepareVideoForPlaying from LAST_SATELLITE and saved back in onDestroy. With
     * EN_GALAXY, onError also shows the no-translation title.
     */
    private StreamType currentSatellite = StreamType.UA_AMOS_7;

    /**
     * Written from Retrofit callbacks and the trial timer; volatile makes every write visible to
     * any thread that reads it. Starts as UNKNOWN until prepareVideoForPlaying or a trial response
     * sets it.
     */
    private volatile TrialAllowedState trialState = TrialAllowedState.UNKNOWN;

    private final long TRIAL_TIME = 420000;//count of ms in 7 min
    private final long ONE_TICK_TIME = 60000;//count of ms in 1 min
    private LanguageCode currentLanguage = LanguageCode.UA;

    /**
     * Built with getInstanceWithSessionId and used for the favorite calls. Statistics, trial and
     * duration calls each build their own getInstanceJSON service instead.
     */
    private RetrofitService service;
    /**
     * Set only when the host activity is a MainActivity, null otherwise.
     */
    private MainActivity mainActivity;
    private ArrayList<TagItem> tags;
    private String toolbarTitle;
    private Menu menu;
    private FeedItem feedItem;
    /**
     * Group item derived from feedItem in onCreate. Its id keys the saved position, the statistics
     * call and the duration update, so all three are skipped when it is null.
     */
    private GroupItem item;
    /**
     * Taken from the IS_LIVE argument. It enables picture-in-picture, the tap-to-show panels, the
     * partnership menu and the audio routing of quality 3.
     */
    private boolean isLive = false;

    /**
     * Opens the subscription-period dialog through the activity's fragment manager, under the same
     * tag that stopPlayingAndShowDialog uses.
     */
    @OnClick(R.id.buy_subscription_btn)
    public void onBuySubscriptionBtnPressed() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        ChoseSubscriptionPeriodDialogFragment fragment = new ChoseSubscriptionPeriodDialogFragment();
        fragment.show(fragmentTransaction, "CHOSE_SUBSCRIPTION_DIALOG_TAG");
    }

    /**
     * Passes the dialog the current list and the one-based quality; the dialog answers through
     * onQualityChoose.
     */
    @OnClick(R.id.quality_control_panel)
    public void showChooseQualityDialog() {
        final ChooseTvQualityDialog dialog = new ChooseTvQualityDialog(getActivity(), mVideoURLsList, this, currentQuality);
        dialog.show();
    }


    @OnClick(R.id.satellite_control_panel)
    public void showChooseSatelliteDialog() {
        mSatelliteControlPanel.getVisibility();
    }

    /**
     * Picture-in-picture exists only from API 24 and only on devices that declare the feature, so
     * both are checked before entering it.
     */
    @OnClick(R.id.pip)
    public void turnOnPip() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mainActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                mainActivity.enterPictureInPictureMode();
            }
        }
    }


    /**
     * In picture-in-picture all controls are hidden so only the video shows. On return the quality
     * and satellite panels reappear, and the pip button reappears only where the feature is
     * supported.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        if (isInPictureInPictureMode) {
            mQualityControlPanel.setVisibility(View.GONE);
            mSatelliteControlPanel.setVisibility(View.GONE);
            pip.setVisibility(View.GONE);
        } else {
            mQualityControlPanel.setVisibility(View.VISIBLE);
            mSatelliteControlPanel.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (mainActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                    pip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }

        // Pauses any song in the music service so it does not play over the video. Each link of
        // the chain is null-checked, because the audio helper or its service may be absent.
        if (mainActivity != null) {
            if (mainActivity.audioHelper != null) {
                if (mainActivity.audioHelper.getMusicServiceConnection().service != null) {
                    mainActivity.audioHelper.getMusicServiceConnection().service.pauseSong();
                }
            }
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // DataSource stores per-item playback positions for feed videos and holds the
        // notifications deleted below.
        dataSource = new DataSource(getActivity().getApplicationContext());

        if (getArguments() != null) {
            if (getArguments().getSerializable(FEED_ITEM) != null) {
                feedItem = (FeedItem) getArguments().getSerializable(FEED_ITEM);
                // A feed id other than -1 makes onCreateView show the comments pane for this item.
                commentsFeedId = feedItem.getId();
                item = feedItem.toGroupItem();

                // Tags are passed on to CommentsFragment, and a null tag list becomes an empty
                // one.
                tags = new ArrayList<>();
                if (feedItem.getTags() != null) {
                    tags.addAll(feedItem.getTags());
                }
                VideoResolution resolution = item.getVideoResolution();

                // Only resolutions that exist are added, in HIGH, MEDIUM, LOW order. Example: with
                // only 480 and 360 present the list is MEDIUM, LOW, and quality 1 means 480.
                if (resolution.getr720() != null) {
                    mVideoURLsList.add(new VideoStreamURL(QualityType.HIGH, resolution.getr720(), ExpandableListAdapter.VIDEO_TYPE));
                }
                if (resolution.getr480() != null) {
                    mVideoURLsList.add(new VideoStreamURL(QualityType.MEDIUM, resolution.getr480(), ExpandableListAdapter.VIDEO_TYPE));
                }
                if (resolution.getr360() != null) {
                    mVideoURLsList.add(new VideoStreamURL(QualityType.LOW, resolution.getr360(), ExpandableListAdapter.VIDEO_TYPE));
                }

            } else if (getArguments().getSerializable(KEY_URL) != null) {
                isLive = getArguments().getBoolean(IS_LIVE, false);
                openedByPush = false;
                isLessonFree = true;
                // The type of the first entry decides the path below, so this list must not be
                // empty.
                mVideoURLsList = (List<VideoStreamURL>) getArguments().getSerializable(KEY_URL);
                // For live video, notifications stored under this fragment's window id are deleted
                // from the DataSource.
                if (mVideoURLsList.get(0).getVideoType() == VideoType.ONLINE_VIDEO) {
                    int windowId = PushWindowsConstants.INSTANCE.getWindowId(this.getClass());
                    if (windowId < 0) return;
                    dataSource.deleteNotifications(windowId);
                }
            }
        }

        // Session-bound service used for the favorite calls in onOptionsItemSelected.
        service = RetrofitFactory.getInstanceWithSessionId(getActivity()).create(RetrofitService.class);
    }

    private DataSource dataSource;

    private int commentsFeedId = -1;// если не -1, показываются комментарии

    @BindView(R.id.video_view_container)
    FrameLayout videoViewContainer;

    @BindView(R.id.comments_fragment)
    FrameLayout commentsFrameLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tv, container, false);
        // ButterKnife binds the @BindView fields to the inflated view, and the returned unbinder
        // is handed to setUnbinder.
        setUnbinder(ButterKnife.bind(this, view));
        setBackNavigation(true);
        setHasOptionsMenu(true);
        // The satellite icon becomes the left compound drawable of the satellite panel, at its
        // intrinsic size.
        Drawable topDrawable = getResources().getDrawable(R.drawable.ic_satellite);
        mSatelliteControlPanel.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
        // Выбираем поток видео и передаем его плееру
        prepareVideoForPlaying();
        addPlayerConlrolPannel();
        // Attaches the completion, error and prepared listeners; the prepared listener performs
        // the access check and resumes from the saved position.
        setUpVideoViewListeners();
        myVideoView.requestFocus();

        // With comments, the video is pinned to the top with the quality panel just below it.
        // Without comments, the video is centred and the panel sits at the bottom of the parent.
        if (commentsFeedId != -1) {
            // показываем комментарии под видео
            commentsFrameLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams videoFrameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            videoFrameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (videoViewContainer != null) {
                videoViewContainer.setLayoutParams(videoFrameParams);
            }

            RelativeLayout.LayoutParams qualityPanelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            qualityPanelParams.addRule(RelativeLayout.BELOW, R.id.video_view_container);
            if (qualityControlPanelContainer != null)
                qualityControlPanelContainer.setLayoutParams(qualityPanelParams);

            CommentsFragment commentsFragment = CommentsFragment.getInstance(commentsFeedId, false, tags);


            // Added through the child fragment manager so it lives inside this fragment. The
            // back-stack name joins the class name and the feed id, for example CommentsFragment42
            // for feed id 42.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            String tag = commentsFragment.getClass().getSimpleName();
            transaction.replace(R.id.comments_fragment, commentsFragment, tag)
                    .addToBackStack(tag + commentsFeedId)
                    .commit();
        } else {
            commentsFrameLayout.setVisibility(View.GONE);

            RelativeLayout.LayoutParams videoFrameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            videoFrameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (videoViewContainer != null) {
                videoViewContainer.setLayoutParams(videoFrameParams);
            }

            RelativeLayout.LayoutParams qualityPanelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            qualityPanelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (qualityControlPanelContainer != null)
                qualityControlPanelContainer.setLayoutParams(qualityPanelParams);
        }

        return view;
    }

    /**
     * Maps a CollegeContentType id to a tab title. TV_SHOWS and any unknown id both give the
     * programs title.
     */
    private String getToolbarTitle(int resourceContentType) {
        if (resourceContentType == CollegeContentType.ARCHIVE_VIDEOS.getId()) {
            return getString(R.string.tab_title_archive_videos);
        } else if (resourceContentType == CollegeContentType.COLLEGE_LESSONS.getId()) {
            return getString(R.string.tab_title_lessons);
        } else if (resourceContentType == CollegeContentType.TV_SHOWS.getId()) {
            return getString(R.string.drawer_programs_title);
        } else {
            return getString(R.string.drawer_programs_title);
        }
    }

    /**
     * Reports the feed item's id together with the app's Android id. Success and failure are both
     * ignored, so a failed report is neither retried nor shown.
     */
    private void sendStatistic() {
        RetrofitService statService = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);

        String androidId = App.getInstance().getAndroidId();
        HashMap<String, Integer> map = new HashMap<>();
        map.put("item_id", item.getId());

        statService.sendStatistic(androidId, map).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                return;
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                return;
            }
        });
    }

    /**
     * Handles three cases: a non-empty stream list, a news URL, or neither, in which case the
     * player gets no URI. It also sets trialState, the action bar title and the panel texts, and
     * finally reports statistics for feed items.
     */
    private void prepareVideoForPlaying() {
        if (mVideoURLsList != null && mVideoURLsList.size() > 0) {
            // Entries with an empty URL are removed through the iterator, so the quality indexes
            // below refer only to playable streams. If nothing is left, the method returns before
            // setting a URI or sending statistics.
            Iterator<VideoStreamURL> iterator = mVideoURLsList.iterator();
            while (iterator.hasNext()) {
                VideoStreamURL next = iterator.next();
                if (next.getURL().isEmpty() || next.getURL().equals("")) {
                    iterator.remove();
                }
            }
            if (mVideoURLsList.isEmpty()) {
                return;
            }
            // Sets the trial state. Unsubscribed online video asks the server only when
            // shouldPayForOnlineVideo is set. A free lesson or any subscription counts as ALLOWED,
            // and every other case is FORBIDDEN.
            if (mVideoURLsList.get(0).getVideoType() == VideoType.ONLINE_VIDEO && !BillingCore.Companion.isSubscribed()) {
                if (shouldPayForOnlineVideo) {
                    checkTrialAllowed();
                }
            } else if ((mVideoURLsList.get(0).getVideoType() == VideoType.LESSON && isLessonFree) || BillingCore.Companion.isSubscribed()) {
                trialState = TrialAllowedState.ALLOWED;
            } else {
                trialState = TrialAllowedState.FORBIDDEN;
            }

            setUpActionBar();

            // Live streams use the stored ONLINE_QUALITY_KEY (default 2) only when needQuality is
            // set; otherwise quality 1, the first entry, plays.
            if (mVideoURLsList.get(0).getVideoType() == VideoType.ONLINE_VIDEO) {
                if (needQuality) {
                    currentQuality = prefs.getInt(ONLINE_QUALITY_KEY, 2);
                } else {
                    currentQuality = 1;
                }
                // Передаем URL в плеер
                myVideoView.setVideoURI(Uri.parse(mVideoURLsList.get(currentQuality - 1).getURL()));
                mQualityControlPanel.setText(mVideoURLsList.get(currentQuality - 1).getQualityName());

                // LAST_SATELLITE picks the language and the satellite label. A missing value (-1)
                // or the UA_AMOS_7 code gives UA, the RU_HOT_BIRD_13E code gives RU, the
                // DE_ASTRA_19 code gives DE, and any other code gives EN_GALAXY.
                int lastSatellite = prefs.getInt(LAST_SATELLITE, -1);
                if (lastSatellite != -1 && lastSatellite != StreamType.UA_AMOS_7.getCode()) {
                    if (lastSatellite == StreamType.RU_HOT_BIRD_13E.getCode()) {
                        currentLanguage = LanguageCode.RU;
                        currentSatellite = StreamType.RU_HOT_BIRD_13E;
                        mSatelliteControlPanel.setText(getString(R.string.satellite_ru));

                    } else if (lastSatellite == StreamType.DE_ASTRA_19.getCode()) {
                        currentLanguage = LanguageCode.DE;
                        currentSatellite = StreamType.DE_ASTRA_19;
                        mSatelliteControlPanel.setText(getString(R.string.satellite_de));

                    } else {
                        currentLanguage = LanguageCode.EN;
                        currentSatellite = StreamType.EN_GALAXY;
                        mSatelliteControlPanel.setText(getString(R.string.satellite_en));

                    }

                } else {
                    currentLanguage = LanguageCode.UA;
                    currentSatellite = StreamType.UA_AMOS_7;
                    mSatelliteControlPanel.setText(getString(R.string.satellite_ua));
                }

            } else {
                // Other types hide the satellite panel and use LESSON_QUALITY_KEY, which defaults
                // to the list size and is clamped to it. Example: a saved 3 with only two entries
                // gives quality 2, index 1. With no saved value and a full HIGH, MEDIUM, LOW feed
                // list, the default 3 plays LOW.
                mSatelliteControlPanel.setVisibility(View.GONE);
                currentQuality = prefs.getInt(LESSON_QUALITY_KEY, mVideoURLsList.size());
                if (currentQuality > mVideoURLsList.size()) {
                    currentQuality = mVideoURLsList.size();
                }
                myVideoView.setVideoURI(Uri.parse(mVideoURLsList.get(currentQuality - 1).getURL()));
                mQualityControlPanel.setText(mVideoURLsList.get(currentQuality - 1).getQualityName());
                // Non-live video gets a standard MediaController anchored to the video container,
                // which gives seek and pause controls.
                MediaController mediaController = new MediaController(mainActivity);
                mediaController.setBackgroundColor(getResources().getColor(R.color.white));
                mediaController.setAnchorView(videoViewContainer);
                mediaController.setFitsSystemWindows(false);
                myVideoView.setMediaController(mediaController);
            }
        } else if (newsVideoUrl != null) {
            // A news URL plays directly with a MediaController and without the quality or
            // satellite panels.
            setUpActionBar();
            mQualityControlPanel.setVisibility(View.GONE);
            mSatelliteControlPanel.setVisibility(View.GONE);
            myVideoView.setVideoURI(Uri.parse(newsVideoUrl));
            MediaController mediaController = new MediaController(mainActivity);
            mediaController.setBackgroundColor(getResources().getColor(R.color.white));
            mediaController.setAnchorView(videoViewContainer);
            mediaController.setFitsSystemWindows(false);
            myVideoView.setMediaController(mediaController);
        }
        // Statistics are sent only for feed videos, once per call of this method.
        if (item != null) {
            sendStatistic();
        }
    }

    /**
     * Feed videos get no tap handler and no satellite panel. Live streams show the pip button
     * where it is supported and, in landscape, reveal the panels when the video container is
     * tapped.
     */
    private void addPlayerConlrolPannel() {
        if (feedItem != null) {
            videoViewContainer.setOnClickListener(null);
            mSatelliteControlPanel.setVisibility(View.GONE);

        } else if (isLive) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (mainActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                    pip.setVisibility(View.VISIBLE);
                }
            }
            videoViewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mQualityControlPanel.setVisibility(View.VISIBLE);
                        mSatelliteControlPanel.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (mainActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                                pip.setVisibility(View.VISIBLE);
                            }
                        }

                        // Cancelling the old timer before starting a new one makes each tap
                        // restart the full 5 s window; otherwise an earlier timer could hide the
                        // panels sooner.
                        if (satelliteButtonsTurnOffTimer != null) {
                            satelliteButtonsTurnOffTimer.cancel();
                        }
                        // Runs 5000 ms with a 4000 ms interval. onTick does nothing, so only
                        // onFinish has an effect.
                        satelliteButtonsTurnOffTimer = new CountDownTimer(5000, 4000) {
                            @Override
                            public void onTick(long l) {
                                // Do nothing
                            }

                            @Override
                            public void onFinish() {
                                // The fragment may be detached when the timer ends, and
                                // getResources would then throw. Views are therefore touched only
                                // while the fragment is added and not being removed, and only if
                                // the screen is still in landscape.
                                if (TVFragment.this.isAdded() && !TVFragment.this.isRemoving()) {
                                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                        mQualityControlPanel.setVisibility(View.GONE);
                                        mSatelliteControlPanel.setVisibility(View.GONE);
                                        pip.setVisibility(View.GONE);
                                    }
                                }
                            }
                        };
                        satelliteButtonsTurnOffTimer.start();
                    }
                }
            });
        }

    }

    private void setUpVideoViewListeners() {
        //СЛУШАТЕЛЬ КОНЦА ПРОСМОТРА ВИДЕО
        myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The flag stops savePositionOfVideo from writing the position back after the row
                // is deleted, so the next opening starts from the beginning.
                videoCompleted = true;
                if (item != null) {
                    ViewedVideo videoItem = dataSource.getVideo(item.getId());
                    if (videoItem != null)
                        // Если видео до конца досмотрено, то удалим его
                        dataSource.deleteVideo(videoItem);
                }
            }
        });
        // СЛУШАТЕЛЬ НА ВОЗНИКНОВЕНИЕ ОШИБКИ
        myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.stop();
                hideProgressDialog();
                // The logo replaces the failed frame. For EN_GALAXY the no-translation title is
                // also shown, and onResume treats that title as a reason not to show the progress
                // dialog.
                myVideoView.setBackgroundResource(R.drawable.play_logo);
                if (currentSatellite == StreamType.EN_GALAXY) {
                    noTranslationTitle.setVisibility(View.VISIBLE);
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener and videoCompleted stays as it was.
                return true;
            }
        });
        // СЛУШАТЕЛЬ НА ПОДГОТОВКУ ВИДЕО К СТАРТУ
        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Reset so that positions are saved again for this playback.
                videoCompleted = false;
                hideProgressDialog();
                // The access check runs after preparation, so a refused video is stopped before
                // start() and the subscription block and dialog appear instead.
                if (!allowedToPlayVideo()) {
                    stopPlayingAndShowDialog();
                    return;
                } else {
                    subscriptionIsNeededBlock.setVisibility(View.GONE);
                }

                // The saved position comes from getCurrentPosition in milliseconds, which is the
                // unit seekTo expects.
                if (item != null) {
                    ViewedVideo videoItem = dataSource.getVideo(item.getId());
                    // Продолжаем воспроизведение с сохраненной позиции
                    if (videoItem != null)
                        myVideoView.seekTo(videoItem.getLastPosition());
                }

                // Guarded so that a player already running is not started again.
                if (!myVideoView.isPlaying()) {
                    myVideoView.start();
                }

                if (item != null) {
                    RetrofitService service = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);
                    // Durations are compared in whole seconds. Example: getDuration 125400 ms
                    // becomes 125, so only a stored value other than 125 triggers setDuration. The
                    // response is ignored.
                    if (item.getDuration() != (myVideoView.getDuration() / 1000)) {
                        service.setDuration(item.getId(), new VideoDuration((myVideoView.getDuration() / 1000))).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * For feed items only toolbarTitle is stored and the action bar is left as it is. Otherwise,
     * live streams get the live title, the title is applied, and a hidden action bar is shown. The
     * host must be an AppCompatActivity with a support action bar.
     */
    private void setUpActionBar() {
        if (feedItem != null) {
            toolbarTitle = feedItem.getTitle();
        } else {
            if (mVideoURLsList != null && mVideoURLsList.size() > 0 && mVideoURLsList.get(0).getVideoType()
                    == VideoType.ONLINE_VIDEO) {
                //live
                toolbarTitle = getString(R.string.drawer_live_translation_title);
            }

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(toolbarTitle);
            if (!((AppCompatActivity) getActivity()).getSupportActionBar().isShowing()) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().show();
            }
        }
    }

    /**
     * Identifies the device to the trial endpoints by Settings.Secure.ANDROID_ID, plus fixed
     * application and platform ids that are both "1".
     */
    private Map<String, String> getDeviceIdMap() {
        Map<String, String> deviceIdMap = new HashMap<>();
        String deviceId = Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceIdMap.put("device_id", deviceId);
        deviceIdMap.put("application_id", "1");
        deviceIdMap.put("device_platform_id", "1");
        return deviceIdMap;
    }

    /**
     * When offline, trialState becomes UNKNOWN without a request. A 200 reply sets ALLOWED or
     * FORBIDDEN from isAllowed(), and any other status or a network failure sets UNKNOWN. The call
     * is asynchronous, so trialState changes only after prepareVideoForPlaying has returned.
     */
    private void checkTrialAllowed() {
        if (!App.getInstance().isOnline()) {
            trialState = TrialAllowedState.UNKNOWN;
            return;
        }
        RetrofitService service = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);
        service.checkTrialAllowed(getDeviceIdMap()).enqueue(new Callback<AllowedTrial>() {
            @Override
            public void onResponse(Call<AllowedTrial> call, Response<AllowedTrial> response) {
                if (response.code() == 200) {
                    if (response.body().isAllowed()) {
                        trialState = TrialAllowedState.ALLOWED;
                    } else {
                        trialState = TrialAllowedState.FORBIDDEN;
                    }
                } else {
                    trialState = TrialAllowedState.UNKNOWN;
                }
            }

            @Override
            public void onFailure(Call<AllowedTrial> call, Throwable t) {
                trialState = TrialAllowedState.UNKNOWN;
            }
        });
    }

    /**
     * Builds, but does not start, a 7-minute timer that reports one minute of used trial per tick.
     * Any previous timer is cancelled first so two timers never report at once.
     */
    private void prepareTrialCountDownTimer() {
        if (trialCountDownTimer != null) {
            trialCountDownTimer.cancel();
        }
        trialCountDownTimer = new CountDownTimer(TRIAL_TIME, ONE_TICK_TIME) {
            @Override
            public void onTick(long l) {
                // Первый тик при старте таймера не учитываем
                if (l <= TRIAL_TIME - ONE_TICK_TIME) {
                    // CountDownTimer fires its first onTick at start with about 420000 ms left,
                    // which is above 360000 and is skipped. Later ticks, near 360000, 300000 and
                    // so on, each report a minute.
                    increaseUsedTrialTime();
                }
            }

            @Override
            public void onFinish() {
                // When the timer finishes, the trial becomes FORBIDDEN, two more increments are
                // reported, and playback stops with the subscription dialog.
                trialState = TrialAllowedState.FORBIDDEN;
                increaseUsedTrialTime();
                increaseUsedTrialTime();
                stopPlayingAndShowDialog();
            }
        };
    }

    /**
     * Each call reports used time and refreshes trialState from the reply. A refusal also stops
     * playback and shows the subscription dialog, while a non-200 status or a failure only sets
     * UNKNOWN.
     */
    private void increaseUsedTrialTime() {
        RetrofitService service = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);
        service.increaseUsedTrialTime(getDeviceIdMap()).enqueue(new Callback<AllowedTrial>() {
            @Override
            public void onResponse(Call<AllowedTrial> call, Response<AllowedTrial> response) {
                if (response.code() == 200) {
                    if (response.body().isAllowed()) {
                        trialState = TrialAllowedState.ALLOWED;

                    } else {
                        trialState = TrialAllowedState.FORBIDDEN;
                        stopPlayingAndShowDialog();
                    }
                } else {
                    trialState = TrialAllowedState.UNKNOWN;
                }
            }

            @Override
            public void onFailure(Call<AllowedTrial> call, Throwable t) {
                trialState = TrialAllowedState.UNKNOWN;
            }
        });
    }

    /**
     * currentSatellite is set before onVideoQualityChange runs, so that call also stores the
     * quality, which it does only for RU_HOT_BIRD_13E. The new list is read at the current
     * quality: for example, quality 2 reloads index 1 of the replacement list.
     */
    private void switchToHotBird() {
        if (currentSatellite != StreamType.RU_HOT_BIRD_13E) {
            currentSatellite = StreamType.RU_HOT_BIRD_13E;
            mVideoURLsList = VideoStreamURLsList.getInstance(StreamType.RU_HOT_BIRD_13E);
            // The panels are forced visible only in portrait; in landscape they stay as they are.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mQualityControlPanel.setVisibility(View.VISIBLE);
                mSatelliteControlPanel.setVisibility(View.VISIBLE);
            }
            if (currentQuality == 3) {
                myVideoView.setBackgroundResource(R.drawable.play_logo);
            } else {
                myVideoView.setBackgroundResource(0);
            }

            if (App.getInstance().isOnlineConsideringWiFiSetting()) {
                onVideoQualityChange(currentQuality - 1);
            } else {
                Toast.makeText(mainActivity, getString(R.string.turn_on_internet), Toast.LENGTH_SHORT).show();
                // stopPlayback can throw IllegalStateException depending on the player state; here
                // it is ignored, since playback is being stopped anyway.
                try {
                    myVideoView.stopPlayback();
                } catch (IllegalStateException e) {
                }
            }
        }
    }

    private void showProgressDialog() {
        // Builds the dialog on demand, because hideProgressDialog drops the previous one.
        if (progressDialog == null) prepareProgressDialog();
        progressDialog.show();

    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void prepareProgressDialog() {
        // Built on mainActivity, so a MainActivity host is needed. The title feature is requested
        // before the dialog is shown, as Dialog requires.
        progressDialog = new ProgressDialog(mainActivity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(getString(R.string.loading));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mainActivity != null && mainActivity.fab != null) {
            // The fab is hidden while the video is on screen, and onStop shows it again.
            mainActivity.fab.setVisibility(View.GONE);
        }
        // Sensor orientation applies while the fragment is resumed; onPause locks the screen back
        // to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        if (isLive) {
            App.getInstance().mFirebaseAnalytics.setCurrentScreen(mainActivity, "Экран эфира", null);
        } else {
            App.getInstance().mFirebaseAnalytics.setCurrentScreen(mainActivity, "Экран просмотра видео", null);
        }

        // The loading dialog is shown only when the device is online, nothing is playing, neither
        // the no-translation title nor the subscription block is visible, and no reminder is up.
        // When offline, a toast is shown instead.
        if (App.getInstance().isOnlineConsideringWiFiSetting() && !myVideoView.isPlaying() && noTranslationTitle.getVisibility() == View.GONE && subscriptionIsNeededBlock.getVisibility() == View.GONE) {
            if (trialDialog == null || !trialDialog.isShowing()) {
                showProgressDialog();
            }
        } else if (!App.getInstance().isOnlineConsideringWiFiSetting()) {
            Toast.makeText(mainActivity, getString(R.string.turn_on_internet), Toast.LENGTH_SHORT).show();
        }
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).getToolbar().setVisibility(View.VISIBLE);
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                // onConfigurationChanged is called directly, so fullscreen and hidden panels are
                // applied even when the fragment resumes on a screen that is already in landscape.
                onConfigurationChanged(getResources().getConfiguration());
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).getToolbar().setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * A news URL always plays. Expanding the rest: online video is always allowed here and
     * trialState is not read, any type plays with a subscription, and a lesson plays without one
     * only if isLessonFree. Example: an unsubscribed lesson with isLessonFree false gives false.
     * When there is no news URL, the list must not be empty.
     */
    private boolean allowedToPlayVideo() {
        if (newsVideoUrl != null) return true;
        return !(mVideoURLsList.get(0).getVideoType() != VideoType.ONLINE_VIDEO && ((mVideoURLsList.get(0).getVideoType() != VideoType.LESSON || (!BillingCore.Companion.isSubscribed() && !isLessonFree)) && !BillingCore.Companion.isSubscribed()));
    }

    /**
     * Stops playback and cancels the trial timer so it cannot fire again. It then shows the
     * subscription block and replaces any earlier reminder with a new one. Its positive button
     * opens the subscription-period dialog, and its negative button only closes it.
     */
    private void stopPlayingAndShowDialog() {
        if (myVideoView.isPlaying()) {
            myVideoView.stopPlayback();
        }
        hideProgressDialog();
        myVideoView.setBackgroundResource(R.drawable.play_logo);
        if (trialCountDownTimer != null) {
            trialCountDownTimer.cancel();
        }
        subscriptionIsNeededBlock.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        if (trialDialog != null) {
            trialDialog.dismiss();
        }
        hideProgressDialog();
        trialDialog = builder.setMessage(getString(R.string.subscription_reminder_live))
                .setPositiveButton(getString(R.string.title_subscribe), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
                        ChoseSubscriptionPeriodDialogFragment fragment = new ChoseSubscriptionPeriodDialogFragment();
                        fragment.show(fragmentTransaction, "CHOSE_SUBSCRIPTION_DIALOG_TAG");

                    }
                })
                .setNegativeButton(getString(R.string.btn_later), null)
                .show();
    }


    /**
     * parsedChoice is a zero-based index, and currentQuality becomes parsedChoice + 1. The
     * position is saved first so that onPrepared can seek to it on the new stream. Nothing changes
     * when parsedChoice is past the end of the list, or when live quality 3 is chosen while it is
     * already active.
     */
    private void onVideoQualityChange(int parsedChoice) {
        savePositionOfVideo();
        if (!(currentQuality == 3 && isLive && parsedChoice + 1 == 3) && mVideoURLsList.size() > parsedChoice) {
            if (currentQuality == 3 && isLive) {
                // Leaving live quality 3 closes the audio player that this quality started.
                mainActivity.audioHelper.closePlayer();
            }
            currentQuality = parsedChoice + 1;
            // The no-translation title and the subscription block are cleared so that onPrepared
            // and onError judge the new stream afresh.
            noTranslationTitle.setVisibility(View.GONE);
            subscriptionIsNeededBlock.setVisibility(View.GONE);

            try {
                myVideoView.stopPlayback();
            } catch (IllegalStateException e) {
                System.out.println();
            }

            // When offline, the player is already stopped and currentQuality already changed; only
            // a toast is added.
            if (!App.getInstance().isOnlineConsideringWiFiSetting()) {
                Toast.makeText(mainActivity, getString(R.string.turn_on_internet), Toast.LENGTH_SHORT).show();
                return;
            }
            if (myVideoView.isPlaying()) {
                myVideoView.stopPlayback();
            }

            // Quality is stored here only on the RU_HOT_BIRD_13E satellite. onQualityChoose writes
            // the key for the video type on its own for every choice.
            if (currentSatellite == StreamType.RU_HOT_BIRD_13E) {
                if (mVideoURLsList.get(0) != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    if (mVideoURLsList.get(0).getVideoType() == VideoType.ONLINE_VIDEO) {
                        editor.putInt(ONLINE_QUALITY_KEY, currentQuality);
                    } else {
                        editor.putInt(LESSON_QUALITY_KEY, currentQuality);
                    }
                    editor.apply();
                }
            }

            // A parsedChoice of -1 loads no new stream.
            if (parsedChoice != -1) {
                // Live quality 3 hides pip and hands the URL to the audio player as a sticky
                // EventBus message, which a subscriber registered later still receives. The
                // VideoView gets no new URI.
                if (currentQuality == 3 && isLive) {
                    pip.setVisibility(View.GONE);
                    EventBus.getDefault().postSticky(new AudioPlayerMessage(
                            mVideoURLsList.get(parsedChoice).getURL(),
                            getString(R.string.drawer_live_translation_title),
                            BaseContainerAudioPlayerHelper.AUDIO_TYPE_LIVE));
                } else {
                    if (isLive) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (mainActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                                pip.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Other choices show the loading dialog unless a reminder is up, then set the
                    // new URI; onPrepared hides the dialog again.
                    if (trialDialog == null || !trialDialog.isShowing()) {
                        showProgressDialog();
                    }
                    if (mVideoURLsList.get(parsedChoice).getURL() != null) {
                        myVideoView.setVideoURI(Uri.parse(mVideoURLsList.get(parsedChoice).getURL()));
                    }
                }
            }
        }
        myVideoView.invalidate();
    }

    private void startPartnershipActivity() {
        // Shows a PartnershipFragment through mainActivity; nothing happens when mainActivity is
        // null.
        if (mainActivity != null) mainActivity.showFragment(new PartnershipFragment());
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        //если диалог открыт, то пересоздаем его
        if (progressDialog != null && progressDialog.isShowing()) {
            // hideProgressDialog clears the field, so the following show builds a fresh dialog for
            // the new configuration.
            hideProgressDialog();
            showProgressDialog();
        } else {
            hideProgressDialog();
        }
        // Non-feed video goes fullscreen in landscape and hides the toolbar and all panels. In
        // portrait it leaves fullscreen and shows the quality panel, plus pip for live streams
        // where supported. Feed videos only toggle the toolbar.
        if (feedItem == null) {
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (mVideoURLsList != null && mVideoURLsList.size() > 0) {
                    if (mVideoURLsList.get(0).getVideoType() == VideoType.ONLINE_VIDEO) {
                        // For online video, App.stopShowDialog is true only when the device's
                        // current day is Sunday; other types set it to false.
                        App.stopShowDialog = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
                    } else {
                        App.stopShowDialog = false;
                    }
                }

                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).getToolbar().setVisibility(View.GONE);
                }
                mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mQualityControlPanel.setVisibility(View.GONE);
                mSatelliteControlPanel.setVisibility(View.GONE);
                pip.setVisibility(View.GONE);
            } else {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).getToolbar().setVisibility(View.VISIBLE);
                }
                mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mQualityControlPanel.setVisibility(View.VISIBLE);
                if (isLive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (mainActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                        pip.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).getToolbar().setVisibility(View.GONE);
                }
            } else {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).getToolbar().setVisibility(View.VISIBLE);
                }
            }
        }
        // An empty mVideoURLsList hides the satellite panel.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Панель спутников показываем только для прямого эфира
            if (mVideoURLsList.size() > 0 && mVideoURLsList.get(0).getVideoType() == VideoType.ONLINE_VIDEO) {
                mSatelliteControlPanel.setVisibility(View.VISIBLE);
            } else {
                mSatelliteControlPanel.setVisibility(View.GONE);
            }
            // In landscape the navigation view becomes INVISIBLE rather than GONE, so it keeps its
            // layout space.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).navigationView.setVisibility(View.VISIBLE);
            }
        } else {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).navigationView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the position, locks the screen to portrait and restores the navigation view and
        // toolbar, so the next screen is not left without them.
        savePositionOfVideo();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).navigationView.setVisibility(View.VISIBLE);
        }

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getToolbar().setVisibility(View.VISIBLE);
        }
    }

    private void savePositionOfVideo() {
        // Only feed videos have positions. A completed video is skipped so that the row deleted in
        // onCompletion is not created again.
        if (item != null && !videoCompleted) {
            // Запоминаем последнюю точку остановки видео
            ViewedVideo videoItem = dataSource.getVideo(item.getId());
            int lastPosition = myVideoView.getCurrentPosition();
            if (videoItem != null) {
                dataSource.updateVideo(videoItem, lastPosition);
            } else {
                // Добавляем в Базу Данных (для случая, если это первое сохранение позиции для текущего видео)
                ViewedVideo data = new ViewedVideo(item.getId(), lastPosition);
                dataSource.insertVideo(data);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the loading dialog and shows the fab that onResume hid.
        hideProgressDialog();
        if (mainActivity != null && mainActivity.fab != null) {
            mainActivity.fab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When set, live streams use the stored ONLINE_QUALITY_KEY instead of quality 1.
     */
    private boolean needQuality;

    /**
     * Set by onCompletion and reset by onPrepared. While true, no position is saved.
     */
    private boolean videoCompleted;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The satellite is stored only for online video, so a lesson does not overwrite the live
        // choice. The trial timer and the reminder dialog are released so neither outlives the
        // fragment.
        if (mVideoURLsList != null && mVideoURLsList.size() > 0 && mVideoURLsList.get(0).getVideoType() == VideoType.ONLINE_VIDEO) {
            prefs.edit().putInt(LAST_SATELLITE, currentSatellite.getCode()).apply();
        }
        if (trialCountDownTimer != null) {
            trialCountDownTimer.cancel();
        }
        if (trialDialog != null) {
            trialDialog.dismiss();
        }
    }

    /**
     * indexOf depends on VideoStreamURL equality. The quality is saved under the key for the
     * playing video type.
     */
    @Override
    public void onQualityChoose(VideoStreamURL videoStreamURL) {
        // The label is set first. onVideoQualityChange then turns the index into currentQuality,
        // which is saved under the key for the first entry's type.
        mQualityControlPanel.setText(videoStreamURL.getQualityName());
        onVideoQualityChange(mVideoURLsList.indexOf(videoStreamURL));
        SharedPreferences.Editor editor = prefs.edit();
        if (mVideoURLsList.get(0).getVideoType() == VideoType.ONLINE_VIDEO) {
            editor.putInt(ONLINE_QUALITY_KEY, currentQuality);
        } else {
            editor.putInt(LESSON_QUALITY_KEY, currentQuality);
        }

        editor.apply();
    }

    @Override
    public void onSatelliteChoose(Satellite satelliteInfo) {
        if (App.getInstance().isOnlineConsideringWiFiSetting()) {
            onVideoQualityChange(currentQuality - 1);
        } else {
            Toast.makeText(mainActivity, getString(R.string.turn_on_internet), Toast.LENGTH_SHORT).show();
            try {
                myVideoView.stopPlayback();
            } catch (IllegalStateException e) {
                System.out.println();
            }
        }
    }


    /**
     * Feed items get the like action, with an icon that follows isFavorite. Live streams get the
     * partnership item with a custom action view. A custom action view does not route clicks to
     * onOptionsItemSelected, so its click listener is set here.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (feedItem != null) {
            inflater.inflate(R.menu.menu_like, menu);
            if (feedItem.isFavorite()) {
                menu.findItem(R.id.like_feed).setIcon(R.drawable.svg_like_active);
            } else {
                menu.findItem(R.id.like_feed).setIcon(R.drawable.svg_like);
            }
        } else if (isLive) {
            inflater.inflate(R.menu.menu_tv, menu);
            MenuItem lang = menu.findItem(R.id.menu_item_partnership);
            lang.setIcon(R.drawable.lang_border);
            MenuItemCompat.setActionView(lang, R.layout.menu_item_partnership);
            View notif = MenuItemCompat.getActionView(lang);
            notif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPartnershipActivity();
                }
            });
        }
    }

    /**
     * Here item is the MenuItem parameter, which shadows the GroupItem field; it is final so the
     * callbacks can switch its icon. The favorite state flips only after a successful reply, a 401
     * opens the login dialog, and failures are ignored.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (feedItem != null) {
            switch (item.getItemId()) {
                case R.id.like_feed:
                    if (!feedItem.isFavorite()) {

                        service.addItemToFavorite(new ItemId(feedItem.getId())).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if (response.isSuccessful()) {
                                    feedItem.setIs_favorite(true);
                                    item.setIcon(R.drawable.svg_like_active);
                                    // Broadcasts the new favorite state together with the feed id.
                                    // If getActivity is null once the fragment is detached, the
                                    // resulting exception is caught and printed.
                                    Intent intent = new Intent("com.urii.tv.feedfragmentbroadcastlike");
                                    try {
                                        intent.putExtra("BROADCAST_LIKE_FEED_ID", feedItem.getId());
                                        intent.putExtra("BROADCAST_LIKE_BOOLEAN", true);
                                        getActivity().sendBroadcast(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.code() == 401) {
                                    showLoginDialog();
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {

                            }
                        });
                    } else {
                        service.deleteItemFromFavorite(feedItem.getId()).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if (response.isSuccessful()) {
                                    feedItem.setIs_favorite(false);
                                    item.setIcon(R.drawable.svg_like);
                                    Intent intent = new Intent("com.urii.tv.feedfragmentbroadcastlike");
                                    try {
                                        intent.putExtra("BROADCAST_LIKE_FEED_ID", feedItem.getId());
                                        intent.putExtra("BROADCAST_LIKE_BOOLEAN", false);
                                        getActivity().sendBroadcast(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.code() == 401) {
                                    showLoginDialog();
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {

                            }
                        });
                    }
                    return true;
                default:
                    return super.onOptionsItemSelected(item);

            }
        } else {

            // Without a feed item, only the partnership item is handled here; any other item goes
            // to the superclass.
            switch (item.getItemId()) {
                case R.id.menu_item_partnership:
                    startPartnershipActivity();
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * The registration button starts ProfileActivity, with FLAG_ACTIVITY_NEW_TASK, only while App
     * has no user profile. The later button only closes the dialog.
     */
    public void showLoginDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getContext().getString(R.string.dlg_registration_title))
                .setMessage(getContext().getString(R.string.user_registration_text_motivator))
                .setPositiveButton(getContext().getString(R.string.btn_registration), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (App.getInstance().getUserProfile() == null) {
                            Intent intent = new Intent(getActivity(), ProfileActivity.class);
                            getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                })
                .setNegativeButton(getContext().getString(R.string.btn_later), null)
                .setCancelable(true)
                .show();
    }

    /**
     * Returns false for every press, so the fragment never reports the back press as consumed.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
