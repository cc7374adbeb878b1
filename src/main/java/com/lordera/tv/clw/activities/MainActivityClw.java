/*
 * Hosts a shell screen with a side drawer, a bottom bar and one fragment container, plus a
 * floating sheet with three add shortcuts and a small audio player bar driven by the music service
 * of BaseAudioPlayerActivity. onCreate binds the views, asks the server for motivation images
 * newer than the newest stored one, and sends any launch extras to handleNotification, which
 * onNewIntent also calls. Each navigation helper closes the sheet, shows or hides the fab, shows a
 * fragment and keeps the bottom-bar colours in step with the drawer's checked item; onBackPressed
 * does the same sync after each pop. onStop stores a timestamp that onResume compares to decide on
 * a pop-up. Sticky PlayVideoUrlData events are received only between onStart and onStop, and they
 * start playback through playVideoUrl.
 */
package com.lordera.tv.clw.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.billing.Purchase;
import com.lordera.tv.clw.AppPref;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.db.DataSource;
import com.lordera.tv.clw.fragments.AddNeedFragment;
import com.lordera.tv.clw.fragments.AddThankFragment;
import com.lordera.tv.clw.fragments.AllNeedsFragment;
import com.lordera.tv.clw.fragments.AllThanksFragment;
import com.lordera.tv.clw.fragments.AudioBookChaptersFragment;
import com.lordera.tv.clw.fragments.BaseDetailedContentFragment;
import com.lordera.tv.clw.fragments.BookReaderPDFFragment;
import com.lordera.tv.clw.fragments.DetailedTextLessonFragment;
import com.lordera.tv.clw.fragments.FavouriteTextLessonsFragment;
import com.lordera.tv.clw.fragments.FavouriteVideoLessonsFragment;
import com.lordera.tv.clw.fragments.MainFragment;
import com.lordera.tv.clw.fragments.MotivationFragment;
import com.lordera.tv.clw.fragments.MotivationPhrasesFragment;
import com.lordera.tv.clw.fragments.MusicFragment;
import com.lordera.tv.clw.fragments.NeedsFragment;
import com.lordera.tv.clw.fragments.PasswordChangeFragment;
import com.lordera.tv.clw.fragments.ProfileEditorFragment;
import com.lordera.tv.clw.fragments.ProfileFragment;
import com.lordera.tv.clw.fragments.PublicationFragment;
import com.lordera.tv.clw.fragments.SettingsFragment;
import com.lordera.tv.clw.fragments.TextLessonsFragment;
import com.lordera.tv.clw.fragments.ThanksFragment;
import com.lordera.tv.clw.fragments.lessons.VideosTabFragment;
import com.lordera.tv.clw.fragments.media.ArchiveVideoGroupsFragment;
import com.lordera.tv.clw.model.Image;
import com.lordera.tv.clw.model.ImagesResponse;
import com.lordera.tv.clw.model.audiobooks.BookMark;
import com.lordera.tv.clw.model.auth.User;
import com.lordera.tv.clw.model.books.Book;
import com.lordera.tv.clw.model.books.Content;
import com.lordera.tv.clw.model.media.ViewedVideo;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.services.ClwMusicConnection;
import com.lordera.tv.clw.utils.BookPreferencesHelper;
import com.lordera.tv.clw.utils.Constants;
import com.lordera.tv.clw.utils.DataCheck;
import com.lordera.tv.university.utils.ExceptionHandler;
import com.lordera.tv.clw.utils.MotivationAlarmManager;
import com.lordera.tv.clw.utils.PicassoSingleton;
import com.lordera.tv.university.utils.PlayVideoUrlData;
import com.lordera.tv.clw.views.CustomTypeFace;
import com.lordera.tv.clw.views.MyFloatingActionButton;
import com.welrivia.player.common.AudioPlayerConstants;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.GroupItem;
import com.welrivia.player.models.MusicEvent;
import com.welrivia.player.models.PlayerState;
import com.welrivia.player.services.MusicServiceConnection;
import com.welrivia.player.ui.BaseAudioPlayerActivity;
import com.squareup.picasso.Callback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements BaseResponseHandler<ImagesResponse> so it can pass itself to
 * ContentHelper.getMotivationImages in onCreate and receive the result in
 * onResponseReceivedSuccess.
 */
public class MainActivityClw extends BaseAudioPlayerActivity implements ContentHelper.BaseResponseHandler<ImagesResponse> {

    /**
     * Set in onResume and cleared in onDestroy, so getInstance returns null while no instance has
     * been resumed since the last destroy.
     */
    public static MainActivityClw mainActivityClw;

    private static boolean isCloseFragment;
    /**
     * Static, so these values outlive a single activity instance. onEvent sets both, and
     * onClosePlayerButtonClicked clears them. While both are set, each onResume reposts data as a
     * sticky event, which the registered onEvent turns into another delayed playVideoUrl call.
     */
    private static boolean isPlay;
    private static PlayVideoUrlData data;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    CircleImageView civUserProfileImage;
    private DataSource datasource;
    ImageView ivPartnerRankImg;
    TextView tvPartnerRankTitle;
    TextView tvUserName;
    View headerView;
    private SharedPreferences preferences;
    /**
     * Keeps showBackButton from installing a second toolbar navigation listener; it is reset when
     * the hamburger is restored.
     */
    private boolean mToolBarNavigationListenerIsRegistered = false;
    /**
     * Preference key for the wall-clock millis saved in onStop. onDestroy removes it, and onResume
     * treats the default 0 as "no stop recorded".
     */
    public static final String FOCUS_LOST_TIMER = "focus_lost_timer";

    public static MainActivityClw getInstance() {
        return mainActivityClw;
    }

