/*
 * Runs the app's main screen. A navigation drawer swaps fragments in the shared container or
 * starts other activities; a bottom banner and pop-up ads come from a server ad list cached
 * offline; a mini player bar follows audio player events; and drawer items show push-notification
 * counters. onCreate binds views, fires several background Retrofit requests and picks the first
 * fragment from an optional "class" bundle in the launching intent. onResume repeats that pick for
 * intents stored by onNewIntent, refreshes the signed-in drawer header and registers the push
 * receiver that onPause unregisters. Billing callbacks report subscription and book purchases to
 * the server, and book reports that fail are kept offline and retried by updateBookPurchases. The
 * static mMainActivity points at the live instance; onDestroy clears it and a sticky EventBus
 * event lets the next instance put itself back.
 */
package com.lordera.tv.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.actions.action2.Action2Activity;
import com.lordera.tv.billing.BonusConstants;
import com.lordera.tv.billing.Purchase;
import com.lordera.tv.billing.Subscription;
import com.lordera.tv.billing.SubscriptionsList;
import com.lordera.tv.billing.SubscriptionsUniversityList;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.model.audiobooks.AudioBook;
import com.lordera.tv.clw.model.audiobooks.AudioBookTranslations;
import com.lordera.tv.clw.model.media.Satellite;
import com.lordera.tv.clw.model.media.SatellitesList;
import com.lordera.tv.db.DataSource;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.deprecated.TVFragment;
import com.lordera.tv.eventbus.AudioPlayerMessage;
import com.lordera.tv.eventbus.ReassignMainActivityInstance;
import com.lordera.tv.fragments.AllFeedBacksFragment;
import com.lordera.tv.fragments.ArchiveGroupsFragment;
import com.lordera.tv.fragments.ArchiveVideosFragment;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.fragments.CommentsFragment;
import com.lordera.tv.fragments.MusicFragment;
import com.lordera.tv.fragments.SettingsFragment;
import com.lordera.tv.fragments.SubscriptionFragment;
import com.lordera.tv.fragments.SubscriptionUniversityFragment;
import com.lordera.tv.fragments.TVGuideFragment;
import com.lordera.tv.fragments.TVShowsVideoFragment;
import com.lordera.tv.fragments.TvShowsGroupFragment;
import com.lordera.tv.fragments.bible.BibleFragment;
import com.lordera.tv.fragments.college.CollegeFragment;
import com.lordera.tv.fragments.news.FeedFragment;
import com.lordera.tv.fragments.news.NewsDetailFragment;
import com.lordera.tv.fragments.news.YouTubeFragment;
import com.lordera.tv.fragments.partnership.PartnershipFragment;
import com.lordera.tv.fragments.profile.UserProfileFragment;
import com.lordera.tv.fragments.search_by_tag.SearchByTagsFragment;
import com.lordera.tv.helpers.AudioPlayerHelper;
import com.lordera.tv.interfaces.AbleToShowBottomBanner;
import com.lordera.tv.interfaces.AuthorizationHandler;
import com.lordera.tv.interfaces.PushNotificationsShower;
import com.lordera.tv.logger.wbExceptionHandler;
import com.lordera.tv.models.AspectRatio;
import com.lordera.tv.models.LanguageCode;
import com.lordera.tv.models.NotificationsInfo;
import com.lordera.tv.models.PushWindowsConstants;
import com.lordera.tv.models.UpdateResponse;
import com.lordera.tv.models.ads.AdsList;
import com.lordera.tv.models.ads.AdsScreenType;
import com.lordera.tv.models.ads.AdsType;
import com.lordera.tv.models.ads.Advertisement;
import com.lordera.tv.models.ads.Settings;
import com.lordera.tv.models.books.Book;
import com.lordera.tv.models.books.StoreStatus;
import com.lordera.tv.models.books.Translation;
import com.lordera.tv.models.books.UnconsumedBook;
import com.lordera.tv.models.college.CollegeTimeInterval;
import com.lordera.tv.models.tags.SectionItem;
import com.lordera.tv.models.tags.SectionsResponse;
import com.lordera.tv.models.tags.TagItem;
import com.lordera.tv.models.tags.TagsResponse;
import com.lordera.tv.models.video.DownloadState;
import com.lordera.tv.models.video.VideoStreamURL;
import com.lordera.tv.mvp.views.fragments.books.AudioBookChaptersFragment;
import com.lordera.tv.mvp.views.fragments.books.BaseContainerAudioPlayerHelper;
import com.lordera.tv.mvp.views.fragments.books.BookMarketFragment;
import com.lordera.tv.mvp.views.fragments.books.PlayerEventListener;
import com.lordera.tv.receiver.Downloader;
import com.lordera.tv.retrofit2.CollegeRequestsHelper;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.SearchByTagsHelper;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.lordera.tv.services.PopUpService;
import com.lordera.tv.university.activities.MainActivityUniversity;
import com.lordera.tv.utils.DatesOfThemes;
import com.lordera.tv.utils.FontListHelper;
import com.lordera.tv.view.LoadingViewMaterial;
import com.welrivia.player.common.AudioPlayerConstants;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.MusicEvent;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.brirabex.authlib.models.LogPassRequestBody;
import ua.brirabex.authlib.models.UserProfile;
import ua.brirabex.authlib.models.UserProfileResponse;
import ua.brirabex.authlib.utils.Authorization;

/**
 * Implements the callback interfaces of the audio player, login, profile, language switching,
 * banner, push counters and tag search, so all of those components report back into this one
 * screen.
 */
public class MainActivity extends BaseBillingActivity implements PlayerEventListener, Authorization.OnLoggedInListener, UserProfileFragment.OnUserLoggedOutListener, SettingsFragment.SupportMultiLanguage, UserProfileFragment.OnUserDataChangedListener, AuthorizationHandler, AbleToShowBottomBanner, PushNotificationsShower, SearchByTagsHelper.TagsCallback, SearchByTagsHelper.SectionsCallback {

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, computed in int arithmetic, which fits below the int
     * limit before widening to long. loadBannerFromOffline uses it to decide whether a "closed for
     * a day" choice is still in force.
     */
    public static long oneDayInMillis = 24 * 60 * 60 * 1000;

    //keys for sharedPrefs
    public static final String COLLEGE_START_DATE = "COLLEGE_START_DATE";
    /**
     * These keys name values inside the separate COLLEGE_TIME_INTERVAL preferences file, which
     * getCollegeTimeInterval fills from the server response; the four date and time values are
     * stored as strings.
     */
    public static final String COLLEGE_END_DATE = "COLLEGE_END_DATE";
    public static final String COLLEGE_START_TIME = "COLLEGE_START_TIME";
    public static final String COLLEGE_END_TIME = "COLLEGE_END_TIME";
    /**
     * Stored with putInt, unlike the date and time keys, so it must be read back with getInt.
     */
    public static final String COLLEGE_LOCATION_REQUEST_PERIODICITY = "COLLEGE_LOCATION_REQUEST_PERIODICITY";
    /**
     * Used as the name of the preferences file itself, not as a key inside it.
     */
    public static final String COLLEGE_TIME_INTERVAL = "COLLEGE_TIME_INTERVAL";
    /**
     * Key in the default preferences holding the last day, as yyyy-MM-dd, on which checkForUpdate
     * got a successful response; while it equals today the check is skipped.
     */
    public static final String LAST_UPDATE_DATE = "LAST_UPDATE_DATE";

    /**
     * Set in onCreate, cleared in onDestroy and set again by the ReassignMainActivityInstance
     * handler. Between a destroy and the next instance receiving that event, getInstance returns
     * null, so callers must handle null.
     */
    public static MainActivity mMainActivity;
    /**
     * Both lists serve only as SKU lookup tables, so analytics can log the subscription length in
     * months.
     */
    private static SubscriptionsList subscriptions = new SubscriptionsList();
    private static SubscriptionsUniversityList universitySubscriptions = new SubscriptionsUniversityList();
    /**
     * Intent extra key that carries an ad id to PopUpActivity.
     */
    public static final String ADS_ID = "ADS_ID";
    public static final String BROADCAST_ACTION = "com.urii.tv.collegetranslationsadapterbroadcast";
    /**
     * Sent application-wide after the server accepts a book purchase, so open book screens can
     * refresh.
     */
    public static final String BROADCAST_BOOK_IS_BOUGHT = "com.urii.tv.bookisbought";
    public static final String BROADCAST_BOOK_IS_BOUGHT_READER = "com.urii.tv.bookisboughtreader";
    public static final String GOOGLE_ANALITICS_TAG = "GOOGLE_ANALITICS_TAG";
    /**
     * Intent extra key under which IncomePushBroadcastReceiver expects a serialized
     * NotificationsInfo.
     */
    public final static String NOTIFICATION_INFO = "NOTIFICATION_INFO";
    /**
     * Written only by setTrialPeriod's callbacks. It is 0 when offline, on a failed request, on a
     * non-2xx response or on an empty body; otherwise it holds the server's value.
     */
    public static int trial_period;
    /**
     * Request code for every ProfileActivity launch; onActivityResult restarts this activity when
     * that screen reports a sign-in.
     */
    public static final int REQUEST_CODE_USER_PROFILE = 10;
    private final int MY_PERMISSIONS_GET_ACCOUNTS = 123;

    /**
     * ButterKnife fills these fields only at ButterKnife.bind in onCreate, so nothing may touch
     * them before that call. getDrawerLayout returns this field, while openDrawer and the click
     * listeners use mDrawerLayout, which findViewsById sets.
     */
    @BindView(R.id.drawer) DrawerLayout drawerLayout;
    @BindView(R.id.navigation_view) public NavigationView navigationView;
    @BindView(R.id.fab) public ImageView fab;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.bottom_banner) ViewGroup bottomBanner;
    @BindView(R.id.player_container) public View playerContainer;
    @BindView(R.id.btn_play_pause) public AppCompatImageView btnPlayPause;
    @BindView(R.id.text_view_song_name) public TextView songName;
    @BindView(R.id.btn_close) public AppCompatImageView btnClose;

    /**
     * Drawer header views, filled by findViewsById and switched between signed-in and signed-out
     * states by showUserDataInTitle and clearUserDataInTitle.
     */
    private Button signInBtn;
    private View mDrawerUserInfoLayout;
    private TextView tvUserName;
    private TextView tvUserAddress;
    private TextView tvPartnerRankTitle;
    private TextView universityTitle;
    private CircleImageView civUserProfileImage;
    private ImageView ivPartnerRankImg;
    /**
     * Registered in onResume and unregistered in onPause, so counters update live only while the
     * screen is in the foreground; onResume reloads them from the database to catch up.
     */
    private IncomePushBroadcastReceiver newPushReceiver = new IncomePushBroadcastReceiver();
    /**
     * Non-null once showLoginDialog has run, which blocks a second timer; onDestroy cancels it.
     */
    private CountDownTimer timer;
    /**
     * The latest purchases confirmed by the billing checks, kept so onLoginSuccess can send them
     * again once a session exists.
     */
    private Purchase subscription;
    private Purchase universitySubscription;
    private boolean isSubscribed;
    private boolean isUniversitySubscribed;
    /**
     * Set only by setNewLocaleAndRefresh; onDestroy then starts PopUpService again for the
     * replacement activity after stopping it.
     */
    private boolean activityIsRefreshed = false;
    /**
     * Last play or pause icon set by onPlayerEvent, public so other screens can copy it.
     */
    public Drawable currentPlayerDrawable;

    private CollegeRequestsHelper helper;
    /**
     * Shared player helper from AudioPlayerHelper.getInstance, assigned in onCreate. The play,
     * close and resume paths call it without a null check, so they rely on onCreate having run.
     */
    public BaseContainerAudioPlayerHelper audioHelper;
    private SharedPreferences prefs;
    /**
     * Holds either the registration prompt or the update dialog, whichever was shown last;
     * onResume dismisses it once a user is signed in and onDestroy dismisses it to avoid leaking
     * the window.
     */
    private AlertDialog registrationDialog;
    /**
     * showBanner returns early while this is false, and only the end of showBanner sets it back to
     * true. Once hideBanner or a failed ad request clears it, the banner stays hidden for the rest
     * of this activity instance.
     */
    private boolean shouldShowBanner = true;

    /**
     * Book id of the purchase in progress, set by buyBook and read by onBookBought and
     * saveToOfflineUnconsumedBook; only one pending purchase is tracked at a time.
     */
    private int currentBookIdForPurchase;

    /**
     * In-memory copy of the stored push notifications, reloaded from DataSource in onResume, in
     * the push receiver and in removeNotification; removeNotification checks it before touching
     * the database.
     */
    private List<NotificationsInfo> allNotifications = new ArrayList<>();
    /**
     * Maps a screen class to the drawer menu item whose action view shows that screen's counter;
     * classes not in the map get no counter.
     */
    private Map<Class, Integer> menuItems = new HashMap<>();

    // banner change
    public int currentBannerId;

    /**
     * Runs before onCreate, so the map is ready for the first notification refresh. FeedFragment
     * and NewsDetailFragment both map to the news item, so their counters share one badge.
     */
    public MainActivity() {
        // drawer menu items that show push notification counters
        menuItems.put(CollegeFragment.class, R.id.events);
        menuItems.put(TVActivity.class, R.id.live_translation);
        menuItems.put(ArchiveGroupsFragment.class, R.id.archive_videos);
        menuItems.put(FeedFragment.class, R.id.news);
        menuItems.put(NewsDetailFragment.class, R.id.news);
        menuItems.put(TvShowsGroupFragment.class, R.id.programs);
        menuItems.put(PartnershipFragment.class, R.id.partnership);
        menuItems.put(Action2Activity.class, R.id.action);
        menuItems.put(BibleFragment.class, R.id.read_bible);
    }

    /**
     * Delegates to the player helper, which owns the playback service connection.
     */
    @OnClick(R.id.btn_close)
    public void onClosePlayerButtonClicked() {
        audioHelper.closePlayer();
    }

    @OnClick(R.id.btn_play_pause)
    public void onPlayPauseButtonClickEvent() {
        audioHelper.playPauseButtonClickEvent();
    }

    /**
     * Reopens the screen that matches what the music service is playing: the music list, the
     * chapter screen for the current audio book translation, or the live broadcast.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.player_container)
    public void onPlayerContainerClick() {
        if (audioHelper != null) {
            // getCurrentScreen comes from the bound service, so this assumes the service
            // connection is already established once audioHelper exists.
            switch (audioHelper.getMusicServiceConnection().service.getCurrentScreen()) {
                case AudioPlayerConstants.MUSIC: //Music Fragment
                    showFragment(new MusicFragment());
                    break;
                case AudioPlayerConstants.AUDIO_BOOKS: //Book Fragment
                    int currentBookID = audioHelper.getMusicServiceConnection().service.getCurrentBookId();
                    int currentChapterID = audioHelper.getMusicServiceConnection().service.getCurrentTranslationId();
                    // A zero book or translation id means nothing is selected, so the tap does
                    // nothing.
                    if (currentBookID != 0 && currentChapterID != 0) {
                        AudioBook book = OfflineTv.Books.loadAudioBookById(currentBookID);
                        List<AudioBookTranslations> translations = book.getTranslations();
                        for (AudioBookTranslations translation : translations) {
                            // The current "translation" id is matched against each translation's
                            // language id, and only the first match opens a chapter screen; with
                            // no match nothing opens.
                            if (translation.getLanguage().getId() == currentChapterID) {
                                showFragment(AudioBookChaptersFragment.newInstance(book, translation));
                                break;
                            }
                        }
                    }
                    break;
                case AudioPlayerConstants.COLLEGE_TRANSLATIONS:
                    // Only live audio reopens the TV activity; other college audio ignores the
                    // tap.
                    if (audioHelper.getCurrentAudioType() == BaseContainerAudioPlayerHelper.AUDIO_TYPE_LIVE) {
                        startLiveTranslationActivity();
                    }
                    break;
            }
        }
    }

    /**
     * Can return null after onDestroy until another instance reassigns itself.
     */
    public static MainActivity getInstance() {
        return mMainActivity;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.bottom_banner)
    public void onBottomBannerPressed() {
        // A tap anywhere on the banner opens the college screen, whatever ad it shows.
        showFragment(new CollegeFragment());
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btnOpenLiveVideo)
    public void showLiveTranslation() {
        startLiveTranslationActivity();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_close_banner)
    public void onCloseBannerBtnPressed() {
        // Lets the user choose how long the banner stays closed; see closeBannerDialog.
        closeBannerDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //setting this handler to catch all exceptions.
        Thread.setDefaultUncaughtExceptionHandler(new wbExceptionHandler(this));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Published before the network requests below start, so their callbacks and other
        // components can reach the instance through getInstance.
        mMainActivity = this;
        // Answers and Crashlytics are set up here, before any purchase callback logs to Answers.
        Fabric.with(this, new Answers(), new Crashlytics());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Default preferences shared by the banner-closing state, the last chosen satellite and
        // the chosen-translations key that onDestroy removes.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        //set additional info about debug version in tool-bar
        boolean wbDebuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        if (wbDebuggable) {
            String versionName = "";

            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionName = " v" + packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            setSubtitle("Debug" + versionName);
        }

        // Must come before getCurrentAds, which can call hideBanner straight away when offline and
        // hideBanner reads fab and bottomBanner.
        ButterKnife.bind(this);

        // These four calls start background requests; their Retrofit callbacks run later on the
        // main thread, after the remaining setup below.
        setTrialPeriod();
        getCurrentAds();
        getCollegeTimeInterval();
        updateLaunchingStatistic();

        // Must come before initToolbarAndHamburgerMenu: setupUniversityMenuItem reads
        // universityTitle and the drawer listener uses mDrawerLayout, and both are set here.
        findViewsById();
        initToolbarAndHamburgerMenu();
        FontListHelper.fillItems();
        // Matches the FeedFragment chosen by default below.
        navigationView.setCheckedItem(R.id.news);
        // Called only for its side effect of starting token creation; the return value is ignored.
        FirebaseInstanceId.getInstance().getToken();

        // A launching intent may carry a Bundle extra "class" whose Serializable "class" names the
        // target screen. Class objects are compared by reference, and FeedFragment stays the
        // choice when nothing matches.
        BackHandledFragment currentFragment = new FeedFragment();
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().get("class") != null) {
            Bundle data = (Bundle) getIntent().getExtras().get("class");
            if (data.getSerializable("class") == SettingsFragment.class) {
                currentFragment = new SettingsFragment();
            } else if (data.getSerializable("class") == CollegeFragment.class) {
                currentFragment = new CollegeFragment();
            } else if (data.getSerializable("class") == TVGuideFragment.class) {
                currentFragment = new TVGuideFragment();
            } else if (data.getSerializable("class") == TvShowsGroupFragment.class) {
                currentFragment = new TvShowsGroupFragment();
            } else if (data.getSerializable("class") == ArchiveVideosFragment.class &&
                    data.getInt("VIDEO_GROUP_ID_KEY") != 0) {
                currentFragment = new ArchiveVideosFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("VIDEO_GROUP_ID_KEY", data.getInt("VIDEO_GROUP_ID_KEY"));
                currentFragment.setArguments(bundle);
            } else if (data.getSerializable("class") == ArchiveGroupsFragment.class) {
                currentFragment = new ArchiveGroupsFragment();
            } else if (data.getSerializable("class") == PartnershipFragment.class) {
                currentFragment = new PartnershipFragment();
            } else if (data.getSerializable("class") == BibleFragment.class) {
                currentFragment = new BibleFragment();
                navigationView.setCheckedItem(R.id.read_bible);
            } else if (data.getSerializable("class") == TVShowsVideoFragment.class &&
                    data.getInt("VIDEO_GROUP_ID_KEY") != 0) {
                currentFragment = new TVShowsVideoFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("VIDEO_GROUP_ID_KEY", data.getInt("VIDEO_GROUP_ID_KEY"));
                currentFragment.setArguments(bundle);
            } else if (data.getSerializable("class") == NewsDetailFragment.class) {
                currentFragment = NewsDetailFragment.getInstance(data.getString("newsUrl"));
                int windowId = PushWindowsConstants.INSTANCE.getWindowId(NewsDetailFragment.class);
                DataSource dataSource = new DataSource(App.getInstance().getApplicationContext());
                int countOfNotificationsForCurrentWin = dataSource.getAmountOfNotificationsForWindow(windowId);
                countOfNotificationsForCurrentWin -= 1;
                if (countOfNotificationsForCurrentWin <= 0) {
                    removeNotification(NewsDetailFragment.class);
                } else {
                    dataSource.insertAmountOfNotificationsForWindow(windowId, countOfNotificationsForCurrentWin);
                    // Turns the window id back into a screen class so the matching drawer badge
                    // can be found in menuItems.
                    Class clazz = PushWindowsConstants.INSTANCE.getWindowClass(windowId, 0);
                    int notificationId = menuItems.get(clazz);
                    View actionView = navigationView.getMenu().findItem(notificationId).getActionView();
                    TextView notificationTextView = (TextView) actionView.findViewById(R.id.notification);
                    notificationTextView.setText(String.valueOf(countOfNotificationsForCurrentWin));
                    notificationTextView.setVisibility(View.VISIBLE);
                }
            } else if (data.getSerializable("class") == SearchByTagsFragment.class) {
                currentFragment = new SearchByTagsFragment();
                navigationView.setCheckedItem(R.id.search_videos);
            }
        }

        // On a fresh start the chosen fragment becomes the first one. On recreation the fragment
        // manager restores the old stack, so only a non-default target is added on top.
        if (savedInstanceState == null) {
            showFirstFragment(currentFragment);
        } else if (!(currentFragment instanceof FeedFragment)) {
            showFragment(currentFragment);
        }
        // Clears the intent so onResume, which runs next, does not handle the same "class" extra
        // again.
        setIntent(null);

        // The stored count defaults to 1 and the drawer opens while it is below 4. Trace: launches
        // read 1, 2 and 3 and open the drawer, storing 2, 3 and 4; the fourth launch reads 4 and
        // leaves it closed. So the drawer opens on the first three launches.
        int amountOfDrawerOpenings = getAmountOfDrawerOpenings();
        if (amountOfDrawerOpenings < 4) {
            openDrawer();
            setNewAmountOfDrawerOpenings(amountOfDrawerOpenings + 1);
        }
        // The player helper is created and this activity added as its listener before onResume
        // calls audioHelper.resume.
        helper = new CollegeRequestsHelper();
        audioHelper = AudioPlayerHelper.getInstance();
        audioHelper.create(this);
        audioHelper.addPlayerEventListener(this);
        // Runs at most once per day after a successful check.
        checkForUpdate();
        loadSatellites();
    }

    /**
     * Caches the satellite list offline for startLiveTranslationActivity; a failure keeps whatever
     * list was cached before.
     */
    private void loadSatellites() {
        RetrofitService service = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);
        service.satellites().enqueue(new Callback<SatellitesList>() {
            @Override
            public void onResponse(Call<SatellitesList> call, Response<SatellitesList> response) {
                if (response.isSuccessful()) {
                    OfflineTv.SatelliteList.save(response.body().getObjects());
                }
            }

            @Override
            public void onFailure(Call<SatellitesList> call, Throwable t) {
                // Do nothing...
            }
        });
    }

    /**
     * Sets trial_period from the server settings. Every path that gets no usable value leaves it
     * at 0.
     */
    public void setTrialPeriod() {
        if (App.getInstance().isOnline()) {

            RetrofitService service = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);

            service.getSettings().enqueue(new Callback<Settings>() {
                @Override
                public void onResponse(Call<Settings> call, Response<Settings> response) {
                    if (!response.isSuccessful()) {
                        trial_period = 0;
                        return;
                    }

                    Context context = App.getInstance().getApplicationContext();
                    Intent popUpIntent = new Intent(context, PopUpService.class);
                    // PopUpService is stopped on any successful response, before the value is
                    // read.
                    stopService(popUpIntent); // if it is running

                    if (response.body() != null) {
                        trial_period = response.body().getTrialPeriod();
                    } else {
                        trial_period = 0;
                    }
                }

                @Override
                public void onFailure(Call<Settings> call, Throwable t) {
                    trial_period = 0;
                }
            });
        } else {
            trial_period = 0;
        }
    }

    /**
     * this method is converting dp to px
     */
    public int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int)Math.ceil(getResources().getDisplayMetrics().density * value);
    }

    /**
     * Shows or hides the bottom banner from the cached ads and the closing choice stored by
     * closeBannerDialog. The preference defaults of 0 match neither closing type.
     */
    public void loadBannerFromOffline(){
        int bannerClosedBy = prefs.getInt(getString(R.string.pref_banner_closed_type), 0);
        int closedId = prefs.getInt(getString(R.string.pref_banner_closed_id), 0);
        long closedTillDate = prefs.getLong(getString(R.string.pref_banner_closed_date), 0);
        Time today = new Time();
        today.setToNow();

        // Runs only when the cache holds ads; with an empty cache the banner is left as it is.
        if(!OfflineTv.Ads.load().isEmpty()) {
            // True when any cached ad is a bottom-banner ad; it controls the hide branch below.
            boolean hasBanner = OfflineTv.Ads.load().stream().anyMatch(a -> a.getScreenTypeId() == AdsScreenType.BOTTOM_BANNER.getTypeCode());

            for (Advertisement ad : OfflineTv.Ads.load()) {
                // Every banner ad is handled in turn, so when several qualify the last one with a
                // 16:9 link ends up in the image and in currentBannerId.
                if (ad.getScreenTypeId() == AdsScreenType.BOTTOM_BANNER.getTypeCode()) {
                    ImageView image = (ImageView) bottomBanner.findViewById(R.id.bottom_banner_image);
                    // 1 - closed for a day, 2 - closed for this banner
                    if (bannerClosedBy == 1 &&
                            today.toMillis(false) - oneDayInMillis < closedTillDate ||
                            bannerClosedBy == 2 &&
                                    ad.getId() == closedId) {
                        hideBanner();
                    } else {
                        // A banner ad without a 16:9 link changes nothing and is skipped.
                        if(ad.getLink16to9()!=null){
                            currentBannerId = ad.getId();
                            showBanner();
                            // Loads the downloaded local copy when one exists, otherwise the
                            // server path added to the endpoint.
                            Picasso.get().load(ad.getLocalUri() == null ? RetrofitService.ENDPOINT + ad.getLink16to9() : ad.getLocalUri()).into(image);
                        }
                    }
                } else if (!hasBanner) {
                    hideBanner();
                    shouldShowBanner = false;
                }
            }
        }
    }

    /**
     * Fetches the college time window into its own preferences file; when offline it returns
     * without a request.
     */
    private void getCollegeTimeInterval() {
        if (!App.getInstance().isOnline()) {
            return;
        }
        RetrofitService service = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);

        service.getCollegeTimeInterval().enqueue(new Callback<CollegeTimeInterval>() {
            @Override
            public void onResponse(Call<CollegeTimeInterval> call, Response<CollegeTimeInterval> response) {
                if (response.isSuccessful()) {
                    SharedPreferences.Editor editor =
                            App.getInstance().getSharedPreferences(COLLEGE_TIME_INTERVAL, MODE_PRIVATE).edit();
                    editor.putString(COLLEGE_START_DATE, response.body().getFromDate());
                    editor.putString(COLLEGE_END_DATE, response.body().getToDate());
                    editor.putString(COLLEGE_START_TIME, response.body().getFromTime());
                    editor.putString(COLLEGE_END_TIME, response.body().getToTime());
                    editor.putInt(COLLEGE_LOCATION_REQUEST_PERIODICITY, response.body().getLocationRequestPeriodicity());
                    editor.apply();
                    // Started only after a successful response, with the values just saved.
                    startUserLocationServiceInCollegeTime();
                }
            }

            @Override
            public void onFailure(Call<CollegeTimeInterval> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds every drawer badge from allNotifications: it clears the fixed list first, then sets
     * a count for each notification whose window maps to a class in menuItems.
     */
    private void resetNotifications() {
        removeAllNotifications();

        for (NotificationsInfo notification : allNotifications) {
            Class clazz = PushWindowsConstants.INSTANCE.getWindowClass(notification.getWindowId(), 0);
            // Windows without a drawer badge are skipped, so menuItems.get below always finds a
            // value.
            if (!menuItems.containsKey(clazz)) continue;
            int notificationId = menuItems.get(clazz);
            View actionView = navigationView.getMenu().findItem(notificationId).getActionView();
            TextView notificationTextView = actionView.findViewById(R.id.notification);
            notificationTextView.setText(String.valueOf(notification.getAmount()));
            notificationTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the counter on each menu item named below. Each of these items must have an action
     * view containing R.id.notification, or the lookup fails.
     */
    private void removeAllNotifications() {
        TextView notificationCount;

        Menu navigationMenu = navigationView.getMenu();

        notificationCount = (TextView) navigationMenu.findItem(R.id.read_bible).getActionView().findViewById(R.id.notification);
        notificationCount.setText("");
        notificationCount.setVisibility(View.GONE);

        notificationCount = (TextView) navigationMenu.findItem(R.id.events).getActionView().findViewById(R.id.notification);
        notificationCount.setText("");
        notificationCount.setVisibility(View.GONE);

        notificationCount = (TextView) navigationMenu.findItem(R.id.live_translation).getActionView().findViewById(R.id.notification);
        notificationCount.setText("");
        notificationCount.setVisibility(View.GONE);

        notificationCount = (TextView) navigationMenu.findItem(R.id.news).getActionView().findViewById(R.id.notification);
        notificationCount.setText("");
        notificationCount.setVisibility(View.GONE);

        notificationCount = (TextView) navigationMenu.findItem(R.id.programs).getActionView().findViewById(R.id.notification);
        notificationCount.setText("");
        notificationCount.setVisibility(View.GONE);

        notificationCount = (TextView) navigationMenu.findItem(R.id.profile).getActionView().findViewById(R.id.notification);
        notificationCount.setText("");
        notificationCount.setVisibility(View.GONE);

        notificationCount = (TextView) navigationMenu.findItem(R.id.subscription).getActionView().findViewById(R.id.notification);
        notificationCount.setText("");
        notificationCount.setVisibility(View.GONE);

        notificationCount = (TextView) navigationMenu.findItem(R.id.support).getActionView().findViewById(R.id.notification);
        notificationCount.setText("");
        notificationCount.setVisibility(View.GONE);

        notificationCount = (TextView) navigationMenu.findItem(R.id.action).getActionView().findViewById(R.id.notification);
        notificationCount.setText("");
        notificationCount.setVisibility(View.GONE);

        notificationCount = (TextView) navigationMenu.findItem(R.id.partnership).getActionView().findViewById(R.id.notification);
        notificationCount.setText("");
        notificationCount.setVisibility(View.GONE);

        notificationCount = (TextView) navigationMenu.findItem(R.id.settings).getActionView().findViewById(R.id.notification);
        notificationCount.setText("");
        notificationCount.setVisibility(View.GONE);
    }

    // an intent with a target screen is kept to be handled in onResume
    @Override
    protected void onNewIntent(Intent intent) {
        // Only an intent that names a target screen replaces the current one; onResume then reads
        // it. Any other intent goes to super without replacing it, so getIntent keeps its earlier
        // value.
        if (intent != null && intent.getExtras() != null && intent.getExtras().get("class") != null) {
            setIntent(intent);
        } else {
            super.onNewIntent(intent);
        }
    }

    /**
     * Loads the current ads and shows them.
     */
    private void getCurrentAds(){
        if (!App.getInstance().isOnline()){
            hideBanner();
            shouldShowBanner = false;
            return;
        }

        RetrofitService service = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);

        service.getCurrentAds().enqueue(new Callback<AdsList>() {
            @Override
            public void onResponse(Call<AdsList> call, Response<AdsList> response) {
                if(!response.isSuccessful()){
                    hideBanner();
                    shouldShowBanner = false;
                    return;
                }

                //we need to stop the service before we call it again
                Context context = App.getInstance().getApplicationContext();
                Intent popUpIntent = new Intent(context, PopUpService.class);
                stopService(popUpIntent); // if it is running

                // An empty list returns without touching the banner or the cache.
                if (response.body().getAds() == null || response.body().getAds().isEmpty()){
                    return;
                }

                //in order to check if there any ads with delay
                boolean hasDelay = false;
                // True when at least one ad has a positive delay; such ads are left to
                // PopUpService.
                for (Advertisement ad : response.body().getAds()){
                    if (ad.getDelayTime() > 0 ){
                        hasDelay = true;
                    }
                }

                // Nothing changed on the server, so the cached ads keep their download state and
                // show counts.
                if(responseWasNotModified(response)){
                    loadBannerFromOffline();
                    refreshAdvertisementsLastShownDate();
                    //in case that if there is any ad with delay,
                    //we need to set up the run
                    if (hasDelay){
                        Intent intent = new Intent(App.getInstance().getApplicationContext(), PopUpService.class);
                        startService(intent);
                    }

                    // Every cached ad that has no delay, has been shown fewer than showPerDay
                    // times today, and is either downloaded or a picture with a positive duration
                    // starts its own PopUpActivity, so several pop-ups can open at once.
                    for (Advertisement ad: OfflineTv.Ads.load()){
                        if (ad != null && ad.getDelayTime()==0 && ad.getShownTimes()<ad.getShowPerDay() && (ad.getDownloadState() == DownloadState.DOWNLOADED ||
                                (ad.getType() == AdsType.PICTURE && ad.getDuration() > 0))){
                            Intent intent = new Intent(MainActivity.this, PopUpActivity.class);
                            intent.putExtra(ADS_ID, ad.getId());
                            startActivity(intent);
                        }
                    }
                } else {
                    if (response.body() == null || response.body().getAds() == null || response.body().getAds().size() < 1){
                        return;
                    }

                    // Merge: a saved ad still in the fresh list, as Advertisement.equals decides,
                    // replaces the fresh copy when the modified stamps match, so the saved object
                    // and its local state survive. A saved ad missing from the fresh list loses
                    // its local file and is dropped.
                    List<Advertisement> newAds = response.body().getAds();
                    List<Advertisement> savedAds = OfflineTv.Ads.load();

                    try {
                        Iterator<Advertisement> iterator = savedAds.iterator();
                        while (iterator.hasNext()) {
                            Advertisement ad = iterator.next();
                            if (newAds.contains(ad)) {
                                Advertisement newAd = newAds.get(newAds.indexOf(ad));
                                if(newAd.getModified() != null && newAd.getModified().equals(ad.getModified())){
                                    // Removing and re-adding moves the kept ad to the end of
                                    // newAds, so the cached order can differ from the server
                                    // order.
                                    newAds.remove(newAd);
                                    newAds.add(ad);
                                }
                            } else {
                                if (ad != null && ad.getLocalUri() != null && !ad.getLocalUri().isEmpty()) {
                                    // The delete result is ignored; a file that is already gone
                                    // does not stop the merge.
                                    new File(ad.getLocalUri()).delete();
                                }
                                iterator.remove();
                            }
                        }
                    } catch(NullPointerException ex){
                        Toast.makeText(MainActivity.this,R.string.error_msg, Toast.LENGTH_SHORT).show();
                    }

                    // newAds becomes the whole cache. Saving before the banner and date refresh
                    // matters, because both reload the cache.
                    OfflineTv.Ads.save(newAds);

                    loadBannerFromOffline();
                    refreshAdvertisementsLastShownDate();

                    //in case that if there is any ad with delay,
                    //we need to set up the run
                    if (hasDelay){
                        Intent intent = new Intent(App.getInstance().getApplicationContext(), PopUpService.class);
                        startService(intent);
                    }

                    // Video ads not yet downloaded start a download sized for the current screen
                    // ratio. Because they are still NO_DOWNLOAD, they cannot pass the pop-up test
                    // below in this round.
                    for (Advertisement ad : newAds){
                        if (ad.getType() == AdsType.VIDEO && ad.getDownloadState() == DownloadState.NO_DOWNLOAD) {
                            Downloader.download(getApplicationContext(), ad, AspectRatio.Companion.getCurrentAspectRatio(getWindowManager()));
                        }
                        if (ad.getDelayTime() == 0 && ((ad.getType() == AdsType.PICTURE && ad.getDuration() > 0) || (ad.getType() == AdsType.VIDEO && ad.getDownloadState() == DownloadState.DOWNLOADED)) && ad.getShownTimes() < ad.getShowPerDay()) {
                            Intent intent = new Intent(MainActivity.this, PopUpActivity.class);
                            intent.putExtra(ADS_ID, ad.getId());
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AdsList> call, Throwable t) {
                hideBanner();
                shouldShowBanner = false;
            }
        });
    }

    /**
     * With an HTTP cache, a conditional 304 reaches the caller as a successful cached response
     * while raw().networkResponse() keeps code 304; a response served purely from cache has a null
     * networkResponse and counts as modified.
     */
    private boolean responseWasNotModified(Response<AdsList> response) {
        return response.isSuccessful() &&
                response.raw().networkResponse()!=null &&
                response.raw().networkResponse().code() == 304;
    }

    /**
     * Offline ads whose last show date is not today get today's date and 0 shown times.
     */
    private void refreshAdvertisementsLastShownDate() {
        Date today = getCurrentDate();
        List<Advertisement> offlineAds = OfflineTv.Ads.load();

        if (offlineAds != null && offlineAds.size() > 0) {
            for (Advertisement ad : offlineAds){
                // today is midnight from getCurrentDate, so a stored date of any earlier day fails
                // equals and the ad's show count starts again at 0 for today.
                if (!today.equals(ad.getLastShowDate())){
                    ad.setLastShowDate(today);
                    ad.setShownTimes(0);
                }
            }
        }
        // Saved even when nothing changed.
        OfflineTv.Ads.save(offlineAds);
    }

    /**
     * Formatting and re-parsing with yyyy-MM-dd drops the time of day, so 14:30 becomes local
     * midnight of the same day. If parsing fails, the current instant, time included, is returned.
     */
    private Date getCurrentDate(){
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date;

        try {
            String formattedDate = dateFormatter.format(new Date());
            date = dateFormatter.parse(formattedDate);
        } catch (ParseException ex){
            date = new Date();
        }

        return date;
    }

    /**
     * Reports the launch with the device's ANDROID_ID and fixed application and platform ids. It
     * is sent even when offline, and both callbacks ignore the outcome.
     */
    private void updateLaunchingStatistic() {
        RetrofitService service = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);

        Map<String, String> params = new HashMap<>();
        params.put("device_id", android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
        params.put("application_id", "1");
        params.put("device_platform_id", "1");

        service.updateLaunchingStatistic(params).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * show drawer
     */
    public void openDrawer() {
        // Uses mDrawerLayout, so it must not run before findViewsById sets it.
        mDrawerLayout.openDrawer(navigationView);
    }

    /**
     * returns the amount of drawer openings
     */
    private int getAmountOfDrawerOpenings() {
        SharedPreferences sharedPreferences = getSharedPreferences("DRAWER_INFO", MODE_PRIVATE);
        // Defaults to 1 on first launch; see the trace in onCreate.
        return sharedPreferences.getInt("DRAWER_OPENED_N_TIMES", 1);
    }

    /**
     * update amount of drawer openings
     */
    private void setNewAmountOfDrawerOpenings(int newAmount) {
        SharedPreferences.Editor editor = getSharedPreferences("DRAWER_INFO", MODE_PRIVATE).edit();
        editor.putInt("DRAWER_OPENED_N_TIMES", newAmount);
        // commit writes synchronously, so the new count is stored before onCreate continues.
        editor.commit();
    }

    /**
     * A null drawable from DatesOfThemes keeps the layout default. The header image becomes
     * visible only when a drawable is returned.
     */
    private void setToolbarAndNavigationViewBackground() {
        Drawable background = DatesOfThemes.getToolbarBackground(this);
        if (background != null) {
            toolbar.setBackground(background);
        }
        background = DatesOfThemes.getHeaderBackground(this);
        if (background != null) {
            ImageView image = (ImageView) navigationView
                    .getHeaderView(0)
                    .findViewById(R.id.backgroundImageView);
            image.setVisibility(View.VISIBLE);
            image.setImageDrawable(background);
        }
    }

    /**
     * initialize hamburger menu bar
     */
    private void initToolbarAndHamburgerMenu() {
        // The toolbar must be the support action bar before getSupportActionBar can return it.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setToolbarAndNavigationViewBackground();
        // Subscription and partnership start hidden; the listener still handles both if anything
        // makes them visible.
        navigationView.getMenu().findItem(R.id.subscription).setVisible(false);
        navigationView.getMenu().findItem(R.id.partnership).setVisible(false);

        setupUniversityMenuItem();

        // Each selection first closes the drawer, then navigates; returning true marks the item as
        // selected.
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            //Closing drawer on item click
            mDrawerLayout.closeDrawers();
            switch (menuItem.getItemId()) {
                case R.id.search_videos:
                    showFragment(new SearchByTagsFragment());
                    break;
                case R.id.archive_videos:
                    showFragment(new ArchiveGroupsFragment());
                    break;
                case R.id.events:
                    showFragment(new CollegeFragment());
                    break;
                case R.id.news:
                    showFragment(new FeedFragment());
                    break;
                case R.id.programs:
                    showFragment(new TvShowsGroupFragment());
                    break;
                case R.id.partnership:
                    showFragment(new PartnershipFragment());
                    break;
                case R.id.live_translation:
                    startLiveTranslationActivity();
                    break;
                case R.id.settings:
                    showFragment(new SettingsFragment());
                    break;
                // Leaves for the other main activity and finishes this one. Setting
                // isClosedButtonPressed also makes onPlayerEvent hide the player bar on a later
                // pause or stop.
                case R.id.clw:
                    startActivity(new Intent(this, MainActivityClw.class));
                    App.isClosedButtonPressed = true;
                    finish();
                    break;
                // Without a signed-in user the login prompt appears; a subscriber goes straight
                // in; anyone else gets the university subscription screen.
                case R.id.university:
                    if (App.getInstance().getUserProfile() == null) {
                        showAuthorisationIsNeededDialog(getString(R.string.university_title));
                    } else if (isUniversitySubscribed) {
                        navigateUniversity();
                    } else {
                        showFragment(new SubscriptionUniversityFragment());
                    }
                    break;
                case R.id.subscription:
                    showFragment(new SubscriptionFragment());
                    break;
                case R.id.books:
                    showFragment(new BookMarketFragment());
                    break;
                case R.id.music:
                    showFragment(new MusicFragment());
                    break;
                case R.id.support:
                    tryToShowSupportFragment();
                    break;
                case R.id.read_bible:
                    showFragment(new BibleFragment());
                    break;
                // A signed-in user sees the profile screen; otherwise ProfileActivity opens and
                // onActivityResult handles the result.
                case R.id.profile:
                    if (App.getInstance().getUserProfile() != null) {
                        showFragment(new UserProfileFragment());
                    } else {
                        startActivityForResult(new Intent(this, ProfileActivity.class), REQUEST_CODE_USER_PROFILE);
                    }
                    break;
            }
            return true;
        });
    }

    /**
     * Starts the university main activity and finishes this one, so back does not return here.
     */
    private void navigateUniversity() {
        startActivity(new Intent(this, MainActivityUniversity.class));
        App.isClosedButtonPressed = true;
        finish();
    }

    /**
     * universityTitle is null when the menu action view lacks that text view, in which case
     * nothing changes. It is called again whenever the university subscription state changes.
     */
    private void setupUniversityMenuItem() {
        if (universityTitle != null) {
            if (isUniversitySubscribed) {
                universityTitle.setText(R.string.university_title);
            } else {
                universityTitle.setText(R.string.university_buy_title);
            }
        }
    }

    /**
     * Show dialog to rate app
     */
    private void showRateAppDialog() {
        // The store opens only when online; otherwise a toast appears. Both buttons dismiss the
        // dialog.
        new AlertDialog.Builder(this).setTitle(R.string.dialog_title_rate_app)
                .setIcon(R.mipmap.ic_playmarket)
                .setMessage(R.string.rate_app_description)
                .setPositiveButton(R.string.btn_rate_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (App.getInstance().isOnline()) {
                            rateAppInMarket();
                        } else {
                            Toast.makeText(MainActivity.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.btn_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(true).create().show();
    }

    /**
     * Navigate user to the app page in Google Market
     */
    private void rateAppInMarket() {
        // Tries the store app's market: link first; when no app can handle it, startActivity
        // throws ActivityNotFoundException and the web page opens instead.
        final Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }

    /**
     * Support needs a signed-in user; otherwise the login prompt appears with the support title.
     */
    private void tryToShowSupportFragment() {
        if (App.getInstance().getUserProfile() == null) {
            showAuthorisationIsNeededDialog(getString(R.string.drawer_support_title));
        } else {
            showFragment(new AllFeedBacksFragment());
        }
    }

    /**
     * OK opens ProfileActivity for a result; cancel just closes the dialog.
     */
    private void showAuthorisationIsNeededDialog(String title) {
        new AlertDialog.Builder(this).setTitle(title)
                .setMessage(getString(R.string.login_or_signup))
                .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_USER_PROFILE);
                    }
                }).setNegativeButton(getString(R.string.btn_cancel), null).setCancelable(true).show();
    }

    /**
     * find all views by ID
     */
    public void findViewsById() {
        // Sets mDrawerLayout, which openDrawer and every drawer listener rely on.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        universityTitle = navigationView.getMenu().findItem(R.id.university).getActionView().findViewById(R.id.nav_university_text);
        // Loads the font from the app's assets and applies it only to the university menu text.
        Typeface tf = Typeface.createFromAsset(getAssets(), "GothamRounded-Book.otf");
        if (universityTitle != null) {
            universityTitle.setTypeface(tf);
        }
        View header = navigationView.getHeaderView(0);
        mDrawerUserInfoLayout = header.findViewById(R.id.drawerUserInfoLayout);
        signInBtn = (Button) header.findViewById(R.id.drawerSignInBtn);
        civUserProfileImage = (CircleImageView) header.findViewById(R.id.civUserProfileImage);
        // The avatar and the name both open the profile when signed in, and the login screen for a
        // result otherwise.
        civUserProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                if (App.getInstance().getUserProfile() != null) {
                    showFragment(new UserProfileFragment());
                } else {
                    Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_USER_PROFILE);
                }
            }
        });

        tvUserName = (TextView) header.findViewById(R.id.tvUserName);
        ivPartnerRankImg = (ImageView) header.findViewById(R.id.ivPartnerRankImg);
        tvPartnerRankTitle = (TextView) header.findViewById(R.id.tvPartnerRankTitle);
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                if (App.getInstance().getUserProfile() != null) {
                    showFragment(new UserProfileFragment());
                } else {
                    Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_USER_PROFILE);
                }
            }
        });

        tvUserAddress = (TextView) header.findViewById(R.id.tvUserAddress);
        // The header sign-in button always opens the login screen, without checking the profile.
        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivityForResult(intent, REQUEST_CODE_USER_PROFILE);
            }
        });

    }

    private void startLiveTranslationActivity(){
        // The last chosen satellite id comes from preferences, with -1 meaning none. No cached
        // satellites means nothing starts. With no choice the first satellite is used; otherwise
        // every satellite whose id matches calls callTVActivity, and a saved id not in the list
        // starts nothing.
        int id = prefs.getInt(TVActivity.Companion.getLAST_SATELLITE(), -1);
        List<Satellite> satelliteList = OfflineTv.SatelliteList.load();
        if (satelliteList == null || satelliteList.isEmpty()) { return; }
        if (id == -1) {
            Satellite satellite = satelliteList.get(0);
            callTVActivity(satellite.getUrls());
        } else {
            for(Satellite sat : satelliteList) {
                if (sat.getId() == id) {
                    callTVActivity(sat.getUrls());
                }
            }
        }
    }

    /**
     * The URLs and the live flag travel in a nested Bundle stored under the KEY_URL extra; an
     * empty URL list is left out and only the live flag is sent.
     */
    private void callTVActivity(ArrayList<VideoStreamURL> urls) {
        Intent tvActivity = new Intent(MainActivity.this, TVActivity.class);
        Bundle bundle = new Bundle();
        if(!urls.isEmpty()){
            bundle.putSerializable(TVActivity.Companion.getKEY_URL(), urls);
        }
        bundle.putBoolean(TVActivity.Companion.getIS_LIVE(), true);
        tvActivity.putExtra(TVActivity.Companion.getKEY_URL(), bundle);
        startActivity(tvActivity);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (App.getInstance().getUserProfile() != null) {
            showUserDataInTitle();
        } else {
            tryToLogin();
        }
    }

    /**
     * Needs a connection. A Firebase user gets a forced token refresh (the true argument) and a
     * social login; otherwise saved email and password, if both are present, are used. Either way
     * the result comes back through onLoginSuccess or onLoginFailure, because this activity is
     * passed as the listener.
     */
    private void tryToLogin() {
        if (!App.getInstance().isOnline()) {
            return;
        }
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(Task<GetTokenResult> task) {
                            Authorization authorization = new Authorization(MainActivity.this);
                            // task.getResult throws when the token task failed; the catch turns
                            // that into the error toast.
                            try {
                                authorization.socialLogin(task.getResult().getToken(), MainActivity.this, App.getInstance().getAppLanguage().toString());
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this,R.string.error_msg,Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            if (existSavedUserData()) {
                new Authorization(MainActivity.this).login(getUserData(), MainActivity.this, App.getInstance().getAppLanguage().toString());
            }
        }
    }

    private void showLoginDialog() {
        // Only one timer per activity instance; later calls return at once.
        if (timer != null) {
            return;
        }
        // Total 20 s with a 19 s tick, so onFinish fires once after 20 s, and the prompt appears
        // only if still nobody is signed in.
        timer = new CountDownTimer(20 * 1000, 19 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //do nothing
            }

            @Override
            public void onFinish() {
                if (App.getInstance().getUserProfile() == null) {
                    registrationDialog = new AlertDialog.Builder(MainActivity.this).setTitle(getString(R.string.dlg_registration_title)).setMessage(getString(R.string.user_registration_text_motivator)).setPositiveButton(getString(R.string.btn_registration), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (App.getInstance().getUserProfile() == null) {
                                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_USER_PROFILE);
                            }
                        }
                    }).setNegativeButton(getString(R.string.btn_later), null).setCancelable(true).show();
                }
            }
        };
        timer.start();
    }

    private void showUpdateDialog() {
        // Stored in registrationDialog so onResume and onDestroy can dismiss it too. The positive
        // button reports the download and opens the store page.
        registrationDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.update_dialog_title))
                .setMessage(getString(R.string.update_dialog_message))
                .setPositiveButton(getString(R.string.update_dialog_positive_btn_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addUpdateDownloadCount();
                        rateAppInMarket();
                    }
                })
                .setNegativeButton(getString(R.string.btn_later), null)
                .setCancelable(true).show();
    }

    private void checkForUpdate() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String lastUpdates = prefs.getString(LAST_UPDATE_DATE, "");
        // At most one check per day: today's date, once stored, skips the request.
        if (lastUpdates.equals(getCurrentStringDate())) { return; }

        RetrofitService service = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);
        service.checkUpdate(1, 1).enqueue(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                if (response.isSuccessful()) {
                    UpdateResponse updateResponse = response.body();
                    if (updateResponse.objects.size() > 0) {
                        int versionCode = updateResponse.objects.get(0).code;
                        // The dialog appears when the first returned object's code is greater than
                        // the fixed threshold written here.
                        if (versionCode > 114) {
                            showUpdateDialog();
                        }
                    }
                    // Stored on any successful response, even an empty list, but not after a
                    // failure, so a failed check runs again on the next launch.
                    prefs.edit().putString(LAST_UPDATE_DATE, getCurrentStringDate()).apply();
                }
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Reports that the update button was pressed; the response is ignored.
     */
    private void addUpdateDownloadCount() {
        RetrofitService api = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);
        api.addCount(1, 1).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Local date as year-month-day with zero padding, the same format checkForUpdate stores.
     */
    public String getCurrentStringDate() {
        Date now = new Date();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        return (dateFormatter.format(now));
    }

    private boolean existSavedUserData() {
        LogPassRequestBody userData = getUserData();
        // Missing keys read as "", so both an email and a password must have been saved for this
        // to be true.
        return !userData.getEmail().isEmpty() && !userData.getPassword().isEmpty();
    }

    /**
     * Both values come from the PROFILE_EXTRA_TAG preferences file, with "" as the default.
     */
    private LogPassRequestBody getUserData() {
        SharedPreferences sharedPreferences = getSharedPreferences("PROFILE_EXTRA_TAG", Context.MODE_PRIVATE);
        String email = sharedPreferences.getString("USER_LOGIN", "");
        String password = sharedPreferences.getString("USER_PASSWORD", "");
        return new LogPassRequestBody(email, password);
    }

    /**
     * show user info in the title field
     */
    private void showUserDataInTitle() {
        final UserProfile userProfile = App.getInstance().getUserProfile();

        // The info layout is shown before the null check, so with no profile it stays visible but
        // unfilled.
        mDrawerUserInfoLayout.setVisibility(View.VISIBLE);
        signInBtn.setVisibility(View.GONE);

        if (userProfile == null) {
            return;
        }

        // When both names are empty the part of the email before the first '@' stands in as the
        // name.
        if (userProfile.getFirstName().isEmpty() && userProfile.getLastName().isEmpty()) {
            showEmailAsUserName(userProfile.getEmail());
        } else {
            showUserFullName(userProfile.getFirstName(), userProfile.getLastName());
        }
        tvUserAddress.setText(getUserFullAddress(userProfile.getCountry(), userProfile.getCity()));

        if (!userProfile.getProfilePhoto().isEmpty()) {
            // Both caches are skipped so a new photo stored under the same URL shows at once; a
            // load error shows the placeholder.
            Picasso.get().load(Uri.parse(userProfile.getProfilePhoto())).memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .error(R.drawable.user_place_holder)
                    .into(civUserProfileImage);
        }
        // Partner rank appears only for a positive bonus total.
        if (userProfile.getBonusTotal() > 0) {
            showPartnerInfoInHeader();
        }
    }

    /**
     * Show partner info on drawer header
     */
    private void showPartnerInfoInHeader() {
        // Rank bands by bonus total: 1–99 general, 100–499 bronze, 500–999 silver, 1000 and up
        // gold. Zero hides both views. For example, 250 shows the bronze medal. A negative total
        // makes the views visible but matches no band.
        final UserProfile userProfile = App.getInstance().getUserProfile();
        if (userProfile == null) {
            return;
        }
        int bonusTotal = userProfile.getBonusTotal();
        if (bonusTotal == 0) {
            ivPartnerRankImg.setVisibility(View.GONE);
            tvPartnerRankTitle.setVisibility(View.GONE);
            return;
        }
        tvPartnerRankTitle.setVisibility(View.VISIBLE);
        ivPartnerRankImg.setVisibility(View.VISIBLE);
        if (bonusTotal > 0 && bonusTotal <= 99) {
            Picasso.get().load(R.drawable.certificate).into(ivPartnerRankImg);
            tvPartnerRankTitle.setText(getString(R.string.general_partner));
        } else if (bonusTotal >= 100 && bonusTotal <= 499) {
            Picasso.get().load(R.drawable.medal_bronze).into(ivPartnerRankImg);
            tvPartnerRankTitle.setText(getString(R.string.bronze_partner));
        } else if (bonusTotal >= 500 && bonusTotal <= 999) {
            Picasso.get().load(R.drawable.medal_silver).into(ivPartnerRankImg);
            tvPartnerRankTitle.setText(getString(R.string.silver_partner));
        } else if (bonusTotal >= 1000) {
            Picasso.get().load(R.drawable.medal_gold).into(ivPartnerRankImg);
            tvPartnerRankTitle.setText(getString(R.string.golden_partner));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper was created in onCreate, so it exists here.
        audioHelper.resume();

        // Tags and sections are downloaded only while the cached lists are empty and a connection
        // exists; the callbacks below fill them.
        if (App.getInstance().getSearchTags().isEmpty() && App.getInstance().isOnline()) {
            downloadTagsForSearch();
        }

        if (App.getInstance().getSearchSections().isEmpty() && App.getInstance().isOnline()) {
            downloadSectionsForSearch();
        }

        IntentFilter intentFilter = new IntentFilter("com.lordera.tv.firebase.NEW_PUSH_INCOMED");
        // Paired with unregisterReceiver in onPause; registering twice without that pairing would
        // fail.
        registerReceiver(newPushReceiver, intentFilter);

        if (App.getInstance().getUserProfile() != null) {
            // Dismisses the registration or update prompt once someone is signed in.
            if (registrationDialog != null) {
                registrationDialog.dismiss();
            }
            showUserDataInTitle();
        } else {
            clearUserDataInTitle();
        }

        DataSource dataSource = new DataSource(getApplicationContext());
        // Reloads the counters from the database to catch pushes that arrived while the receiver
        // was unregistered.
        allNotifications = dataSource.getAllNotifications();
        resetNotifications();
        // onCreate cleared its own intent, so this branch runs only for intents kept by
        // onNewIntent. Unlike onCreate, the feed default is shown here too.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().get("class") != null){
            BackHandledFragment currentFragment = new FeedFragment();
            Bundle data = (Bundle) getIntent().getExtras().get("class");
            if (data.getSerializable("class") == SettingsFragment.class) {
                currentFragment = new SettingsFragment();
            } else if (data.getSerializable("class") == CollegeFragment.class) {
                currentFragment = new CollegeFragment();
            } else if (data.getSerializable("class") == TVGuideFragment.class) {
                currentFragment = new TVGuideFragment();
            } else if (data.getSerializable("class") == TvShowsGroupFragment.class) {
                currentFragment = new TvShowsGroupFragment();
            } else if (data.getSerializable("class") == ArchiveVideosFragment.class &&
                    data.getInt("VIDEO_GROUP_ID_KEY") != 0) {
                currentFragment = new ArchiveVideosFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("VIDEO_GROUP_ID_KEY", data.getInt("VIDEO_GROUP_ID_KEY"));
                currentFragment.setArguments(bundle);
            } else if (data.getSerializable("class") == ArchiveGroupsFragment.class) {
                currentFragment = new ArchiveGroupsFragment();
            } else if (data.getSerializable("class") == PartnershipFragment.class) {
                currentFragment = new PartnershipFragment();
            } else if (data.getSerializable("class") == BibleFragment.class) {
                currentFragment = new BibleFragment();
                navigationView.setCheckedItem(R.id.read_bible);
            } else if (data.getSerializable("class") == TVShowsVideoFragment.class
                    && data.getInt("VIDEO_GROUP_ID_KEY") != 0) {
                currentFragment = new TVShowsVideoFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("VIDEO_GROUP_ID_KEY", data.getInt("VIDEO_GROUP_ID_KEY"));
                currentFragment.setArguments(bundle);
            } else if (data.getSerializable("class") == NewsDetailFragment.class) {
                currentFragment = NewsDetailFragment.getInstance(data.getString("newsUrl"));
                int windowId = PushWindowsConstants.INSTANCE.getWindowId(NewsDetailFragment.class);
                // Same decrement as in onCreate, reusing the DataSource opened above.
                int countOfNotificationsForCurrentWin = dataSource.getAmountOfNotificationsForWindow(windowId);
                countOfNotificationsForCurrentWin -= 1;
                if (countOfNotificationsForCurrentWin <= 0) {
                    removeNotification(NewsDetailFragment.class);
                } else {
                    dataSource.insertAmountOfNotificationsForWindow(windowId, countOfNotificationsForCurrentWin);
                    Class clazz = PushWindowsConstants.INSTANCE.getWindowClass(windowId, 0);
                    int notificationId = menuItems.get(clazz);
                    View actionView = navigationView.getMenu().findItem(notificationId).getActionView();
                    TextView notificationTextView = (TextView) actionView.findViewById(R.id.notification);
                    notificationTextView.setText(String.valueOf(countOfNotificationsForCurrentWin));
                    notificationTextView.setVisibility(View.VISIBLE);
                }
            } else if (data.getSerializable("class") == SearchByTagsFragment.class){
                currentFragment = new SearchByTagsFragment();
                navigationView.setCheckedItem(R.id.search_videos);
            }

            // Closes known dialog fragments first so none of them stays above the new screen.
            dismissOpenedDialogFragments();
            showFragment(currentFragment);

            // Clears the intent so the next resume does not navigate again.
            setIntent(null);
        }
    }

    private void dismissOpenedDialogFragments() {
        // Looks up five dialog tags; fragments not found come back null and are skipped. Only
        // dialogs attached to this activity and currently showing are dismissed.
        List<DialogFragment> dialogFragments = new ArrayList<>();
        dialogFragments.add((DialogFragment) getSupportFragmentManager().findFragmentByTag("CHOSE_SUBSCRIPTION_DIALOG_TAG"));
        dialogFragments.add((DialogFragment) getSupportFragmentManager().findFragmentByTag("CHANGE_LANG_DIALOG_TAG"));
        dialogFragments.add((DialogFragment) getSupportFragmentManager().findFragmentByTag("CHANGE_TAGS_DIALOG_TAG"));
        dialogFragments.add((DialogFragment) getSupportFragmentManager().findFragmentByTag("ADD_PARTNER_COMMENT_DIALOG_TAG"));
        dialogFragments.add((DialogFragment) getSupportFragmentManager().findFragmentByTag("CHANGE_COUNTRY_DIALOG_TAG"));
        for (DialogFragment fragment : dialogFragments) {
            if (fragment != null &&
                    fragment.getActivity() == this &&
                    fragment.getDialog().isShowing()) {
                fragment.dismiss();
            }
        }
    }

    /**
     * show clear data in the title field
     */
    private void clearUserDataInTitle() {
        // Undoes everything showUserDataInTitle sets: it hides the info layout and rank, clears
        // the address and puts the placeholder avatar back.
        mDrawerUserInfoLayout.setVisibility(View.GONE);
        signInBtn.setVisibility(View.VISIBLE);
        tvUserName.setText(getString(R.string.profile_registration_btn_title));
        tvUserAddress.setText("");
        ivPartnerRankImg.setVisibility(View.GONE);
        tvPartnerRankTitle.setVisibility(View.GONE);
        civUserProfileImage.setImageResource(R.drawable.user_place_holder);
    }

    /**
     * Show users e-mail instead of user name
     */
    private void showEmailAsUserName(String email) {
        // split("@")[0] keeps the text before the first '@'; without an '@' the whole string is
        // shown.
        tvUserName.setText(email.split("@")[0]); //hide correct domain
    }

    /**
     * Show users full name (fist name + last name)
     */
    private void showUserFullName(String firstName, String lastName) {
        tvUserName.setText(getUserFullName(firstName, lastName));
    }

    /**
     * Generate users full name in one string
     *
     * @param firstName first name
     * @param lastName  second name

     * @return user full name
     */
    private String getUserFullName(String firstName, String lastName) {
        // Joins the non-empty names with one space. For example ("Ann", "") gives "Ann", ("",
        // "Lee") gives "Lee", and both give "Ann Lee"; null counts as empty.
        String rezult = "";
        if (firstName != null && !firstName.isEmpty()) {
            rezult = rezult + firstName;
        }
        if (lastName != null && !lastName.isEmpty()) {
            if (!rezult.isEmpty()) {
                rezult = rezult + " ";
            }
            rezult = rezult + lastName;
        }
        return rezult;
    }

    /**
     * Generate users full address
     *
     * @param country country

     * @return address title
     */
    private String getUserFullAddress(String country, String city) {
        // Same joining rule with ", ". For example ("Spain", "Madrid") gives "Spain, Madrid", and
        // a missing country gives just the city.
        String rezult = "";
        if (country != null && !country.isEmpty()) {
            rezult = rezult + country;
        }
        if (city != null && !city.isEmpty()) {
            if (!rezult.isEmpty()) {
                rezult = rezult + ", ";
            }
            rezult = rezult + city;
        }
        return rezult;
    }

    @Override
    public void onLoginSuccess(UserProfileResponse userProfileResponse) {

        // Stored first, so showUserDataInTitle and registerBoughtSubscription see the new profile.
        App.getInstance().setUserProfile(userProfileResponse.getUserProfile());
        showUserDataInTitle();
        // Refreshes the profile screen only when its menu item is the checked one.
        if (navigationView.getMenu().findItem(R.id.profile).isChecked()) {
            showFragment(new UserProfileFragment());
        }
        // Sends known subscriptions again now that registerBoughtSubscription can use the
        // session-aware client.
        if (isSubscribed && subscription != null) {
            registerBoughtSubscription(subscription);
        }
        if (isUniversitySubscribed && universitySubscription != null) {
            registerBoughtSubscription(universitySubscription);
        }
    }

    @Override
    public void onLoginFailure(List<Integer> errorCodes) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_USER_PROFILE:
                // On any sign-in result the activity restarts in a cleared task, so every screen
                // rebuilds with the signed-in state.
                if (resultCode == RESULT_OK || resultCode == ProfileActivity.RESULT_OK_SIGNED_IN) {
                    showUserDataInTitle();
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onUserLoggedOut() {
        // Clears the bought flag on every cached book and audio book before restarting, so the
        // next account starts with no purchases.
        List<Book> books = OfflineTv.Books.load();
        for (Book book : books) {
            book.setBought(false);
        }
        OfflineTv.Books.save(books);
        List<AudioBook> audioBooks = OfflineTv.Books.loadAudioBooks();
        for (AudioBook book : audioBooks) {
            book.setBought(false);
        }
        OfflineTv.Books.saveAudioBooks(audioBooks);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Uses the fragment tag also as the back-stack entry name; flag 0 pops the entries above that
     * one and keeps it. Returns false when no fragment has that tag.
     */
    private boolean tryToPopFragmentBackStackTo(BackHandledFragment currentFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(currentFragment.getFragmentTag());
        if (fragment == null) {
            return false;
        } else {
            fragmentManager.popBackStackImmediate(currentFragment.getFragmentTag(), 0);
            return true;
        }
    }

    @Override
    public void showBanner() {
        // Does nothing without a banner view or while banners are disabled for this instance.
        if (bottomBanner == null || !shouldShowBanner) {
            return;
        }


        bottomBanner.setVisibility(View.VISIBLE);
        // The fab is pinned above the bottom layout at the right edge with equal margins;
        // hideBanner applies the same parameters, so only the banner view and the flag differ.
        final RelativeLayout.LayoutParams fabLayoutParams = new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.fab_size),
                (int) getResources().getDimension(R.dimen.fab_size));

        fabLayoutParams.addRule(RelativeLayout.ABOVE, R.id.main_activity_bottom_layout);
        fabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        fabLayoutParams.setMargins((int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin));

        if (fab != null) {
            fab.setLayoutParams(fabLayoutParams);
        }

        shouldShowBanner = true;
    }

    @Override
    public void hideBanner() {
        // Resets the fab position before the null check, then disables banners even when no banner
        // view exists.
        RelativeLayout.LayoutParams fabLayoutParams = new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.fab_size),
                (int) getResources().getDimension(R.dimen.fab_size));

        fabLayoutParams.addRule(RelativeLayout.ABOVE, R.id.main_activity_bottom_layout);
        fabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        fabLayoutParams.setMargins((int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin));

        if (fab != null) {
            fab.setLayoutParams(fabLayoutParams);
        }

        shouldShowBanner = false;

        if (bottomBanner == null) {
            return;
        }

        bottomBanner.setVisibility(View.GONE);
    }

    @Override
    public void setNewLocaleAndRefresh(LanguageCode languageCode, Class<?> fragmentClass) {
        // Changes the locale first; the new activity, started below, then loads resources in that
        // locale.
        App.getInstance().changeLocale();

        // The old instance finishes and a new one starts with the same "class" bundle, so onCreate
        // reopens the screen the user was on. activityIsRefreshed makes onDestroy restart
        // PopUpService.
        finish(); // remove old activity
        Intent intent = new Intent(this, MainActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("class", fragmentClass);
        intent.putExtra("class", data);
        activityIsRefreshed = true;
        startActivity(intent);
    }

    @Override
    public View getContainerView() {
        // The same container whose id getContainerID returns.
        return findViewById(R.id.vContainer);
    }

    @Override
    public void onUserDataChanged() {
        showUserDataInTitle();
    }

    @Override
    public void userLogin() {
        Intent intent = new Intent(this, ProfileActivity.class);
        startActivityForResult(intent, REQUEST_CODE_USER_PROFILE);
    }

    @Override
    public void onCheckSubscription(boolean isSubscribed, String error, Purchase subscription) {
        // Called from the billing check; a confirmed purchase is kept and sent to the server.
        showSubTitle();
        this.isSubscribed = isSubscribed;
        if (isSubscribed && subscription != null) {
            this.subscription = subscription;
            registerBoughtSubscription(subscription);
        }
    }

    @Override
    public void onCheckUniversitySubscription(boolean isUniversitySubscribed, String error, Purchase subscription) {
        // Updates the menu text for any result; only a confirmed purchase is kept and sent to the
        // server.
        this.isUniversitySubscribed = isUniversitySubscribed;
        setupUniversityMenuItem();
        if (isUniversitySubscribed && subscription != null){
            this.universitySubscription = subscription;
            registerBoughtSubscription(subscription);
        }
    }

    @Override
    public void onBonusesBought(Purchase purchase) {
        Bundle bundle = new Bundle();
        // Logs a Firebase Analytics event with the bonus cost looked up by SKU.
        bundle.putInt("Стоимость_бонусов", BonusConstants.getBonusCostBySKU(purchase.getSku()));
        App.getInstance().mFirebaseAnalytics.logEvent("Бонусы_покупка_совершена", bundle);
        PartnershipFragment fragment = new PartnershipFragment();
        // A throwaway instance supplies the tag; the partnership screen is refreshed only if it is
        // present and visible.
        PartnershipFragment partnershipFragment = (PartnershipFragment) getSupportFragmentManager().findFragmentByTag(fragment.getFragmentTag());
        if (App.getInstance().getUserProfile() != null) {
            showUserDataInTitle();
        }
        if (partnershipFragment != null && partnershipFragment.isVisible()) {
            partnershipFragment.resetPartnerInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerReceiver in onResume.
        unregisterReceiver(newPushReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending timer must not show a dialog on a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        if (registrationDialog != null) {
            registrationDialog.dismiss();
        }
        LoadingViewMaterial.hide();
        if (isServiceRunning(PopUpService.class)){
            // stopping the service or when user go to home screen and back to app he could see again and again the same advertising
            stopService(new Intent(this, PopUpService.class));

            // when the activity is refreshed, the service is started again for the new activity
            if (activityIsRefreshed){
                startService(new Intent(App.getInstance().getApplicationContext(), PopUpService.class));
            }
        }

        // Clears the static instance, then posts a sticky event. This instance already
        // unregistered in onStop, so the event reaches the next instance, whether it registered
        // earlier or registers later.
        mMainActivity = null;
        EventBus.getDefault().postSticky(new ReassignMainActivityInstance());
        // Resets both billing helpers, so the next instance starts its subscription checks fresh.
        billing.resetSubscriptionInfo();
        universityBilling.resetSubscriptionInfo();
        // The player helper is shared, so it is detached and destroyed here rather than left
        // pointing at this activity.
        audioHelper.removePlayerContainer(null);
        audioHelper.destroy();
        SharedPreferences.Editor editor = prefs.edit();
        // The chosen translations do not outlive this activity.
        editor.remove(getString(R.string.prefs_translations_chosen));
        editor.apply();
    }

    @Override
    public void onPurchaseFinished(Purchase purchase) {
        // Refreshes the shows list, if visible, so newly paid videos appear at once.
        TvShowsGroupFragment fragment = new TvShowsGroupFragment();
        TvShowsGroupFragment tvShowsGroupFragment = (TvShowsGroupFragment) getSupportFragmentManager().findFragmentByTag(fragment.getFragmentTag());
        if (tvShowsGroupFragment != null && tvShowsGroupFragment.isVisible()) {
            tvShowsGroupFragment.refreshListOfVideos();
        }

        registerBoughtSubscription(purchase);
        registerBoughtSubForGoogleAnalytics(purchase);
    }

    @Override
    public void onUniversityPurchaseFinished(Purchase purchase) {
        // Marks the subscription at once, before the server report, then leaves for the university
        // activity.
        isUniversitySubscribed = true;
        setupUniversityMenuItem();
        registerBoughtSubscription(purchase);
        registerClwBoughtSubForGoogleAnalytics(purchase);
        navigateUniversity();
    }

    private void registerBoughtSubForGoogleAnalytics(Purchase mPurchase) {
        // Logs an Answers purchase with the SKU. The Firebase event with the length in months is
        // logged only when the SKU is in the local list.
        Answers.getInstance().logPurchase(new PurchaseEvent().
                putItemName(mPurchase.getSku()).
                putSuccess(true));
        Subscription subscription = subscriptions.getSubscriptionBySKU(mPurchase.getSku());
        if (subscription != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("Длительность_подписки", subscription.getMonth());
            App.getInstance().mFirebaseAnalytics.logEvent("Подписка_совершена", bundle);
        }
    }

    private void registerClwBoughtSubForGoogleAnalytics(Purchase mPurchase) {
        Answers.getInstance().logPurchase(new PurchaseEvent().
                putItemName(mPurchase.getSku()).
                putSuccess(true));
        Subscription subscription = universitySubscriptions.getSubscriptionBySKU(mPurchase.getSku());
        if (subscription != null){
            Bundle bundle = new Bundle();
            bundle.putInt("Длительность_подписки", subscription.getMonth());
            App.getInstance().mFirebaseAnalytics.logEvent("Подписка_совершена", bundle);
        }
    }

    /**
     * Sends a purchase to the server. A null or empty token becomes a null transaction_code. A
     * signed-in user's request goes through the session client, anyone else's through the plain
     * JSON client. The outcome is ignored.
     */
    private void registerBoughtSubscription(Purchase subscription) {
        String transactionCode;
        if (subscription.getToken() == null || subscription.getToken().isEmpty()) {
            transactionCode = null;
        } else {
            transactionCode = subscription.getToken();
        }
        RetrofitService service;
        if (App.getInstance().getUserProfile() != null) {
            service = RetrofitFactory.getInstanceWithSessionId(this).create(RetrofitService.class);
        } else {
            service = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);
        }

        Map<String, String> params = new HashMap<>();
        params.put("transaction_code", transactionCode);
        params.put("sku", subscription.getSku());
        params.put("signature", subscription.getSignature());
        // Double quotes in the receipt JSON become single quotes, so {"a":"b"} is sent as
        // {'a':'b'}.
        params.put("receipt", subscription.getOriginalJson().replaceAll("\"", "'"));

        service.sendSubscriptionInfo(params).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Both values are read and discarded; the response has no effect.
                response.code();
                response.isSuccessful();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });

    }

    /**
     * Receiver for income notifications
     */
    private class IncomePushBroadcastReceiver extends BroadcastReceiver {
        /**
         * Updates one badge from the NotificationsInfo extra when its window maps to a drawer
         * item, then reloads allNotifications in every case so removeNotification sees the new
         * rows.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            TextView notificationCount;
            NotificationsInfo notification = null;
            if (intent != null && intent.getExtras() != null && intent.getExtras().getSerializable(NOTIFICATION_INFO) != null) {
                notification = (NotificationsInfo) intent.getExtras().getSerializable(NOTIFICATION_INFO);
            }
            if (notification != null && menuItems.containsKey(PushWindowsConstants.INSTANCE.getWindowClass(notification.getWindowId(), 0))) {
                Class clazz = PushWindowsConstants.INSTANCE.getWindowClass(notification.getWindowId(), 0);
                int notificationId = menuItems.get(clazz);
                View actionView = navigationView.getMenu().findItem(notificationId).getActionView();
                notificationCount = (TextView) actionView.findViewById(R.id.notification);
                notificationCount.setText(String.valueOf(notification.getAmount()));
                notificationCount.setVisibility(View.VISIBLE);
            }
            DataSource dataSource = new DataSource(getApplicationContext());
            allNotifications = dataSource.getAllNotifications();
        }
    }

    @Override
    public void removeNotification(Class fragmentClass) {
        int windowId = PushWindowsConstants.INSTANCE.getWindowId(fragmentClass);
        // A negative window id means the class has no push window.
        if (windowId < 0) {
            return;
        }
        TextView notificationCount;
        boolean isNew = false;
        // The database is touched only when the cached list holds a notification for this window.
        for (NotificationsInfo notificationsInfo : allNotifications) {
            if (notificationsInfo.getWindowId() == windowId) {
                isNew = true;
                break;
            }
        }
        if (isNew) {
            DataSource dataSource = new DataSource(getApplicationContext());
            // Deletes every stored notification for the window, clears the badge if the class has
            // one, then reloads the cache.
            dataSource.deleteNotifications(windowId);
            if (menuItems.containsKey(fragmentClass)) {
            int notificationId = menuItems.get(fragmentClass);
            View actionView = navigationView.getMenu().findItem(notificationId).getActionView();
            notificationCount = (TextView) actionView.findViewById(R.id.notification);
            notificationCount.setText("");
            notificationCount.setVisibility(View.GONE);
            }
            allNotifications = dataSource.getAllNotifications();
        }
    }

    @Override
    public void showPreviousFragment(Class currentFragment) {
        // Only the news detail screen has a special return: it pops and shows the feed; other
        // classes are ignored.
        if (currentFragment == NewsDetailFragment.class) {
            getSupportFragmentManager().popBackStack();
            showFragment(new FeedFragment());
        }
    }

    @Override
    public void onBackPressed() {
        // Decision order: a single back-stack entry that is not the feed goes to the feed; the
        // feed clears its tag filter before leaving the activity; detail and player screens pop,
        // after a check for an unsaved comment; the college and Bible screens handle back
        // themselves; anything else uses the default. Because the single-entry test comes first, a
        // lone detail screen goes to the feed.
        Fragment currentFragment = getSelectedFragment();
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() == 1 && !(currentFragment instanceof FeedFragment)) {
            fragmentManager.popBackStack();
            showFragment(new FeedFragment());
        } else if (
                fragmentManager.getBackStackEntryCount() == 1 &&
                        currentFragment instanceof FeedFragment) {
            FeedFragment feedFragment = (FeedFragment) currentFragment;
            if (!feedFragment.isTagListEmpty()) {
                feedFragment.clearFeedTags();
            } else {
                super.onBackPressed();
            }
        } else if (currentFragment instanceof NewsDetailFragment || currentFragment instanceof YouTubeFragment
                || currentFragment instanceof TVFragment) {
            CommentsFragment commentsFragment = null;
            // Stops at the first child CommentsFragment.
            for (int i = 0, size = currentFragment.getChildFragmentManager().getFragments().size(); i < size; i++) {
                Fragment fragment = currentFragment.getChildFragmentManager().getFragments().get(i);
                if (fragment != null && fragment instanceof CommentsFragment) {
                    commentsFragment = (CommentsFragment) fragment;
                    break;
                }
            }
            // The confirm dialog appears only for edited, non-empty comment text; the dialog then
            // pops the screen.
            if (commentsFragment != null && commentsFragment.mTextHasChanged && commentsFragment.newComment.getText().toString().length() != 0) {
                showUnsavedDialog(currentFragment, fragmentManager);
                return;
            }
            // Video screens may have turned the activity to landscape, so portrait is requested
            // before leaving them.
            if (currentFragment instanceof YouTubeFragment) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (currentFragment instanceof TVFragment) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            fragmentManager.popBackStack();
        } else if (currentFragment instanceof TVShowsVideoFragment) {
                fragmentManager.popBackStack();
        } else if (currentFragment instanceof CollegeFragment) {
            CollegeFragment collegeFragment = (CollegeFragment) currentFragment;
            // The college screen returns true when it handled back itself; otherwise the
            // activity's default runs.
            if (!collegeFragment.onBackPressed()) {
                super.onBackPressed();
            }
        } else if (currentFragment instanceof BibleFragment){
            ((BibleFragment)currentFragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Yes restores portrait and pops the screen: for YouTube only when currently landscape, for TV
     * unconditionally. Cancel keeps the text.
     */
    public void showUnsavedDialog(Fragment currentFragment, FragmentManager fragmentManager) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setMessage(R.string.comment_is_not_saved)
                .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (currentFragment instanceof YouTubeFragment) {
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }
                        if (currentFragment instanceof TVFragment) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        fragmentManager.popBackStack();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // User clicked No button
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public void downloadTagsForSearch() {
        // A new helper each time; results arrive through onTagsReceived and onTagsFailed.
        new SearchByTagsHelper().downloadTagsForSearch(this);
    }

    public void downloadSectionsForSearch() {
        new SearchByTagsHelper().downloadSectionsForSearch(this);
    }

    @Override
    public void onTagsReceived(TagsResponse response) {
        // Replaces, rather than appends, the app-wide tag list.
        App.getInstance().clearSearchTags();
        for (TagItem tag : response.getTags()) {
            // Every "&quot;" in a title is replaced by a double quote before the tag is stored.
            if (tag.getTitle().indexOf("&quot;") != -1) {
                tag.setTitle(tag.getTitle().replaceAll("&quot;", "\""));
            }

            App.getInstance().addSearchTag(tag);
        }
    }

    @Override
    public void onTagsFailed() {

    }

    @Override
    public void onSectionsReceived(SectionsResponse response) {
        App.getInstance().clearSearchSections();
        for (SectionItem section : response.getSections()) {
            // Sections get the same quote replacement as tags.
            if (section.getTitle().indexOf("&quot;") != -1) {
                section.setTitle(section.getTitle().replaceAll("&quot;", "\""));
            }

            App.getInstance().addSearchSection(section);
        }
    }

    @Override
    public void onSectionsFailed() {

    }

    //show dialog and close the banner for certain time:

    private void closeBannerDialog() {
        // Choice 0 stores closing type 1 with the current time, so loadBannerFromOffline keeps the
        // banner hidden for 24 hours. Choice 1 hides it only for this activity and stores nothing.
        // Choice 2 stores type 2 with currentBannerId, so only that ad stays hidden. commit writes
        // synchronously.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setTitle(R.string.close_banner_dialog_messege_title)
                .setItems(R.array.close_banner_for, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = prefs.edit();
                        switch (which) {
                            case 0: {
                                editor.putInt(getString(R.string.pref_banner_closed_type), 1);
                                Time today = new Time();
                                today.setToNow();
                                editor.putLong(getString(R.string.pref_banner_closed_date), today.toMillis(false));
                                editor.commit();
                                shouldShowBanner = false;
                                hideBanner();
                                break;
                            }
                            case 1: {
                                shouldShowBanner = false;
                                hideBanner();
                                break;
                            }

                            //close the banner, for special banner id:
                            case 2: {
                                editor.putInt(getString(R.string.pref_banner_closed_type), 2);
                                editor.putInt(getString(R.string.pref_banner_closed_id), currentBannerId);
                                editor.commit();
                                shouldShowBanner = false;
                                hideBanner();
                                break;
                            }
                        }
                    }
                })

                .setNegativeButton(R.string.close_banner_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onPlayerEvent(int index, MusicEvent event, Bundle data, int type) {
        // Start shows the pause icon, clears the closed flag, names the track and shows the bar.
        // Pause and stop show the play icon and hide the bar only after the close button or the
        // clw switch set the flag. Progress keeps the bar shown. An error shows a toast.
        switch (event) {
            case EVENT_STARTED:
                currentPlayerDrawable = AppCompatResources.getDrawable(this, R.drawable.svg_player_pause);
                btnPlayPause.setImageDrawable(currentPlayerDrawable);
                App.isClosedButtonPressed = false;
                BaseMusicItem item = audioHelper.getMusicItem(index);
                songName.setText(item.getName());
                changeVisibilityPlayerController(true);
                LoadingViewMaterial.hide();
                break;
            case EVENT_STOPPED:
            case EVENT_PAUSED:
                currentPlayerDrawable = AppCompatResources.getDrawable(this, R.drawable.svg_player_play);
                btnPlayPause.setImageDrawable(currentPlayerDrawable);
                if (App.isClosedButtonPressed) {
                    changeVisibilityPlayerController(false);
                } else {
                    changeVisibilityPlayerController(true);
                }
                break;
            case EVENT_PROGRESS:
                changeVisibilityPlayerController(true);
                break;
            case EVENT_ERROR:
                LoadingViewMaterial.hide();
                Toast.makeText(App.getInstance(), R.string.title_college_translation_error, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onOpenPrimaryPlayerView(boolean state) {
        changeVisibilityPlayerController(state);
    }

    private void changeVisibilityPlayerController(boolean visibility) {
        // On a full player screen both the bar and the fab are hidden whatever the flag says;
        // elsewhere the fab is shown and the bar follows the flag.
        if (getSelectedFragment() instanceof PlayerScreenView) {
            playerContainer.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
        } else {
            playerContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
            fab.setVisibility(View.VISIBLE);
        }
    }

    public void showBuyBookDialog(String sku, int messageId, int bookId) {
        // Not cancelable, so the user must pick buy now or later.
        new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setMessage(messageId).setPositiveButton(R.string.books_buy_now,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buyBook(sku, bookId);
                    }
                }
        ).setNegativeButton(R.string.books_buy_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).create().show();

    }

    public void buyBook(String sku, int bookId) {
        // Requires a connection and a signed-in user. It remembers the book id for onBookBought,
        // starts the billing flow, then looks up the name, first in books by id and purchase name,
        // then in audio books by id and SKU. The analytics event gets "" when neither matches.
        if (App.getInstance().isOnline()) {
            if (App.getInstance().getUserProfile() != null) {
                currentBookIdForPurchase = bookId;
                billing.buyBook(sku);

                String bookName = "";
                List<Book> books = OfflineTv.Books.load();
                for (Book book : books) {
                    if (book.getId() == bookId && book.getPurchaseName().equals(sku)) {
                        bookName = book.getName();
                        break;
                    }
                }
                if (bookName != null && bookName.isEmpty()) {
                    List<AudioBook> audioBooks = OfflineTv.Books.loadAudioBooks();
                    for (AudioBook book : audioBooks) {
                        if (book.getId() == currentBookIdForPurchase && book.getSku().equals(sku)) {
                            bookName = book.getTitle();
                            break;
                        }
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putString("Название_книги", bookName);
                App.getInstance().mFirebaseAnalytics.logEvent("Покупка_книги_оформление", bundle);
            } else {
                Toast.makeText(this, R.string.books_need_profile_for_buying, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBookBought(final Purchase purchase) {
        // Without a user or a connection the purchase is stored as unconsumed for
        // updateBookPurchases to send later.
        if (App.getInstance().getUserProfile() == null || !App.getInstance().isOnline()) {
            saveToOfflineUnconsumedBook(purchase);
            Toast.makeText(getApplicationContext(), R.string.books_reestablish_later, Toast.LENGTH_SHORT).show();
            return;
        }

        LoadingViewMaterial.show(this);

        String bookName = "";
        List<Book> books = OfflineTv.Books.load();
        for (Book book : books) {
            // Uses the id remembered by buyBook, so a second purchase started before this callback
            // would replace it.
            if (book.getId() == currentBookIdForPurchase && book.getPurchaseName().equals(purchase.getSku())) {
                bookName = book.getName();
                break;
            }
        }
        if (bookName != null && bookName.isEmpty()) {
            List<AudioBook> audioBooks = OfflineTv.Books.loadAudioBooks();
            for (AudioBook book : audioBooks) {
                if (book.getId() == currentBookIdForPurchase && book.getSku().equals(purchase.getSku())) {
                    bookName = book.getTitle();
                    break;
                }
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("Название_книги", bookName);
        App.getInstance().mFirebaseAnalytics.logEvent("Покупка_книги_совершена", bundle);

        RetrofitService service = RetrofitFactory.getInstanceWithSessionId(getApplicationContext()).create(RetrofitService.class);
        Map<String, String> params = new HashMap<>();
        params.put("item_id", Integer.toString(currentBookIdForPurchase));
        // The book report carries the item id and the platform id besides the same purchase fields
        // as a subscription.
        params.put("transaction_code", purchase.getToken());
        params.put("device_platform_id", "1");
        params.put("sku", purchase.getSku());
        params.put("signature", purchase.getSignature());
        params.put("receipt", purchase.getOriginalJson().replaceAll("\"", "'"));

        service.sendBook(params).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // A failing consume is ignored, so the local bought state is still updated.
                    try {
                        // consume the purchase at Google
                        billing.getHelper().consume(purchase);
                    } catch (Exception ex) {

                    }

                    List<Book> books = OfflineTv.Books.load();
                    for (Book book : books) {
                        if (book.getId() == currentBookIdForPurchase && book.getPurchaseName().equals(purchase.getSku())) {
                            book.setBought(true);
                            if (book.getTranslationList() != null) {
                                for (Translation translation : book.getTranslationList()) {
                                    // Every preview of a bought book not marked REMOTE is switched
                                    // to REMOTE and its local file deleted.
                                    if (translation.getStoreStatusPreview() != StoreStatus.REMOTE) {
                                        translation.setStoreStatusPreview(StoreStatus.REMOTE);
                                        if (translation.getPreviewBookUri() != null) {
                                            new File(translation.getPreviewBookUri()).delete();
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                    OfflineTv.Books.save(books);

                    List<AudioBook> audioBooks = OfflineTv.Books.loadAudioBooks();
                    for (AudioBook book : audioBooks) {
                        if (book.getId() == currentBookIdForPurchase &&
                                book.getSku().equals(purchase.getSku())) {
                            book.setBought(true);
                            break;
                        }
                    }
                    OfflineTv.Books.saveAudioBooks(audioBooks);

                    LoadingViewMaterial.hide();
                    // Both broadcasts go out through the application context, so any registered
                    // screen can refresh; a send failure is only printed.
                    Intent intent = new Intent(BROADCAST_BOOK_IS_BOUGHT);
                    Intent intent2 = new Intent(BROADCAST_BOOK_IS_BOUGHT_READER);
                    try {
                        App.getInstance().sendBroadcast(intent);
                        App.getInstance().sendBroadcast(intent2);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Toast.makeText(getApplicationContext(), R.string.books_bought_success, Toast.LENGTH_SHORT).show();
                } else {
                    // A rejected report is also stored as unconsumed for a later retry.
                    Toast.makeText(getApplicationContext(), R.string.books_reestablish_later, Toast.LENGTH_SHORT).show();
                    saveToOfflineUnconsumedBook(purchase);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.books_reestablish_later, Toast.LENGTH_SHORT).show();
                saveToOfflineUnconsumedBook(purchase);
            }
        });

    }

    private void saveToOfflineUnconsumedBook(Purchase purchase) {
        // Hides the loader shown by onBookBought. The entry is appended with the current email, or
        // null when no one is signed in, and with currentBookIdForPurchase.
        LoadingViewMaterial.hide();
        ArrayList<UnconsumedBook> unconsumedBooks = OfflineTv.Books.loadAllUnconsumed();
        UserProfile profile = App.getInstance().getUserProfile();
        unconsumedBooks.add(new UnconsumedBook(purchase, profile != null ? profile.getEmail() : null, currentBookIdForPurchase));
        OfflineTv.Books.saveAllUnconsumed(unconsumedBooks);
    }

    public void updateBookPurchases() {
        // Needs a signed-in profile, because getEmail is called on it directly. Only entries for
        // that email are loaded.
        final ArrayList<UnconsumedBook> unconsumedBooks = OfflineTv.Books.loadUnconsumed(App.getInstance().getUserProfile().getEmail());

        if (unconsumedBooks.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.books_reestablished_list_is_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        LoadingViewMaterial.show(this);
        RetrofitService service = RetrofitFactory.getInstanceWithSessionId(getApplicationContext()).create(RetrofitService.class);

        // Each entry is sent independently, with the connection checked per entry. An offline
        // entry only gets a toast.
        int size = unconsumedBooks.size();
        for (int i = 0; i < size; i++) {
            if (App.getInstance().isOnline()) {
                final UnconsumedBook unconsumedBook = unconsumedBooks.get(i);
                final Purchase purchase = unconsumedBook.getPurchase();
                Map<String, String> params = new HashMap<>();
                params.put("item_id", Integer.toString(unconsumedBook.getBookId()));
                params.put("transaction_code", purchase.getToken());
                params.put("device_platform_id", "1");
                params.put("sku", purchase.getSku());
                params.put("signature", purchase.getSignature());
                params.put("receipt", purchase.getOriginalJson().replaceAll("\"", "'"));
                // The final notify is tied to the entry with the highest index (finalI + 1 >=
                // size), whenever its response arrives, not to the last response received.
                final int finalI = i;
                service.sendBook(params).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            try {
                                // consume the purchase at Google
                                billing.getHelper().consume(purchase);
                            } catch (Exception ex) {

                            }
                            List<Book> books = OfflineTv.Books.load();
                            for (Book book : books) {
                                if (book.getId() == unconsumedBook.getBookId() &&
                                        book.getPurchaseName().equals(unconsumedBook.getPurchase().getSku())) {
                                    book.setBought(true);
                                    if (book.getTranslationList() != null) {
                                        for (Translation translation : book.getTranslationList()) {
                                            if (translation.getStoreStatusPreview() != StoreStatus.REMOTE) {
                                                translation.setStoreStatusPreview(StoreStatus.REMOTE);
                                                if (translation.getPreviewBookUri() != null) {
                                                    new File(translation.getPreviewBookUri()).delete();
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                            OfflineTv.Books.save(books);

                            List<AudioBook> audioBooks = OfflineTv.Books.loadAudioBooks();
                            for (AudioBook book : audioBooks) {
                                if (book.getId() == unconsumedBook.getBookId() &&
                                        book.getSku().equals(unconsumedBook.getPurchase().getSku())) {
                                    book.setBought(true);
                                    break;
                                }
                            }
                            OfflineTv.Books.saveAudioBooks(audioBooks);

                            // Only after the server accepts the book is the entry passed to
                            // onBookConsumed; failed entries stay stored for the next retry.
                            OfflineTv.Books.onBookConsumed(unconsumedBook);
                            Toast.makeText(getApplicationContext(), R.string.books_are_reestablished, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.books_reestablish_later, Toast.LENGTH_SHORT).show();
                        }
                        if (finalI + 1 >= size) {
                            notifyBookPurchasesWasConsumed();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), R.string.books_reestablish_later, Toast.LENGTH_SHORT).show();
                        if (finalI + 1 >= size) {
                            notifyBookPurchasesWasConsumed();
                        }
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                if (i + 1 >= size) {
                    notifyBookPurchasesWasConsumed();
                }
            }
        }
    }

    /**
     * Hides the loader and sends two application-wide broadcasts so purchase lists and the user's
     * book screens refresh; a send failure is only printed.
     */
    private void notifyBookPurchasesWasConsumed() {
        LoadingViewMaterial.hide();
        Intent intent = new Intent("com.urii.tv.updatepurchases");
        Intent intent2 = new Intent("com.urii.tv.updatemybook");
        try {
            App.getInstance().sendBroadcast(intent);
            App.getInstance().sendBroadcast(intent2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected int getContainerID() {
        // The container fragments are placed into, the same view getContainerView returns.
        return R.id.vContainer;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with register in onStart; sticky events posted while stopped are delivered on the
        // next register.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Sticky and delivered on the main thread, so the Handler below uses the main looper. After
     * 500 ms it pauses the current track if the service is bound, sets the audio type and plays
     * the URL with its name. The sticky copy is removed at once so a later register does not
     * replay it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final AudioPlayerMessage message) {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (audioHelper.getMusicServiceConnection().service != null) {
                    audioHelper.getMusicServiceConnection().service.pauseSong();
                }
                audioHelper.setCurrentAudioType(message.getType());
                audioHelper.playVideoUrl(message.getUrl(), null, 0, message.getName());
            }
        }, 500);
        EventBus.getDefault().removeStickyEvent(message);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ReassignMainActivityInstance instance) {
        // Reclaims the static instance that the previous activity cleared, and removes the sticky
        // event so later registrations do not see it again.
        mMainActivity = this;
        EventBus.getDefault().removeStickyEvent(instance);
    }
}