    MaterialSheetFab<MyFloatingActionButton> sheetFab;
    @BindView(R.id.fab) MyFloatingActionButton fab;
    @BindView(R.id.drawer) DrawerLayout drawerLayout;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.bottom_menu_bar) View bottomBar;
    @BindView(R.id.player_container) View playerContainer;
    @BindView(R.id.btn_close) AppCompatImageView btnClose;
    @BindView(R.id.btn_play_pause) AppCompatImageView btnPlayPause;
    @BindView(R.id.text_view_song_name) TextView songName;
    @BindView(R.id.navigation_view) NavigationView navigationView;
    @BindView(R.id.ivMenuMain) ImageView ivMenuMain;
    @BindView(R.id.ivMenuLessons) ImageView ivMenuLessons;
    @BindView(R.id.ivMenuVideoArchive) ImageView ivMenuVideoArchive;
    @BindView(R.id.ivMenuBooks) ImageView ivMenuBooks;
    @BindView(R.id.tvMenuMain) AppCompatTextView tvMenuMain;
    @BindView(R.id.tvMenuLessons) AppCompatTextView tvMenuLessons;
    @BindView(R.id.tvMenuVideoArchive) AppCompatTextView tvMenuVideoArchive;
    @BindView(R.id.tvMenuBooks) AppCompatTextView tvMenuBooks;
    @BindView(R.id.overlay) View overlay;
    @BindView(R.id.fab_sheet) View sheet;
    @BindView(R.id.tvAddNeedTitle) TextView tvAddNeedTitle;
    @BindView(R.id.tvAddPictureTitle) TextView tvAddPictureTitle;
    @BindView(R.id.tvAddThankTitle) TextView tvAddThankTitle;

    private Drawable currentPlayerDrawable;
    private boolean backFromNotification;
    private Handler hamburgerHandler;
    /**
     * Runs the seek retry loop of playVideoUrl; onDestroy drops all of its pending callbacks.
     */
    private final Handler seekHandler = new Handler();
    /**
     * Holds the id and modification time of the stored motivation image that the datasource
     * returns. onResponseReceivedSuccess uses the id to choose between insert and update, and a
     * lastImageDate of 0 means the table is empty.
     */
    private Image mImage;
    private long lastImageDate;
    private String lastPhraseDate;
    private int delayMillisOpenHamburgerMenu = 270; // this delay is used for waiting till hamburger menu closes, and after that we show selected fragment

    public MyFloatingActionButton getFab() {
        return fab;
    }

    public View getBottomBar() {
        return bottomBar;
    }

    public View getPlayerContainer() {
        return playerContainer;
    }

    @OnClick(R.id.btn_play_pause)
    public void onPlayPauseButtonClickEvent(){
        // Clicks are ignored until the service holds a non-empty playlist, so the button does
        // nothing before anything has been queued.
        if (musicServiceConnection.service.getList() != null && !musicServiceConnection.service.getList().isEmpty()) {
            playPauseClick();
        }
    }

    @Override
    public void saveBookMark() {
        // Progress and track progress are both taken from the player's current position; the track
        // index and duration come from the service, so the bookmark matches whatever the service
        // is playing at the moment of the call.
        BookMark bookMark = new BookMark();
        bookMark.setTranslationId(musicServiceConnection.service.getCurrentTranslationId());
        bookMark.setProgress(musicServiceConnection.service.player.getCurrentPosition());
        bookMark.setTrackIndex(musicServiceConnection.service.getSongIndex());
        bookMark.setTrackDuration(musicServiceConnection.service.player.getDuration());
        bookMark.setTrackProgress(musicServiceConnection.service.player.getCurrentPosition());

        Offline.Books.saveBookMark(bookMark);
    }

    @Override
    public void playVideoUrl(String url, GroupItem group, int currentPosition) {

        if (musicServiceConnection != null && musicServiceConnection.service != null) {
            ArrayList list = new ArrayList<>();

            BaseMusicItem baseMusicItem = new BaseMusicItem();
            baseMusicItem.setFile(url);
            if(group!=null){
                baseMusicItem.setName(group.getTitle());
            }
            else{
                baseMusicItem.setName("Музыка из публикации");
            }
            baseMusicItem.setId(0);
            baseMusicItem.setGroupId(0);
            list.add(baseMusicItem);

            musicServiceConnection.service.setSongIndex(0);
            musicServiceConnection.service.setList(list);
            musicServiceConnection.service.setSoundItem(group);
            if (group == null) {
                musicServiceConnection.service.setCurrentScreen(AudioPlayerConstants.MUSIC_FROM_POST);
            }
            else {
                musicServiceConnection.service.setCurrentScreen(AudioPlayerConstants.VIDEO);
            }

            musicServiceConnection.service.setBuyed(true);
            musicServiceConnection.service.playSong();

            // A start offset cannot be applied until the player is running, so a runnable polls
            // every 100 ms. For example, with currentPosition 30000 it waits until the state is
            // PS_STARTED and the player reports playing, then pauses, seeks to 30000 and resumes.
            // It stops without seeking if the state is PS_PAUSED and nothing is playing.
            if (currentPosition != 0) {
                seekHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The reference comparison with this call's list ends the loop once
                        // another playVideoUrl or any other setList call has replaced the
                        // playlist, so a stale seek is never applied to a newer track.
                        if (musicServiceConnection != null && musicServiceConnection.service != null
                                && musicServiceConnection.service.getList() == list) {
                            if (musicServiceConnection.service.getPlayerState() == PlayerState.PS_STARTED || musicServiceConnection.service.getPlayerState() == PlayerState.PS_PAUSED) {
                                if (musicServiceConnection.service.player.isPlaying()) {
                                    musicServiceConnection.service.pauseSong();
                                    musicServiceConnection.service.seekTo(currentPosition);
                                    musicServiceConnection.service.playSong();
                                } else if (musicServiceConnection.service.getPlayerState() != PlayerState.PS_PAUSED) {
                                    seekHandler.postDelayed(this, 100);
                                }
                            } else {
                                seekHandler.postDelayed(this, 100);
                            }
                        }
                    }
                }, 100);
            }
        }
    }

    @Override
    protected boolean isAnotherMediaRunning() {
        // Returns true when any running task has VideoLessonActivity as its top activity.
        // Integer.MAX_VALUE asks for every task the platform will report, with no count limit from
        // this side.
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList =  activityManager.getRunningTasks(Integer.MAX_VALUE);

        for(ActivityManager.RunningTaskInfo task : runningTaskInfoList) {
            if(VideoLessonActivity.class.getCanonicalName().equals(task.topActivity.getClassName())) {
                return true;
            }
        }

        return false;
    }

    @OnClick(R.id.btn_close)
    public void onClosePlayerButtonClicked() {
        // Ignored while the fab sheet is open or the playlist is empty. The closed flag is set
        // before stopSong, so the stop event reaching showPlayerContainer hides the bar instead of
        // re-evaluating its visibility.
        if (!sheetFab.isSheetVisible() && musicServiceConnection.service.getList() != null && !musicServiceConnection.service.getList().isEmpty()) {
            App.isClosedButtonPressed = true;
            musicServiceConnection.service.stopSong();
            // Audio-book position is saved after stopSong, so saveBookMark reads the player state
            // as it is after the stop.
            if (musicServiceConnection.service.getCurrentScreen() == AudioPlayerConstants.AUDIO_BOOKS) {
                saveBookMark();
            }

            // Clearing the static pair stops onResume from replaying the last video URL after the
            // user has closed the player.
            if(isPlay) {
                isPlay = false;
                data = null;
            }
        }
    }

    @OnClick(R.id.text_view_song_name)
    public void openCurrentPlayScreen() {
        // Acts only when the VIDEO screen is current. The bar is hidden and the closed flag set
        // first, so the pause event that follows keeps the bar hidden.
        if (musicServiceConnection.service.getCurrentScreen() == AudioPlayerConstants.VIDEO) {
            playerContainer.setVisibility(View.GONE);
            App.isClosedButtonPressed = true;

            GroupItem item = musicServiceConnection.service.getSoundItem();
            if (item != null) {
                if (musicServiceConnection.service != null) {
                    musicServiceConnection.service.pauseSong();
                }

                // Stores the paused position for the item's id, updating an existing row or
                // inserting a new one. VideoLessonActivity then receives the item and its 480
                // resolution URL.
                ViewedVideo viewedVideo = datasource.getVideo(item.getId());
                int currentPosition = musicServiceConnection.service.getCurrentPosition();
                if (viewedVideo != null) {
                    datasource.updateVideo(viewedVideo, currentPosition);
                } else {
                    datasource.insertVideo(new ViewedVideo(item.getId(), currentPosition));
                }

                Intent videoLessonOpen = new Intent(this, VideoLessonActivity.class);
                videoLessonOpen.putExtra("ITEM", item);
                videoLessonOpen.putExtra("VIDEO_URL", item.getVideoResolution().getr480());
                startActivity(videoLessonOpen);
            }
        }
    }

    /**
     * The three bottom-bar handlers follow one pattern: close the sheet, set the fab, show the
     * fragment, highlight the bar item and check the matching drawer item. Only this one takes its
     * fragment from MainFragment.getInstance(); the other two create a new fragment on every
     * click.
     */
    @OnClick(R.id.ivMenuMain)
    public void showMain() {
        closeMenu();
        fab.show();
        showFragment(MainFragment.getInstance());
        setSelection(ivMenuMain,tvMenuMain);
        navigationView.setCheckedItem(R.id.show_main);
    }

    @OnClick(R.id.ivMenuLessons)
    public void showAllLessons() {
        closeMenu();
        fab.hide();
        showFragment(new TextLessonsFragment());
        setSelection(ivMenuLessons,tvMenuLessons);
        navigationView.setCheckedItem(R.id.show_lessons);
    }

    @OnClick(R.id.ivMenuVideoArchive)
    public void showVideoArchive() {
        closeMenu();
        fab.hide();
        showFragment(new ArchiveVideoGroupsFragment());
        setSelection(ivMenuVideoArchive,tvMenuVideoArchive);
        navigationView.setCheckedItem(R.id.show_video_archive);
    }

    /**
     * Needs, motivation and thanks have no bottom-bar item, so these helpers clear every bar
     * highlight and mark only the drawer item.
     */
    public void showNeeds() {
        closeMenu();
        fab.show();
        showFragment(new NeedsFragment());
        setAllItemsUnchecked();
        navigationView.setCheckedItem(R.id.show_needs);
    }

    public void showMotivation() {
        closeMenu();
        fab.show();
        showFragment(new MotivationFragment());
        setAllItemsUnchecked();
        navigationView.setCheckedItem(R.id.show_motivation);
    }

    public void showThanks() {
        closeMenu();
        fab.show();
        showFragment(new ThanksFragment());
        setAllItemsUnchecked();
        navigationView.setCheckedItem(R.id.show_thanks);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate, so exceptions thrown later in setup on any thread
        // without its own handler reach ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_clw);
        // Every @BindView field is null until this bind call, so all view use in this method must
        // come after it.
        ButterKnife.bind(this);
        hamburgerHandler = new Handler();
        preferences = AppPref.INSTANCE.getInstance();
        datasource = new DataSource(this);
        // The newest stored image's modification time is sent as the lower bound of the request.
        // The answer arrives later in onResponseReceivedSuccess, which also reads mImage.
        mImage = datasource.getIdAndModifiedAtFromMotivationImage();
        lastImageDate  = mImage.getModifiedAt();
        ContentHelper.getInstance().getMotivationImages(this,lastImageDate);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 0, 0);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        applyFontForToolbarTitle();
        // Built only after binding, because the fab, the sheet and the overlay all come from
        // ButterKnife; the two colours are white and colorPrimary.
        sheetFab = new MaterialSheetFab<>(fab, sheet, overlay,
                ContextCompat.getColor(this, android.R.color.white),
                ContextCompat.getColor(this, R.color.colorPrimary));

        setFontStyleToMenu();

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(final MenuItem item) {
                // The item is checked and the drawer starts closing at once, but the switch runs
                // only after delayMillisOpenHamburgerMenu. show_profile is handled inline: it
                // hides the fab, shows a new ProfileFragment and clears the bar highlights. logo
                // leaves for MainActivity, and unknown ids do nothing.
                item.setChecked(true);
                drawerLayout.closeDrawers();
                hamburgerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (item.getItemId()) {
                            case R.id.logo:
                                goToTvActivity();
                                break;

                            case R.id.show_main:
                                showMain();
                                break;

                            case R.id.show_motivation:
                                showMotivation();
                                break;

                            case R.id.show_needs:
                                showNeeds();
                                break;

                            case R.id.show_lessons:
                                showAllLessons();
                                break;

                            case R.id.show_video_archive:
                                showVideoArchive();
                                break;

                            case R.id.show_profile:
                                fab.hide(); // Здесь также не надо показывать
                                showFragment(new ProfileFragment());
                                setAllItemsUnchecked();
                                break;

                            case R.id.show_thanks:
                                showThanks();
                                break;

                            case R.id.show_settings:
                                showSettings();
                                break;

                            default:
                                break;
                        }
                    }
                }, delayMillisOpenHamburgerMenu);

                // Returning true tells NavigationView to display the tapped item as selected.
                return true;
            }
        });
        // showMain runs on a fresh start only. The notification branch below may then replace the main
        // fragment.
        if (savedInstanceState == null) {
            showMain();
        }

        // findHeaderViews must run before the next two calls, because both write to the header
        // views it looks up.
        findHeaderViews();
        setFontToNavigationView();
        setUserStatus();

        // Extras mean the launch came from a notification and are routed there. Otherwise the main
        // fragment shown above is the first entry; after recreation the restored fragments are kept.
        if (getIntent() != null && getIntent().getExtras() != null) {
            handleNotification(getIntent());
        } else if (savedInstanceState == null) {
            setSelection(ivMenuMain, tvMenuMain);
        }

        initMotivationsAlarm();

        DataCheck.INSTANCE.checkView(toolbar, DataCheck.TYPE_TOOLBAR);
        DataCheck.INSTANCE.checkView(navigationView.getHeaderView(0), DataCheck.TYPE_HEADER);
    }

    /**
     * Unlike the other helpers it neither closes the sheet nor checks a drawer item; when it is
     * reached from the drawer, the tapped item was already checked by the listener.
     */
    private void showSettings() {
        fab.hide();
        showFragment(new SettingsFragment());
        setAllItemsUnchecked();
    }

    private void initMotivationsAlarm() {
        final String KEY = "alarm_was_launched";
        // The alarm_was_launched flag is written only after startAlarm, so the alarm is scheduled
        // on the first run and skipped on every later run while the preference survives.
        if( !preferences.getBoolean(KEY,false)) { // because launch alarm only at first start of application
            MotivationAlarmManager motivationAlarmManager = new MotivationAlarmManager(this);
            motivationAlarmManager.startAlarm(Constants.DEFAULT_HOUR, Constants.DEFAULT_MINUTE); // here default time is 9 am
            preferences.edit().putBoolean(KEY,true).apply();
        }
    }

    private void showMotivationPhrases(MotivationPhrasesFragment fragment) {
        closeMenu();
        fab.hide();
        showFragment(fragment);
        setAllItemsUnchecked();
        navigationView.setCheckedItem(R.id.show_motivation);
    }

    private void handleNotification(Intent intent) {

        // Extras are tested in a fixed order and only the first matching key is handled. Most
        // branches set backFromNotification, so the next Back returns to MainFragment.
        // TEXT_FEED_ID and NEED_FEED_ID must be Integer extras, because of the casts. OPEN_MUSIC,
        // OPEN_AUDIO_BOOKS and OPEN_TICKET match but open nothing; they still reach the badge
        // reset below.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        if (intent.getExtras().get("TEXT_FEED_ID") != null) {
            backFromNotification = true;
            replaceSameFragment(DetailedTextLessonFragment.newInstance((Integer)intent.getExtras().get("TEXT_FEED_ID")));
            setSelection(ivMenuLessons,tvMenuLessons);
            navigationView.setCheckedItem(R.id.show_lessons);
        } else if (intent.getExtras().get("VIDEO_FEED_ID") != null) {
            int id = (int) intent.getExtras().get("VIDEO_FEED_ID");
            Intent videoLessonOpen = new Intent(this, VideoLessonActivity.class);
            videoLessonOpen.putExtra("VIDEO_FEED_ID", id);
            startActivity(videoLessonOpen);
            pauseSong();
        } else if (intent.getExtras().get("NEED_FEED_ID") != null) {
            backFromNotification = true;
            replaceSameFragment(BaseDetailedContentFragment.newInstance((Integer)intent.getExtras().get("NEED_FEED_ID")));
            setAllItemsUnchecked();
        } else if (intent.getExtras().get("OPEN_PROFILE") != null) {
            backFromNotification = true;
            showFragment(new ProfileFragment());
            setAllItemsUnchecked();
            navigationView.setCheckedItem(R.id.show_profile);
        } else if (intent.getExtras().get("OPEN_MAIN") != null) {
            showMain();
        } else if (intent.getExtras().get("OPEN_MUSIC") != null
                || intent.getExtras().get("OPEN_AUDIO_BOOKS") != null
                || intent.getExtras().get("OPEN_TICKET") != null) {

        } else if (intent.getExtras().get("open_phrases") != null) {
            backFromNotification = true;
            final String KEY = "open_phrases";
            // getInt returns 0 when the value is missing or not an int, which selects the default
            // phrases fragment. For example, open_phrases = 7 opens
            // MotivationPhrasesFragment.newInstance(7, false).
            int id = intent.getExtras().getInt(KEY);
            if (id != 0) {
                showMotivationPhrases(MotivationPhrasesFragment.newInstance(id, false));
            } else {
                showMotivationPhrases(new MotivationPhrasesFragment());
            }
        } else if (intent.getExtras().get("open_settings") != null) {
            backFromNotification = true;
            showSettings();
        }
        else if (intent.getExtras().get("class") != null) {
            backFromNotification = true;
            final String CLASS = "class";
            Bundle bundle = (Bundle) intent.getExtras().get(CLASS);
            // The nested Bundle stores a Class under the same "class" key and is compared by
            // reference. Both matching branches return early, which skips the badge reset and
            // leaves the intent in place.
            if (bundle.getSerializable(CLASS) == VideosTabFragment.class) {
                showAllLessons();
                return;
            } else if (bundle.getSerializable(CLASS) == ArchiveVideoGroupsFragment.class) {
                showVideoArchive();
                return;
            }
        }
        // Clears the app's notification counter and the launcher badge, then sets the intent to
        // null so the extras handled here are not read again from getIntent.
        App.notificationCounter = 0;
        ShortcutBadger.removeCount(this);
        setIntent(null);
    }

    private void findHeaderViews() { // finds navigation view header views, which display profile img/name/partner status
        headerView = navigationView.getHeaderView(0);
        civUserProfileImage = headerView.findViewById(R.id.civUserProfileImage);
        ivPartnerRankImg = headerView.findViewById(R.id.ivPartnerRankImg);
        tvPartnerRankTitle = headerView.findViewById(R.id.tvPartnerRankTitle);
        tvUserName = headerView.findViewById(R.id.tvUserName);
    }

    private void setFontStyleToMenu() {
        // Applies the app's regular font to the three shortcut labels inside the fab sheet.
        tvAddNeedTitle.setTypeface(App.getInstance().fontHelveticaRegular);
        tvAddPictureTitle.setTypeface(App.getInstance().fontHelveticaRegular);
        tvAddThankTitle.setTypeface(App.getInstance().fontHelveticaRegular);
    }

    /**
     * Called first by the navigation helpers, so a fragment change never leaves the fab sheet open
     * above the new screen.
     */
    public void closeMenu(){
        if (sheetFab.isSheetVisible()) {
            sheetFab.hideSheet();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A throwaway MainFragment is created only to read its tag. If no fragment with that tag
        // is in the manager, the main screen is shown again.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(new MainFragment().getFragmentTag());
        if (fragment == null){
            showMain();
        }
    }

    public void showBackButton(boolean showBackButton){
        if(showBackButton){
            // Remove hamburger
            actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
            // Show back button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // when DrawerToggle is disabled i.e. setDrawerIndicatorEnabled(false), navigation icon
            // clicks are disabled i.e. the UP button will not work.
            // We need to add a listener, as in below, so DrawerToggle will forward
            // click events to this listener.
            if(!mToolBarNavigationListenerIsRegistered) {
                actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                        hideKeyboard();
                    }
                });
                mToolBarNavigationListenerIsRegistered = true;
            }
        }else{ // Remove back button
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            // Show hamburger
            actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
            // Remove the/any drawer toggle listener
            actionBarDrawerToggle.setToolbarNavigationClickListener(null);
            mToolBarNavigationListenerIsRegistered = false;
        }
        // Needed after either branch so the toolbar shows the indicator state that was just set.
        actionBarDrawerToggle.syncState();
    }

    @OnClick(R.id.tvAddNeedTitle)
    public void showAddNeedWindow() {
        // The need and thank shortcuts check the matching drawer item; the picture shortcut below
        // checks none. All three close the sheet first.
        closeMenu();
        setAllItemsUnchecked();
        navigationView.setCheckedItem(R.id.show_needs);
        showFragment(new AddNeedFragment());
    }

    @OnClick(R.id.tvAddPictureTitle)
    public void showAddPictureWindow() {
        closeMenu();
        setAllItemsUnchecked();
        showFragment(new PublicationFragment());
    }

    @OnClick(R.id.tvAddThankTitle)
    public void showAddThankWindow() {
        closeMenu();
        setAllItemsUnchecked();
        navigationView.setCheckedItem(R.id.show_thanks);
        showFragment(new AddThankFragment());
    }

    private void setFontToNavigationView() {
        Menu m = navigationView.getMenu();
        // Walks the top-level items and one level of submenu items; deeper submenus are not
        // visited. The two header labels need findHeaderViews to have run already.
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            //for submenu
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu!=null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    applyFontToMenuItem(subMenu.getItem(j));
                }
            }
            applyFontToMenuItem(mi);
        }
        tvPartnerRankTitle.setTypeface(App.getInstance().fontHelveticaRegular);
        tvUserName.setTypeface(App.getInstance().fontHelveticaRegular);
    }

    private void applyFontToMenuItem(MenuItem item) {
        // Null or empty titles are skipped. Otherwise one CustomTypeFace span covers the whole
        // title, from 0 to its length, and is inclusive at both ends.
        if (item.getTitle()==null || item.getTitle().length() == 0) return;
        SpannableString mNewTitle = new SpannableString(item.getTitle());
        mNewTitle.setSpan(new CustomTypeFace("" ,App.getInstance().fontHelveticaRegular), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(mNewTitle);
    }

    public void setUpNavigationViewWithUser(User user) {
        // First and last names must be non-null because equals is called on them. Both present
        // gives two lines, for example "Ann\nLee"; one present shows only that one; neither shows
        // title_no_first_name.
        if(!user.getFirstName().equals("") && !user.getLastName().equals("")) {
            tvUserName.setText(user.getFirstName()+"\n"+user.getLastName());
        } else if(!user.getFirstName().equals("") && user.getLastName().equals("") ) {
            tvUserName.setText(user.getFirstName());
        } else if(user.getFirstName().equals("") && !user.getLastName().equals("")) {
            tvUserName.setText(user.getLastName());
        } else if(user.getFirstName().equals("") && user.getLastName().equals("")) {
            tvUserName.setText(R.string.title_no_first_name);
        }

        if (user.getImage() == null) {

            civUserProfileImage.setImageResource(R.drawable.user_place_holder);
        } else {

            // The photo is loaded at 512x512. On failure both the error drawable and the onError
            // callback set the placeholder, and a null image sets it directly.
            PicassoSingleton.getSharedInstance(this)
                    .load(user.getImage())
                    .resize(512, 512)
                    .error(R.drawable.user_place_holder)
                    .into(civUserProfileImage, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {

                            civUserProfileImage.setImageResource(R.drawable.user_place_holder);
                        }
                    });
        }
    }

    public void setUserStatus() {
        // Maps the total bonus count to a rank: 0 shows no_partner_rank and hides the image; 1–99
        // general; 100–499 bronze; 500–999 silver; 1000 or more gold. For example, 250 gives the
        // bronze title and medal. A negative total only makes the image visible and changes
        // neither the text nor the image.
        int numberOfBonuses = Offline.SavedUser.getUserPurchases().getTotalBonuses();
        if (numberOfBonuses == 0) {
            tvPartnerRankTitle.setText(getString(R.string.no_partner_rank));
            ivPartnerRankImg.setVisibility(View.GONE);
        } else {
            ivPartnerRankImg.setVisibility(View.VISIBLE);
            if (numberOfBonuses > 0 && numberOfBonuses <= 99) {
                tvPartnerRankTitle.setText(getString(R.string.general_partner));
                ivPartnerRankImg.setImageResource(R.drawable.certificate);
            } else if (numberOfBonuses >= 100 && numberOfBonuses <= 499) {
                tvPartnerRankTitle.setText(getString(R.string.bronze_partner));
                ivPartnerRankImg.setImageResource(R.drawable.medal_bronze);
            } else if (numberOfBonuses >= 500 && numberOfBonuses <= 999) {
                tvPartnerRankTitle.setText(getString(R.string.silver_partner));
                ivPartnerRankImg.setImageResource(R.drawable.medal_silver);
            } else if (numberOfBonuses >= 1000) {
                tvPartnerRankTitle.setText(getString(R.string.golden_partner));
                ivPartnerRankImg.setImageResource(R.drawable.medal_gold);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without extras are ignored, so getIntent keeps its previous value; intents with
        // extras replace it and are routed like launch notifications.
        if (intent != null && intent.getExtras() != null) {
            setIntent(intent);
            handleNotification(intent);
        }
    }

    private void applyFontForToolbarTitle(){
        // Assumes the toolbar's first child is a TextView, which holds only after the action bar
        // title is enabled in onCreate; any other child type fails the cast.
        TextView toolbarTitle = (TextView)toolbar.getChildAt(0);
        toolbarTitle.setTypeface(App.getInstance().fontHelveticaRegular);
    }

    public void showBuyBookDialog(String bookName, int descriptionId) {
        // setCancelable(false) stops Back and outside taps from closing the dialog, so it closes
        // only through its buttons; the negative button dismisses it.
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(descriptionId)
                .setPositiveButton(R.string.title_buy, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .setNegativeButton(R.string.later_str, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    private void set_empty(int number_fragment) {
        // Uses the same numbers that onBackPressed passes to show_dialog: 1 for need, 2 for thank,
        // 3 for publication. Any other value changes nothing.
        switch (number_fragment) {
            case 1:
                AddNeedFragment.isEmptyForm = true;
                break;
            case 2:
                AddThankFragment.isEmptyForm = true;
                break;
            case 3:
                PublicationFragment.isEmptyForm = true;
                break;
        }
    }

    /**
     * Builds the confirmation shown when Back would drop a filled form. The positive button's
     * listener is replaced after show(), which drops the builder's handler and its automatic
     * dismiss. A positive click therefore runs the superclass back handling directly, skipping
     * this class's own form checks so the dialog cannot open again. It then marks the form empty
     * and dismisses the dialog itself.
     */
    private void show_dialog(int number_fragment) {
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.setTitle(R.string.dialog_title_exit);
        dialog.setMessage(getString(R.string.dialog_lost_data_on_exit));
        dialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_ok_btn), (dialog1, which) -> isCloseFragment = true);
        // The negative button keeps the builder's listener, so it sets the flag and is dismissed
        // automatically.
        dialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, getString(R.string.dialog_cancel_btn), (dialog1, which) -> isCloseFragment = false);
        dialog.show();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            super.onBackPressed();
            set_empty(number_fragment);
            dialog.dismiss();
        });
    }

    @Override
    public void onBackPressed() {
        // Checks run in priority order: a non-empty add form asks for confirmation first, then a
        // pending notification return, an open drawer, an open sheet, TextLessonsFragment's own
        // handling, and finally a plain pop.
        if(getSelectedFragment() instanceof AddNeedFragment && !AddNeedFragment.isEmptyForm){
            show_dialog(1);
        }
        else if(getSelectedFragment() instanceof AddThankFragment && !AddThankFragment.isEmptyForm) {
            show_dialog(2);
        }
        else if(getSelectedFragment() instanceof PublicationFragment && !PublicationFragment.isEmptyForm) {
            show_dialog(3);
        }
        else if (backFromNotification) {
            showFirstFragment(MainFragment.getInstance());
            setSelection(ivMenuMain, tvMenuMain);
            navigationView.setCheckedItem(R.id.show_main);
            fab.show(); // Здесь надо показывать
            backFromNotification = false;
        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (sheetFab.isSheetVisible()) {
            sheetFab.hideSheet();
        } else if (getSelectedFragment() instanceof TextLessonsFragment) {

            fab.hide();
            setSelection(ivMenuLessons, tvMenuLessons);
            navigationView.setCheckedItem(R.id.show_lessons);

            // TextLessonsFragment handles Back first. Only when it returns false does the activity
            // pop, after which the new top fragment decides the fab and the highlights.
            if (!getSelectedFragment().onBackPressed()) {
                super.onBackPressed();
                if (getSelectedFragment() instanceof MainFragment) {
                    fab.show();
                    setSelection(ivMenuMain,tvMenuMain);
                    navigationView.setCheckedItem(R.id.show_main);
                } else if (getSelectedFragment() instanceof FavouriteVideoLessonsFragment || getSelectedFragment() instanceof FavouriteTextLessonsFragment || getSelectedFragment() instanceof DetailedTextLessonFragment || getSelectedFragment() instanceof TextLessonsFragment) {
                    setSelection(ivMenuLessons,tvMenuLessons);
                    navigationView.setCheckedItem(R.id.show_lessons);
                    fab.hide();
                } else if (getSelectedFragment() instanceof ArchiveVideoGroupsFragment ) {
                    fab.hide();
                    setSelection(ivMenuVideoArchive,tvMenuVideoArchive);
                    navigationView.setCheckedItem(R.id.show_video_archive);
                } else if (getSelectedFragment() instanceof AllNeedsFragment) {
                    fab.show();
                    setAllItemsUnchecked();
                    navigationView.setCheckedItem(R.id.show_needs);
                } else if (getSelectedFragment() instanceof AllThanksFragment) {
                    fab.show();
                    setAllItemsUnchecked();
                    navigationView.setCheckedItem(R.id.show_thanks);
                } else if (getSelectedFragment() instanceof ProfileFragment || getSelectedFragment() instanceof ProfileEditorFragment || getSelectedFragment() instanceof PasswordChangeFragment) {
                    fab.hide();
                    setAllItemsUnchecked();
                    navigationView.setCheckedItem(R.id.show_profile);
                } else if (getSelectedFragment() instanceof BaseDetailedContentFragment) {
                    fab.hide();
                    setAllItemsUnchecked();
                } else if (getSelectedFragment() instanceof MotivationFragment) {
                    fab.hide();
                    setAllItemsUnchecked();
                    navigationView.setCheckedItem(R.id.show_motivation);
                } else if (getSelectedFragment() instanceof SettingsFragment) {
                    fab.hide();
                    setAllItemsUnchecked();
                    navigationView.setCheckedItem(R.id.show_settings);
                }
            }

        } else {
            // With one back-stack entry, Back leaves for MainActivity instead of popping that last
            // entry.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                goToTvActivity();
            } else {
                super.onBackPressed();
            }
            // getSelectedFragment now returns the fragment revealed by the pop, and its type picks
            // the fab visibility and the highlights. For example, returning to ProfileFragment
            // from ProfileEditorFragment hides the fab, clears the bar and checks show_profile.
            if (getSelectedFragment() instanceof MainFragment) {
                fab.show();
                setSelection(ivMenuMain,tvMenuMain);
                navigationView.setCheckedItem(R.id.show_main);
            } else if (getSelectedFragment() instanceof FavouriteVideoLessonsFragment || getSelectedFragment() instanceof FavouriteTextLessonsFragment || getSelectedFragment() instanceof DetailedTextLessonFragment || getSelectedFragment() instanceof TextLessonsFragment) {
                setSelection(ivMenuLessons,tvMenuLessons);
                navigationView.setCheckedItem(R.id.show_lessons);
                fab.hide();
            } else if (getSelectedFragment() instanceof ArchiveVideoGroupsFragment ) {
                fab.hide();
                setSelection(ivMenuVideoArchive,tvMenuVideoArchive);
                navigationView.setCheckedItem(R.id.show_video_archive);
            } else if (getSelectedFragment() instanceof AllNeedsFragment) {
                fab.show();
                setAllItemsUnchecked();
                navigationView.setCheckedItem(R.id.show_needs);
            } else if (getSelectedFragment() instanceof AllThanksFragment) {
                fab.show();
                setAllItemsUnchecked();
                navigationView.setCheckedItem(R.id.show_thanks);
            } else if (getSelectedFragment() instanceof ProfileFragment || getSelectedFragment() instanceof ProfileEditorFragment || getSelectedFragment() instanceof PasswordChangeFragment) {
                fab.hide();
                setAllItemsUnchecked();
                navigationView.setCheckedItem(R.id.show_profile);
            } else if (getSelectedFragment() instanceof BaseDetailedContentFragment) {
                fab.hide();
                setAllItemsUnchecked();
            } else if (getSelectedFragment() instanceof MotivationFragment) {
                fab.hide();
                setAllItemsUnchecked();
                navigationView.setCheckedItem(R.id.show_motivation);
            } else if (getSelectedFragment() instanceof SettingsFragment) {
                fab.hide();
                setAllItemsUnchecked();
                navigationView.setCheckedItem(R.id.show_settings);
            }
        }
    }

    private void goToTvActivity() {
        // finish removes this activity, so Back from MainActivity does not come back here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void setSelection(ImageView icon, AppCompatTextView label){
        // All four bar items are painted with item_selected, and then only the given icon and
        // label are repainted with item_normal. The chosen item is therefore the only one coloured
        // differently. MULTIPLY tints the icon with the colour.
        int selected=ContextCompat.getColor(this,R.color.item_selected);
        ivMenuMain.setColorFilter(selected, android.graphics.PorterDuff.Mode.MULTIPLY);
        tvMenuMain.setTextColor(selected);
        ivMenuLessons.setColorFilter(selected, android.graphics.PorterDuff.Mode.MULTIPLY);
        tvMenuLessons.setTextColor(selected);
        ivMenuVideoArchive.setColorFilter(selected, android.graphics.PorterDuff.Mode.MULTIPLY);
        tvMenuVideoArchive.setTextColor(selected);
        ivMenuBooks.setColorFilter(selected, android.graphics.PorterDuff.Mode.MULTIPLY);
        tvMenuBooks.setTextColor(selected);

        int default_color = ContextCompat.getColor(this,R.color.item_normal);
        icon.setColorFilter(default_color, android.graphics.PorterDuff.Mode.MULTIPLY);
        label.setTextColor(default_color);
    }

    public void setAllItemsUnchecked(){
        // Applies the same first pass as setSelection without repainting any item, so all four bar
        // items look alike.
        int selected=ContextCompat.getColor(this,R.color.item_selected);
        ivMenuMain.setColorFilter(selected, android.graphics.PorterDuff.Mode.MULTIPLY);
        tvMenuMain.setTextColor(selected);
        ivMenuLessons.setColorFilter(selected, android.graphics.PorterDuff.Mode.MULTIPLY);
        tvMenuLessons.setTextColor(selected);
        ivMenuVideoArchive.setColorFilter(selected, android.graphics.PorterDuff.Mode.MULTIPLY);
        tvMenuVideoArchive.setTextColor(selected);
        ivMenuBooks.setColorFilter(selected, android.graphics.PorterDuff.Mode.MULTIPLY);
        tvMenuBooks.setTextColor(selected);
    }

    public void onBookBuy(Purchase purchase){
        // Acts only while a PDF reader fragment is on top. The SKU is saved and the settings
        // reloaded so BookPreferencesHelper.books includes it. Then every cached book's bought
        // flag is set from that list, and the books are saved back to the cache.
        if (getSelectedFragment() instanceof BookReaderPDFFragment){
            BookReaderPDFFragment fragment = (BookReaderPDFFragment)getSelectedFragment();
            BookPreferencesHelper.savePurchase(this, purchase.getSku());
            BookPreferencesHelper.loadSettings(this);
            List<String> allPurchases = BookPreferencesHelper.books;
            List<Book> books = Offline.Books.load();
            for (Book book: books){
                if (allPurchases.contains(book.getPurchaseName())){
                    book.setBought(true);
                }else{
                    book.setBought(false);
                }
            }
            Offline.Books.save(books);
            String sku = purchase.getSku();
            // For the book whose purchase name equals the SKU, the first content whose language
            // matches the reader's current language is downloaded.
            for (Book book: books){
                if (book.getPurchaseName().equals(sku)){
                    for (Content content: book.getFull()){
                        if (content.getLang() == fragment.getCurrentContentLang()){
                            fragment.downloadBook(content);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public MusicServiceConnection getMusicServiceConnectionClass() {

        // Returns a new ClwMusicConnection on each call; the base class decides when to call this.
        return new ClwMusicConnection(this);
    }

    @Override
    protected void showPlayerContainer(int currentIndex, MusicEvent state, Bundle data, int position) {
        // STARTED shows the pause icon, clears the closed flag and shows the name of the item at
        // currentIndex. PAUSED and STOPPED show the play icon and hide the bar if the user closed
        // it. PROGRESS only re-evaluates visibility, and other events change nothing.
        switch (state) {
            case EVENT_STARTED:
                currentPlayerDrawable = AppCompatResources.getDrawable(this, R.drawable.svg_player_pause);
                btnPlayPause.setImageDrawable(currentPlayerDrawable);
                App.isClosedButtonPressed = false;
                BaseMusicItem item = (BaseMusicItem) musicServiceConnection.service.getList().get(currentIndex);
                songName.setText(item.getName());
                handlePlayerVisibility();
                break;

            case EVENT_PAUSED:
            case EVENT_STOPPED:
                currentPlayerDrawable = AppCompatResources.getDrawable(this, R.drawable.svg_player_play);
                btnPlayPause.setImageDrawable(currentPlayerDrawable);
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

    private void handlePlayerVisibility(){
        // Video playback always shows the bar. On MusicFragment the bar is hidden only for MUSIC
        // playback. On AudioBookChaptersFragment with audio books playing, the fragment's own
        // handlePlayerVisibility decides. Every other case shows the bar.
        if (musicServiceConnection.service.getCurrentScreen() == AudioPlayerConstants.VIDEO){
            playerContainer.setVisibility(View.VISIBLE);

        } else if (getSelectedFragment() instanceof MusicFragment) {
            if (musicServiceConnection.service.getCurrentScreen() == AudioPlayerConstants.MUSIC) {
                playerContainer.setVisibility(View.GONE);
            } else {
                playerContainer.setVisibility(View.VISIBLE);
            }

        } else if (getSelectedFragment() instanceof AudioBookChaptersFragment){
            if(musicServiceConnection.service.getCurrentScreen() == AudioPlayerConstants.AUDIO_BOOKS) {
                AudioBookChaptersFragment fragment = (AudioBookChaptersFragment)getSelectedFragment();
                fragment.handlePlayerVisibility();
            } else {
                playerContainer.setVisibility(View.VISIBLE);
            }
        } else {
            playerContainer.setVisibility(View.VISIBLE);
        }
    }

    private boolean isMotivationImagesEnabled() {
        // Defaults to true, so motivation images are enabled until the preference is set to false.
        return preferences.getBoolean("show_motivation_images",true); // default value for first launch is true
    }

    @Override
    public void onResume() {
        super.onResume();
        mainActivityClw = this;
        ShortcutBadger.removeCount(this);

        // A pop-up opens only when images are enabled, a stop time is stored and the app reports
        // being online. For example, a stop at T and a resume at T + PICTURE_SHOW_INTERVAL or
        // later starts PopUpActivity, since the check uses >=.
        long timer = preferences.getLong(FOCUS_LOST_TIMER,0);
        // if enabled, show motivation image when the app was left for at least 5 minutes
        if(isMotivationImagesEnabled() && timer!=0 && App.getInstance().isOnline()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            long currentTime = calendar.getTimeInMillis();
            long fiveMinutes = Constants.PICTURE_SHOW_INTERVAL; // 5 minutes converted to milliseconds
            if(currentTime-timer>=fiveMinutes) {
                Intent intent = new Intent(this, PopUpActivity.class);
                startActivity(intent);
            }
        }

        if (isPlay && data != null) {
            EventBus.getDefault().postSticky(data);
            navigationView.setCheckedItem(R.id.show_video_archive);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainActivityClw = null;
        // Drops any pending seek polls so none run after destroy, and removes the stored stop time
        // so a new launch does not show a pop-up based on this instance's last stop.
        seekHandler.removeCallbacksAndMessages(null);
        App.isClosedButtonPressed = true;
        preferences.edit().remove(FOCUS_LOST_TIMER).apply();
    }

    @Override
    public void onResponseReceivedSuccess(ImagesResponse response) {
        // A zero lastImageDate inserts the whole list. Otherwise each image is compared with the
        // stored id: for stored id 12 and response ids 11, 12 and 13, ids 11 and 12 are updated
        // and 13 is inserted.
        if (lastImageDate == 0) { // insert all rows if table is empty
            datasource.insertMotivationImages(response.getObjects());
        } else {
            int id = mImage.getId();
            for (Image image : response.getObjects()) {
                if (image.getId() > id) {
                    datasource.insertMotivationImage(image);
                } else {
                    datasource.updateMotivationImage(image); // updating image every time
                }
            }
        }
    }

    @Override
    public void onResponseReceivedFail() { }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so onEvent runs only while the
        // activity is started; onResume relies on it when reposting data.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The timestamp is written only when images are enabled. When they are disabled, an older
        // value may stay, but onResume also checks the setting before using it.
        if(isMotivationImagesEnabled()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            preferences.edit().putLong(FOCUS_LOST_TIMER, calendar.getTimeInMillis()).apply();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContainerID() {
        // The id of the layout container the fragment helpers use for fragment transactions.
        return R.id.fragment_main_container;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final PlayVideoUrlData d) {
        // Sticky delivery means an event posted before registration still arrives at the next
        // onStart. Playback is posted 500 ms later on a new main-thread Handler, the event is kept
        // in the static fields for onResume, and the sticky copy is removed so registration alone
        // does not deliver it again.
        new Handler().postDelayed( () -> playVideoUrl(d.url, d.item, d.currentPosition), 500 );

        isPlay = true;
        data = d;
        EventBus.getDefault().removeStickyEvent(d);
    }
}
