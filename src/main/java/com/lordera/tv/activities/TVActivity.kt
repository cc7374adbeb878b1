/*
 * Plays one video on this screen. The video comes from one of three sources: a list of stream URLs
 * passed in the intent, a single news video URL, or a pushed video id that is fetched from the API
 * and turned into lesson URLs. onCreate and onNewIntent read the intent into shared fields such as
 * mVideoURLsList, item, newsVideoUrl and the flags. They then call prepareVideoForPlaying,
 * addPlayerControlPanel and setUpVideoViewListeners in that order. currentQuality is a 1-based
 * index into mVideoURLsList. Subscription state, free lessons and a trial state set by network
 * callbacks decide whether a video may play.
 */
package com.lordera.tv.activities

import android.app.ActivityManager
import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.MediaController
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuItemCompat

import butterknife.ButterKnife
import butterknife.OnClick

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.billing.BillingCore
import com.lordera.tv.billing.Purchase
import com.lordera.tv.clw.model.media.Satellite
import com.lordera.tv.clw.model.media.SatellitesList
import com.lordera.tv.db.DataSource
import com.lordera.tv.dialogs.ChooseSatelliteDialog
import com.lordera.tv.dialogs.ChooseTvQualityDialog
import com.lordera.tv.eventbus.AudioPlayerMessage
import com.lordera.tv.fragments.ArchiveGroupsFragment
import com.lordera.tv.fragments.ArchiveVideosFragment
import com.lordera.tv.fragments.ChoseSubscriptionPeriodDialogFragment
import com.lordera.tv.fragments.CommentsFragment
import com.lordera.tv.fragments.TVShowsVideoFragment
import com.lordera.tv.fragments.TvShowsGroupFragment
import com.lordera.tv.models.LanguageCode
import com.lordera.tv.models.PushWindowsConstants
import com.lordera.tv.models.college.GroupItem
import com.lordera.tv.models.college.PushItem
import com.lordera.tv.models.tags.TagItem
import com.lordera.tv.models.video.AllowedTrial
import com.lordera.tv.models.video.QualityType
import com.lordera.tv.models.video.TrialAllowedState
import com.lordera.tv.models.video.VideoStreamURL
import com.lordera.tv.models.video.VideoType
import com.lordera.tv.models.video.ViewedVideo
import com.lordera.tv.mvp.views.fragments.books.BaseContainerAudioPlayerHelper
import com.lordera.tv.retrofit2.RetrofitFactory
import com.lordera.tv.retrofit2.VideoDuration
import com.lordera.tv.retrofit2.api.RetrofitService
import com.lordera.tv.utils.CollegeContentType
import com.lordera.tv.utils.DatesOfThemes

import io.fabric.sdk.android.Fabric

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_tv.*


import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Activity for playing video.
 */
class TVActivity : BaseBillingActivity(), ChooseTvQualityDialog.LanguagesDialogChooser, ChooseSatelliteDialog.SatelliteDialogChooser {

    /**
     * instance points at the live activity between onCreate and onDestroy. The string constants
     * are the extra keys read from the launching intent and the preference keys for saved
     * qualities and the last satellite.
     */
    companion object {
        var instance: TVActivity? = null
        val IS_LIVE = "IS_LIVE"
        val VIDEO_ID_KEY = "videoId"
        val VIDEO_ITEM = "VIDEO_ITEM"
        val COMMENTS_ITEM_ID = "COMMENTS_ITEM_ID"
        val KEY_URL = "KEY_URL"
        val NEWS_VIDEO_URL = "NEWS_VIDEO_URL"
        val ONLINE_QUALITY_KEY = "ONLINE_QUALITY_KEY"
        val LESSON_QUALITY_KEY = "LESSON_QUALITY_KEY"
        val CONTENT_TYPE = "CONTENT_TYPE"
        val LAST_SATELLITE = "LAST_SATELLITE"
        val LAST_LANGUAGE_BUTTON = "LAST_LANGUAGE_BUTTON"
    }

    private var item: GroupItem? = null
    private var videoGroupId: Int = 0
    /**
     * Stays 0 unless a pushed item's first root param equals the ARCHIVE_VIDEOS id, in which case
     * it takes the item's groupId. finishActivity uses it to pick the fragment to reopen.
     */
    private var videoArchiveGroupId: Int = 0// archive part 0 - not archive
    /**
     * Streams that can be played, in quality order. Entry currentQuality - 1 is the one loaded.
     * The list is replaced as a whole from the intent or from a chosen satellite, so other code
     * must not keep a reference to it.
     */
    private var mVideoURLsList: MutableList<VideoStreamURL>? = ArrayList(3)
    private var newsVideoUrl: String? = null
    private var toolbarTitle: String? = null
    /**
     * 1-based: a value of 2 means mVideoURLsList[1] is playing. It is read from ONLINE_QUALITY_KEY
     * or LESSON_QUALITY_KEY and written back when the quality changes.
     */
    private var currentQuality: Int = 0
    private var dataSource: DataSource? = null
    /**
     * While false, online streams always start at quality 1 and the saved ONLINE_QUALITY_KEY value
     * is ignored.
     */
    private var needQuality: Boolean = false
    private var isLive: Boolean = false
    private var media: MediaController? = null
    private var progressDialog: ProgressDialog? = null

    private var mMenu: Menu? = null

    private var tags: ArrayList<TagItem>? = null
    private var isLessonFree: Boolean = true

    /**
     * -1 means no comments panel. Any other value is the feed id handed to CommentsFragment in
     * onCreate.
     */
    private var commentsFeedId = -1
    /**
     * For an unsubscribed online stream, checkTrialAllowed is called only when this is true.
     */
    private var shouldPayForOnlineVideo = false

    /**
     * True when the intent carried a positive video id. finishActivity then relaunches
     * MainActivity instead of popping back.
     */
    private var openedByPush: Boolean = false

    internal var prefs: SharedPreferences? = null
    /**
     * Set true only in the non-push branch of onCreate. The pip button is shown only when this is
     * true, the API level is N or higher, and the device reports the picture-in-picture feature.
     */
    internal var isPipAvaible: Boolean = false
    internal var satellites: List<Satellite>? = null
    /**
     * -1 until onSatelliteChoose runs. The value is passed to ChooseSatelliteDialog so it can mark
     * the current satellite.
     */
    internal var currentSatelliteId = -1
    private var wasInPip: Boolean = false

    internal var satelliteButtonsTurnOffTimer: CountDownTimer? = null

    /**
     * Written from network callbacks and timer callbacks and read when deciding playback, so it is
     * marked volatile.
     */
    @Volatile
    private var trialState = TrialAllowedState.UNKNOWN
    private var trialCountDownTimer: CountDownTimer? = null
    /**
     * 7 × 60 × 1000 = 420000 ms of trial, counted in ticks of 60000 ms, so the timer ticks about
     * once a minute.
     */
    private val TRIAL_TIME : Long = 7  *  60 * 1000
    private val ONE_TICK_TIME : Long = 60 * 1000
    private var currentLanguage = LanguageCode.UA
    /**
     * @return the map with device information sent with trial requests to API
     */
    private val deviceIdMap: Map<String, String>
        get() {
            // A new map is built on each access. device_id holds the ANDROID_ID secure setting,
            // whatever the local variable is called, and the two ids are fixed to "1".
            val model = HashMap<String, String>()
            val fcmtoken = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            model["device_id"] = fcmtoken
            model["application_id"] = "1"
            model["device_platform_id"] = "1"//values for Android application
            return model
        }

    private var trialDialog: AlertDialog? = null


    /**
     * The exit behaviour is read from the preference keyed by the
     * while_exiting_from_tvactivity_preference string, and defaults to 1. Mode 2 enters
     * picture-in-picture only on API N or higher with the feature present. Mode 1 hands a live
     * stream to the audio player and finishes. Every other case, including 0, goes through
     * finishActivity.
     */
    override fun onBackPressed() {
        val i = prefs!!.getInt(resources.getString(R.string.while_exiting_from_tvactivity_preference), 1)
        when (i) {
            2 //by pip
            -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
            )
                turnOnPip()
            else
                finishActivity()
            1 //live stream continues as audio
            ->
                if (isLive) {
                    turnOnLiveBackgroundMusic()
                } else {
                    finishActivity()
                }
            0 //finish activity
            -> finishActivity()
            else -> finishActivity()
        }
    }

    /**
     * With other activities below this one and no push launch, back works as usual. The exception
     * is a CommentsFragment holding changed, non-empty text: that fragment shows its unsaved
     * dialog instead. In every other case MainActivity is started with CLEAR_TOP and SINGLE_TOP,
     * so an existing instance is brought forward rather than stacked again.
     */
    private fun finishActivity() {
        val fm = supportFragmentManager
        if (!isLastActivityInStack() && !openedByPush) {
            //if we have unsaved comment then we need to show dialog
            var shouldCallSuperMethod = true
            for (e in fm.fragments) {
                if (e is CommentsFragment) {
                    if (e.mTextHasChanged) {
                        val newComment = e.newComment
                        if (newComment.text!!.toString().length != 0) {
                            e.showUnsavedDialog(this, fm)
                        } else
                            super.onBackPressed()
                    } else
                        super.onBackPressed()
                    shouldCallSuperMethod = false
                    break
                }
            }
            if (shouldCallSuperMethod)
                super.onBackPressed()
        } else {
            // After picture-in-picture, finish() is requested here, but the lines below still run
            // and MainActivity is still started.
            if (wasInPip) {
                finish()
            }
            val intent = Intent(this, MainActivity::class.java)
            if (openedByPush) {
                val bundle = Bundle()
                // Picks the screen to reopen. If videoGroupId is 12, TVShowsVideoFragment opens
                // with 12. If only the archive id is 7, ArchiveVideosFragment opens with 7. If
                // both are 0, the videoGroupId == 0 test holds and TvShowsGroupFragment opens.
                // ArchiveGroupsFragment is reached only when videoGroupId is negative and the
                // archive id is 0.
                if (videoGroupId > 0) {
                    bundle.putSerializable("class", TVShowsVideoFragment::class.java)
                    bundle.putInt("VIDEO_GROUP_ID_KEY", videoGroupId)
                } else if (videoArchiveGroupId > 0) {
                    bundle.putSerializable("class", ArchiveVideosFragment::class.java)
                    bundle.putInt("VIDEO_GROUP_ID_KEY", videoArchiveGroupId)
                } else {
                    if (videoGroupId == 0) {
                        bundle.putSerializable("class", TvShowsGroupFragment::class.java)
                    } else if (videoArchiveGroupId == 0) {
                        bundle.putSerializable("class", ArchiveGroupsFragment::class.java)
                    }
                }
                // The fragment choice travels to MainActivity as a nested bundle under the extra
                // key "class".
                intent.putExtra("class", bundle)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Reloads the current stream by passing the zero-based index currentQuality - 1, so playback
     * restarts with the new subscription state. At quality 3 an online stream keeps the play_logo
     * background; any other quality clears the background.
     */
    override fun onPurchaseFinished(purchase: Purchase) {
        onVideoQualityChange(currentQuality - 1)
        if (currentQuality == 3) {
            if (mVideoURLsList!![0].videoType == VideoType.ONLINE_VIDEO) {
                myVideoView!!.setBackgroundResource(R.drawable.play_logo)
            }
        } else {
            myVideoView!!.setBackgroundResource(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Crash reporting and analytics are started before the layout is inflated.
        Fabric.with(this, Answers(), Crashlytics())
        setContentView(R.layout.activity_tv)
        ButterKnife.bind(this)
        instance = this

        // Pauses the song in MainActivity's audio service, when that service is bound, so its
        // sound does not play over the video.
        if (MainActivity.getInstance() != null && MainActivity.getInstance()!!.audioHelper != null) {
            val mAudio = MainActivity.getInstance()!!.audioHelper
            if (mAudio!!.musicServiceConnection.service != null) {
                mAudio.musicServiceConnection.service.pauseSong()
            }
        }

        // Filled from the FEED_TAGS extra and passed to CommentsFragment when the comments panel
        // is built.
        tags = ArrayList()



        buySubscriptionBtn!!.setOnClickListener {
            val choSubDialog = ChoseSubscriptionPeriodDialogFragment()
            choSubDialog.show(supportFragmentManager.beginTransaction(), "CHOSE_SUBSCRIPTION_DIALOG_TAG")
        }

        // The dialog gets the current list and quality. The user's pick comes back through
        // onQualityChoose.
        qualityControlPanel!!.setOnClickListener {
            val chooseTvQualityDialog = ChooseTvQualityDialog(this, mVideoURLsList, this, currentQuality)
            chooseTvQualityDialog.show()
        }

        // Opens only while the panel is visible and after satellites have loaded. The pick comes
        // back through onSatelliteChoose.
        satelliteControlPanel!!.setOnClickListener {
            if (satelliteControlPanel!!.visibility == View.VISIBLE) {
                satellites?.let {
                    val chooseSatelliteDialog = ChooseSatelliteDialog(this@TVActivity, currentSatelliteId, it)
                    chooseSatelliteDialog.show(supportFragmentManager, ChooseSatelliteDialog.TAG)
                }
            }
        }

        val satelliteDrawable = resources.getDrawable(R.drawable.ic_satellite)
        satelliteControlPanel!!.setCompoundDrawablesWithIntrinsicBounds(satelliteDrawable, null, null, null)

        // Must be set before prepareVideoForPlaying, which reads the saved quality keys from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this)

        dataSource = DataSource(applicationContext)

        // Push launch: the VIDEO_ID_KEY bundle holds a positive id. The unread count for the
        // TvShowsGroupFragment window goes down by one. When that leaves less than 1 (for example
        // 1 becomes 0), the record is deleted instead of being stored as zero.
        if (intent != null && intent.getBundleExtra(VIDEO_ID_KEY) != null && intent.getBundleExtra(VIDEO_ID_KEY).getInt(VIDEO_ID_KEY) > 0) {
            openedByPush = true
            val videoId = intent.getBundleExtra(VIDEO_ID_KEY).getInt(VIDEO_ID_KEY)
            val feedWindow = PushWindowsConstants.getWindowId(TvShowsGroupFragment::class.java)
            val count = dataSource!!.getAmountOfNotificationsForWindow(feedWindow)
            val newCount = count - 1
            if (newCount < 1)
                dataSource!!.deleteNotifications(feedWindow)
            else
                dataSource!!.insertAmountOfNotificationsForWindow(feedWindow, newCount)

            // Fetches the pushed video asynchronously and uses the first returned item. Only
            // non-empty 720, 480 and 360 URLs are added, as HIGH, MEDIUM and LOW in that order, so
            // index 0 holds the best quality available. prepareVideoForPlaying runs again once the
            // list is filled.
            val retrofitService = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService::class.java)
            val call = retrofitService.getVideo(videoId)
            call.enqueue(object : Callback<PushItem> {
                override fun onResponse(call: Call<PushItem>, response: Response<PushItem>) {
                    if (response.isSuccessful) {
                        val items = response.body()!!.items
                        item = items[0]
                        if (item!!.rootParams[0] == CollegeContentType.ARCHIVE_VIDEOS.id) {
                            videoArchiveGroupId = item!!.groupId
                            toolbarTitle = getString(R.string.tab_title_archive_videos)
                        } else {
                            toolbarTitle = getString(R.string.drawer_programs_title)
                            videoGroupId = item!!.groupId
                        }
                        val videoResolution = item!!.videoResolution
                        val r720 = videoResolution.getr720()
                        if (r720 != null && !r720.isEmpty()) {
                            mVideoURLsList!!.add(VideoStreamURL(QualityType.HIGH, r720, VideoType.LESSON))
                        }
                        val r480 = videoResolution.getr480()
                        if (r480 != null && !r480.isEmpty()) {
                            mVideoURLsList!!.add(VideoStreamURL(QualityType.MEDIUM, r480, VideoType.LESSON))
                        }
                        val r360 = videoResolution.getr360()
                        if (r360 != null && !r360.isEmpty()) {
                            mVideoURLsList!!.add(VideoStreamURL(QualityType.LOW, r360, VideoType.LESSON))
                        }
                        prepareVideoForPlaying(intent)
                    } else {
                        // A failed response or a network failure closes the screen, because there
                        // is nothing to play.
                        finish()
                    }
                }

                override fun onFailure(call: Call<PushItem>, t: Throwable) {
                    finish()
                }
            })
        } else if (intent != null) {
            // Only launches with stream URLs or a news URL can offer picture-in-picture.
            isPipAvaible = true
            // The VIDEO_ITEM bundle supplies the GroupItem, used for saved positions and
            // statistics, and the comments feed id, which defaults to -1.
            if (intent.hasExtra(VIDEO_ITEM)) {
                item = intent.getBundleExtra(VIDEO_ITEM).getSerializable(VIDEO_ITEM) as GroupItem
                commentsFeedId = intent.getBundleExtra(VIDEO_ITEM).getInt(COMMENTS_ITEM_ID, -1)
            }
            // If we want to get video stream from intent
            if (intent.hasExtra(KEY_URL) && intent.getBundleExtra(KEY_URL).getSerializable(KEY_URL) != null
                    && !(intent.getBundleExtra(KEY_URL).getSerializable(KEY_URL) as List<VideoStreamURL>).isEmpty()) {
                // Non-empty URL list from the intent: IS_LIVE is read from the same bundle, and
                // the list is copied into a mutable list so satellites and the empty-URL filter
                // can change it.
                isLive = intent.getBundleExtra(KEY_URL).getBoolean(IS_LIVE, false)

                openedByPush = false
                isLessonFree = true

                mVideoURLsList = (intent.getBundleExtra(KEY_URL).getSerializable(KEY_URL) as List<VideoStreamURL>).toMutableList()

                // For an online stream, the notifications for this activity's window are cleared.
                // If the window id is negative, onCreate returns at once and none of the setup
                // below runs.
                if (mVideoURLsList!![0].videoType == VideoType.ONLINE_VIDEO) {
                    val windowId = PushWindowsConstants.getWindowId(this.javaClass)
                    if (windowId < 0)
                        return
                    dataSource!!.deleteNotifications(windowId)
                }

                if (intent.getBundleExtra(KEY_URL).getSerializable(CommentsFragment.FEED_TAGS) != null) {
                    val feedTags = intent.getBundleExtra(KEY_URL).getSerializable(CommentsFragment.FEED_TAGS) as ArrayList<TagItem>
                    tags!!.addAll(feedTags)
                }
            } else if (intent.hasExtra(NEWS_VIDEO_URL)) {
                val bundle = intent.extras
                newsVideoUrl = bundle!!.getString(NEWS_VIDEO_URL)
                toolbarTitle = getString(R.string.drawer_news_title)
                openedByPush = false
                isLessonFree = true
            }
        }

        // For a push launch the list is still empty here and item is null, so this call does
        // nothing; the network callback repeats it later. Listeners are attached after the URI is
        // set.
        prepareVideoForPlaying(intent)
        addPlayerControlPanel()
        setUpVideoViewListeners()
        myVideoView!!.requestFocus()
        // With comments, the video is pinned to the top, the quality panel sits below it, and
        // CommentsFragment is added to the back stack, so Back removes it first. Without comments,
        // the video is centred and the panel is aligned to the bottom.
        if (commentsFeedId != -1) {
            commentsFrameLayout!!.visibility = View.VISIBLE
            val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            if (videoViewContainer != null)
                videoViewContainer!!.layoutParams = params

            val paramsContainer = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            paramsContainer.addRule(RelativeLayout.BELOW, R.id.videoViewContainer)
            if (qualityControlPanelContainer != null)
                qualityControlPanelContainer!!.layoutParams = paramsContainer

            val commentsFragment = CommentsFragment.getInstance(commentsFeedId, false, tags)

            val fragmentManager = supportFragmentManager
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.commentsFrameLayout, commentsFragment, commentsFragment.javaClass.simpleName)
                    .addToBackStack(commentsFragment.javaClass.simpleName)
                    .commit()
        } else {
            commentsFrameLayout!!.visibility = View.GONE
            val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            if (videoViewContainer != null)
                videoViewContainer!!.layoutParams = params

            val paramsContainer = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            paramsContainer.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            if (qualityControlPanelContainer != null)
                qualityControlPanelContainer!!.layoutParams = paramsContainer
        }
    }

    /**
     * Looks only at the first running task: true when it holds a single activity and that activity
     * is this class.
     */
    private fun isLastActivityInStack(): Boolean {
        val mngr = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val taskList = mngr.getRunningTasks(10)

        return taskList[0].numActivities == 1 && taskList[0].topActivity!!.className == this.javaClass.name
    }

    /**
     * A new live intent that arrives while a live stream is already playing is ignored, so the
     * broadcast does not restart. Any other intent resets the per-video state, hides pip, detaches
     * the controller and stops playback, then parses the intent the same way onCreate does.
     * isPipAvaible is left as it was.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (isLive) {
            if (intent?.getBundleExtra(KEY_URL)?.getBoolean(IS_LIVE, false) == true)
                return
        }
        isLive = false

        mVideoURLsList!!.clear()
        item = null
        newsVideoUrl = null
        commentsFeedId = -1
        openedByPush = false
        videoGroupId = 0
        videoArchiveGroupId = 0

        val pip = findViewById<View>(R.id.pip) as ImageView
        pip.visibility = View.GONE
        myVideoView!!.setMediaController(null)
        // An IllegalStateException from the player is caught and ignored, so the reset always
        // continues.
        try {
            if (myVideoView!!.isPlaying)
                myVideoView!!.stopPlayback()
        } catch (e: java.lang.IllegalStateException) {
        }


        // The push path repeats onCreate's logic: adjust the notification count, fetch the video,
        // build the HIGH, MEDIUM and LOW list, then prepare playback from the callback.
        if (intent != null && intent.getBundleExtra(VIDEO_ID_KEY) != null && intent.getBundleExtra(VIDEO_ID_KEY).getInt(VIDEO_ID_KEY) > 0) {
            openedByPush = true
            val videoId = intent.getBundleExtra(VIDEO_ID_KEY).getInt(VIDEO_ID_KEY)
            val feedWindow = PushWindowsConstants.getWindowId(TvShowsGroupFragment::class.java)
            val count = dataSource!!.getAmountOfNotificationsForWindow(feedWindow)
            val newCount = count - 1
            if (newCount < 1)
                dataSource!!.deleteNotifications(feedWindow)
            else
                dataSource!!.insertAmountOfNotificationsForWindow(feedWindow, newCount)

            val retrofitService = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService::class.java)
            val call = retrofitService.getVideo(videoId)
            call.enqueue(object : Callback<PushItem> {
                override fun onResponse(call: Call<PushItem>, response: Response<PushItem>) {
                    if (response.isSuccessful) {
                        val items = response.body()!!.items
                        item = items[0]
                        if (item!!.rootParams[0] == CollegeContentType.ARCHIVE_VIDEOS.id) {
                            videoArchiveGroupId = item!!.groupId
                            toolbarTitle = getString(R.string.tab_title_archive_videos)
                        } else {
                            toolbarTitle = getString(R.string.drawer_programs_title)
                            videoGroupId = item!!.groupId
                        }
                        val videoResolution = item!!.videoResolution
                        val r720 = videoResolution.getr720()
                        if (r720 != null && !r720.isEmpty()) {
                            mVideoURLsList!!.add(VideoStreamURL(QualityType.HIGH, r720, VideoType.LESSON))
                        }
                        val r480 = videoResolution.getr480()
                        if (r480 != null && !r480.isEmpty()) {
                            mVideoURLsList!!.add(VideoStreamURL(QualityType.MEDIUM, r480, VideoType.LESSON))
                        }
                        val r360 = videoResolution.getr360()
                        if (r360 != null && !r360.isEmpty()) {
                            mVideoURLsList!!.add(VideoStreamURL(QualityType.LOW, r360, VideoType.LESSON))
                        }
                        prepareVideoForPlaying(intent)
                    } else {
                        finish()
                    }
                }

                override fun onFailure(call: Call<PushItem>, t: Throwable) {
                    finish()
                }
            })
        } else if (intent != null) {
            if (intent.hasExtra(VIDEO_ITEM)) {
                item = intent.getBundleExtra(VIDEO_ITEM).getSerializable(VIDEO_ITEM) as GroupItem
                commentsFeedId = intent.getBundleExtra(VIDEO_ITEM).getInt(COMMENTS_ITEM_ID, -1)
            }
            // If we want to get video stream from intent
            if (intent.hasExtra(KEY_URL) && intent.getBundleExtra(KEY_URL).getSerializable(KEY_URL) != null
                    && !(intent.getBundleExtra(KEY_URL).getSerializable(KEY_URL) as List<VideoStreamURL>).isEmpty()) {
                isLive = intent.getBundleExtra(KEY_URL).getBoolean(IS_LIVE, false)

                openedByPush = false
                isLessonFree = true

                mVideoURLsList = (intent.getBundleExtra(KEY_URL).getSerializable(KEY_URL) as List<VideoStreamURL>).toMutableList()

                if (mVideoURLsList!![0].videoType == VideoType.ONLINE_VIDEO) {
                    val windowId = PushWindowsConstants.getWindowId(this.javaClass)
                    // A negative window id returns from onNewIntent here, skipping the menu
                    // refresh and the listener setup below.
                    if (windowId < 0)
                        return
                    dataSource!!.deleteNotifications(windowId)
                }

                if (intent.getBundleExtra(KEY_URL).getSerializable(CommentsFragment.FEED_TAGS) != null) {
                    val feedTags = intent.getBundleExtra(KEY_URL).getSerializable(CommentsFragment.FEED_TAGS) as ArrayList<TagItem>
                    tags!!.addAll(feedTags)
                }
            } else if (intent.hasExtra(NEWS_VIDEO_URL)) {
                val bundle = intent.extras
                newsVideoUrl = bundle!!.getString(NEWS_VIDEO_URL)
                toolbarTitle = getString(R.string.drawer_news_title)
                openedByPush = false
                isLessonFree = true
            }
        }

        prepareVideoForPlaying(intent)
        addPlayerControlPanel()
        setUpVideoViewListeners()

        // Rebuilds the options menu through onCreateOptionsMenu for the new video.
        invalidateOptionsMenu()
        myVideoView!!.requestFocus()
    }

    /**
     * Turns a content-type id into a toolbar title. TV_SHOWS and any unmatched id both give the
     * programs title.
     */
    private fun getToolbarTitle(contentType: Int): String {
        return if (contentType == CollegeContentType.ARCHIVE_VIDEOS.id) {
            getString(R.string.tab_title_archive_videos)
        } else if (contentType == CollegeContentType.COLLEGE_LESSONS.id) {
            getString(R.string.tab_title_lessons)
        } else if (contentType == CollegeContentType.TV_SHOWS.id) {
            getString(R.string.drawer_programs_title)
        } else {
            getString(R.string.drawer_programs_title)
        }
    }

    /**
     * Method for write statistics
     */
    private fun sendStatistic() {
        val retrofitService = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService::class.java)
        val app = App.getInstance()
        val deviceId = app.androidId
        val params = HashMap<String, Int>()
        params["item_id"] = item!!.id
        val call = retrofitService.sendStatistic(deviceId, params)

        call.enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
            }
        })
    }

    /**
     * Entries with an empty URL are removed first, so index 0 and the quality indexes point at
     * playable entries. When that check fails, a news URL is played instead; with neither, only
     * the statistics step can run.
     */
    private fun prepareVideoForPlaying(intent: Intent?) {
        // if have videosList start videos from list
        if (mVideoURLsList != null && mVideoURLsList!!.size > 0) {
            val iterator = mVideoURLsList!!.iterator()
            while (iterator.hasNext()) {
                val url = iterator.next()
                if (url.url.isEmpty() || url.url == "") {
                    iterator.remove()
                }
            }

            // Unsubscribed online stream: the trial is checked only if shouldPayForOnlineVideo,
            // otherwise trialState is left unchanged. A free lesson, or any video with a
            // subscription, is ALLOWED. Everything else is FORBIDDEN.
            if (mVideoURLsList!![0].videoType == VideoType.ONLINE_VIDEO && !BillingCore.isSubscribed) {
                if (shouldPayForOnlineVideo) checkTrialAllowed()
            } else if ((mVideoURLsList!![0].videoType == VideoType.LESSON && isLessonFree) || BillingCore.isSubscribed) {
                trialState = TrialAllowedState.ALLOWED
            } else {
                trialState = TrialAllowedState.FORBIDDEN
            }

            setUpActionBar(intent)

            // Online streams start at the saved quality (default 2) only when needQuality is set,
            // otherwise at 1. Quality 2 loads mVideoURLsList[1].
            if (mVideoURLsList!![0].videoType == VideoType.ONLINE_VIDEO) {
                if (needQuality) {
                    currentQuality = prefs!!.getInt(ONLINE_QUALITY_KEY, 2)
                } else {
                    currentQuality = 1
                }
                myVideoView!!.setVideoURI(Uri.parse(mVideoURLsList!![currentQuality - 1].url))
                qualityControlPanel!!.text = mVideoURLsList!![currentQuality - 1].qualityName
                // Kept hidden until the satellites request returns a non-empty list.
                satelliteControlPanel.visibility = View.GONE
                //work with satellites//
                val showSatellites: (List<Satellite>) -> Unit = { list ->
                    satellites = list
                    satelliteControlPanel!!.visibility = View.VISIBLE
                    // restore the satellite chosen last time if it is still offered
                    val lastSatelliteId = prefs!!.getInt(LAST_SATELLITE, -1)
                    onSatelliteChoose(list.firstOrNull { it.id == lastSatelliteId } ?: list[0])
                }
                val retrofitService = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService::class.java)
                // Only a successful, non-empty reply shows satellites. A failure leaves the panel
                // hidden and the intent's URLs playing.
                retrofitService.satellites().enqueue(object : Callback<SatellitesList> {

                    override fun onResponse(call: Call<SatellitesList>, response: Response<SatellitesList>) {
                        val s = response.body()?.objects
                        if (response.isSuccessful && s != null && s.size > 0) {
                            showSatellites(s)
                        }
                    }

                    override fun onFailure(call: Call<SatellitesList>, t: Throwable) {
                    }
                })
            } else {
                satelliteControlPanel!!.visibility = View.GONE
                // The saved lesson quality defaults to the list size, which is the last and lowest
                // entry, and is clamped to that size. A saved 3 with only two URLs becomes 2 and
                // loads index 1.
                currentQuality = prefs!!.getInt(LESSON_QUALITY_KEY, mVideoURLsList!!.size)
                if (currentQuality > mVideoURLsList!!.size) {
                    currentQuality = mVideoURLsList!!.size
                }
                myVideoView!!.setVideoURI(Uri.parse(mVideoURLsList!![currentQuality - 1].url))
                qualityControlPanel!!.text = mVideoURLsList!![currentQuality - 1].qualityName

                // Lessons and news get a white MediaController for seeking. Live streams get none.
                media = MediaController(this)
                media!!.setBackgroundColor(resources.getColor(R.color.white))
                myVideoView!!.setMediaController(media)
            }

        } else if (newsVideoUrl != null) {
            setUpActionBar(intent)
            // News has one URL, so the quality and satellite panels are hidden.
            qualityControlPanel!!.visibility = View.GONE
            satelliteControlPanel!!.visibility = View.GONE
            myVideoView!!.setVideoURI(Uri.parse(newsVideoUrl))
            media = MediaController(this)
            media!!.setBackgroundColor(resources.getColor(R.color.white))
            myVideoView!!.setMediaController(media)
        }

        // Sends the statistic whenever this method runs with an item set. For push launches that
        // happens only in the callback, because the first call has item null.
        if (item != null) {
            sendStatistic()
        }

    }

    /**
     * Shows the pip button under the same three conditions used elsewhere. A tap on the video does
     * nothing for news, toggles the quality panel for live streams, and otherwise shows the media
     * controller if one exists.
     */
    private fun addPlayerControlPanel() {
        //check PIP availability
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && isPipAvaible) {
            findViewById<View>(R.id.pip).visibility = View.VISIBLE
        }

        if (newsVideoUrl != null) {
            videoViewContainer!!.setOnClickListener(null)
            satelliteControlPanel!!.visibility = View.GONE
        } else if (isLive) {
            videoViewContainer!!.setOnClickListener {
                // a tap on the live stream shows or hides the quality panel
                qualityControlPanel!!.visibility =
                        if (qualityControlPanel!!.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        } else {
            videoViewContainer!!.setOnClickListener {
                media?.show()
            }
        }
    }

    private fun setUpVideoViewListeners() {

        // At the end of the video, its saved position is deleted so the next viewing starts from
        // the beginning. The player is then suspended and the screen closes.
        myVideoView!!.setOnCompletionListener {
            if (item != null) {
                val videoInDB = dataSource!!.getVideo(item!!.id)
                if (videoInDB != null)
                    dataSource!!.deleteVideo(videoInDB)
            }
            myVideoView!!.suspend()
            finish()
        }

        // Stops the player, hides the spinner and shows the play_logo. Returning true marks the
        // error as handled, so VideoView does not show its own error dialog.
        myVideoView!!.setOnErrorListener { mp, what, extra ->
            mp.stop()
            hideProgressDialog()
            myVideoView!!.setBackgroundResource(R.drawable.play_logo)
            true
        }

        // When the stream is ready, the spinner hides and access is checked. Then the player seeks
        // to the stored position and starts. The reported duration is converted to whole seconds
        // (125400 ms becomes 125) and is sent to the API only when it differs from item.duration.
        myVideoView!!.setOnPreparedListener { mp ->
            hideProgressDialog()
            if (!allowedToPlayVideo()) {
                stopPlayingAndShowDialog()
                return@setOnPreparedListener
            }
            subscriptionIsNeededBlock!!.visibility = View.GONE
            if (item != null) {
                val videoInDb = dataSource!!.getVideo(item!!.id)
                if (videoInDb != null)
                    myVideoView!!.seekTo(videoInDb.lastPosition)
            }
            if (!myVideoView!!.isPlaying)
                myVideoView!!.start()
            if (item != null) {
                val retrofitService =
                        RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService::class.java)

                val videoDurationItem = item!!.duration
                val duration = myVideoView!!.duration / 1000
                if (videoDurationItem != duration) {
                    val call = retrofitService.setDuration(item!!.id, VideoDuration(duration))
                    call.enqueue(object : Callback<Void> {
                        override fun onResponse(call: Call<Void>, response: Response<Void>) {
                        }

                        override fun onFailure(call: Call<Void>, t: Throwable) {
                        }
                    })
                }
            }
        }
    }


    /**
     * Sets the home button, the themed background and the title. News gets the news title, online
     * streams the live title, and lessons whose VIDEO_ITEM bundle has a non-zero CONTENT_TYPE get
     * the mapped title. Otherwise the title set earlier, for example by the push callback, is
     * kept.
     */
    private fun setUpActionBar(intent: Intent?) {

        val actionBar = this.supportActionBar
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)

            if (DatesOfThemes.getToolbarBackground(this) != null) {
                val colorDrawable = DatesOfThemes.getToolbarBackground(this)!!
                actionBar.setBackgroundDrawable(colorDrawable)
            }
            if (newsVideoUrl != null) {
                toolbarTitle = getString(R.string.drawer_news_title)

            } else {
                if (mVideoURLsList != null && mVideoURLsList!!.size > 0) {
                    if (mVideoURLsList!![0].videoType == VideoType.ONLINE_VIDEO) {
                        toolbarTitle = getString(R.string.drawer_live_translation_title)
                    } else {
                        if (intent != null
                                && intent.getBundleExtra(VIDEO_ITEM) != null
                                && intent.getBundleExtra(VIDEO_ITEM).getInt(CONTENT_TYPE, 0) != 0) {
                            toolbarTitle = getToolbarTitle(intent.getBundleExtra(VIDEO_ITEM).getInt(CONTENT_TYPE, 0))
                        }
                    }
                }
                actionBar.title = toolbarTitle
                if (!actionBar.isShowing)
                    actionBar.show()
            }
        }
    }

    /**
     * Check if trial allowed and set it if we get response from server
     */
    private fun checkTrialAllowed() {
        val isOnline = App.getInstance().isOnline
        if (!isOnline) {
            trialState = TrialAllowedState.UNKNOWN
            return
        }
        val call = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT)
                .create(RetrofitService::class.java)
                .checkTrialAllowed(deviceIdMap)

        call.enqueue(object : Callback<AllowedTrial> {
            override fun onResponse(call: Call<AllowedTrial>, response: Response<AllowedTrial>) {
                if (response.code() == 200) {
                    val allowedTrial = response.body()
                    if (allowedTrial!!.isAllowed()) {
                        trialState = TrialAllowedState.ALLOWED
                    } else {
                        //the trial was already requested previously
                        trialState = TrialAllowedState.FORBIDDEN
                    }
                } else {
                    trialState = TrialAllowedState.UNKNOWN
                }
            }

            override fun onFailure(call: Call<AllowedTrial>, t: Throwable) {
                //something wrong when we try to send request to server
                trialState = TrialAllowedState.UNKNOWN
            }
        })
    }

    //we let user to view live stream trial every default timer tick
    private fun prepareTrialCountDownTimer() {
        // Any earlier timer is cancelled before a new one replaces it. This method only builds the
        // timer; start() must be called on trialCountDownTimer before any tick runs.
        if (trialCountDownTimer != null)
            trialCountDownTimer!!.cancel()
        trialCountDownTimer = object : CountDownTimer(TRIAL_TIME, ONE_TICK_TIME) {

            override fun onTick(millisUntilFinished: Long) {
                // The first tick fires at once with about 420000 ms left, which is above 360000,
                // so it is not counted. Later ticks at roughly 360000, 300000 … 60000 each report
                // one used minute to the server.
                if (millisUntilFinished <= 6 * 60 * 1000) {
                    increaseUsedTrialTime()
                }
            }

            // When the time is up, the state becomes FORBIDDEN, two more usage reports are sent,
            // and playback stops behind the subscription dialog.
            override fun onFinish() {
                trialState = TrialAllowedState.FORBIDDEN
                //send request to server to not allow trial
                increaseUsedTrialTime()
                increaseUsedTrialTime()
                stopPlayingAndShowDialog()
            }
        }
    }

    /**
     * Uses the same status mapping as checkTrialAllowed. A 200 answer that is not allowed also
     * stops playback and shows the subscription dialog straight away.
     */
    private fun increaseUsedTrialTime() {
        val call = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT)
                .create(RetrofitService::class.java)
                .increaseUsedTrialTime(deviceIdMap)
        call.enqueue(object : Callback<AllowedTrial> {
            override fun onResponse(call: Call<AllowedTrial>, response: Response<AllowedTrial>) {
                if (response.code() == 200) {
                    val allowedTrial = response.body()
                    if (allowedTrial!!.isAllowed()) {
                        trialState = TrialAllowedState.ALLOWED
                    } else {
                        //the trial was already requested previously
                        trialState = TrialAllowedState.FORBIDDEN
                        stopPlayingAndShowDialog()
                    }
                } else {
                    trialState = TrialAllowedState.UNKNOWN
                }
            }

            override fun onFailure(call: Call<AllowedTrial>, t: Throwable) {
                //something wrong when we try to send request to server
                trialState = TrialAllowedState.UNKNOWN
            }
        })
    }

    /**
     * Both helpers toggle the progressBar view, not the ProgressDialog field.
     */
    private fun showProgressDialog() {
        progressBar!!.visibility = View.VISIBLE
    }

    private fun hideProgressDialog() {
        progressBar!!.visibility = View.GONE
    }

    /**
     * Builds a title-less loading dialog but does not show it.
     */
    private fun prepareProgressDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        progressDialog!!.setMessage(getString(R.string.loading))
    }

    override fun onResume() {
        super.onResume()
        if (isLive) {
            // The analytics screen name depends on isLive.
            App.getInstance().mFirebaseAnalytics.setCurrentScreen(this, "Экран эфира", null)
        } else {
            App.getInstance().mFirebaseAnalytics.setCurrentScreen(this, "Экран просмотра видео", null)
        }
        // Shows the spinner only when online (taking the Wi-Fi setting into account), not already
        // playing, with no "no translation" or subscription overlay, and no trial dialog on
        // screen. When offline, a toast asks the user to turn on internet.
        if (App.getInstance().isOnlineConsideringWiFiSetting
                && !myVideoView!!.isPlaying
                && noTranslationTitle!!.visibility == View.GONE
                && subscriptionIsNeededBlock!!.visibility == View.GONE
                && (trialDialog == null || (trialDialog != null && !trialDialog!!.isShowing))) {
            showProgressDialog()
        } else if (!App.getInstance().isOnlineConsideringWiFiSetting) {
            Toast.makeText(this, getString(R.string.turn_on_internet), Toast.LENGTH_SHORT).show()
        }
        // Resuming in landscape reapplies the full-screen layout through onConfigurationChanged.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val configuration = resources.configuration
            onConfigurationChanged(configuration)
        }
    }

    /**
     * News, any online stream, a free lesson, or a subscription may play. Online streams always
     * pass this check; their limits come from the trial path. When newsVideoUrl is null, the list
     * must be non-empty.
     */
    private fun allowedToPlayVideo(): Boolean {
        return (newsVideoUrl != null
                || (mVideoURLsList!![0].videoType == VideoType.ONLINE_VIDEO)
                || (mVideoURLsList!![0].videoType === VideoType.LESSON && isLessonFree)
                || BillingCore.isSubscribed)
    }

    /**
     * Stops the video, shows the logo and the subscription block, and cancels the trial timer. Any
     * open trial dialog is replaced. The positive button opens the subscription-period picker; the
     * negative button only closes the dialog.
     */
    private fun stopPlayingAndShowDialog() {
        if (myVideoView!!.isPlaying)
            myVideoView!!.stopPlayback()
        hideProgressDialog()
        myVideoView!!.setBackgroundResource(R.drawable.play_logo)
        if (trialCountDownTimer != null) {
            trialCountDownTimer!!.cancel()
        }
        subscriptionIsNeededBlock!!.visibility = View.VISIBLE

        val builder = AlertDialog.Builder(this)
        if (trialDialog != null) trialDialog!!.dismiss()
        hideProgressDialog()
        trialDialog = builder
                .setMessage(getString(R.string.subscription_reminder_live))
                .setPositiveButton(getString(R.string.title_subscribe)) { dialog, which ->
                    val choseSubscriptionDialog = ChoseSubscriptionPeriodDialogFragment()
                    choseSubscriptionDialog.show(supportFragmentManager.beginTransaction(), "CHOSE_SUBSCRIPTION_DIALOG_TAG")
                }
                .setNegativeButton(getString(R.string.btn_later), null)
                .show()

    }

    /**
     * The partnership item uses a custom action view, so its click listener has to be set directly
     * to open the partnership screen.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_tv, menu)
        mMenu = menu

        val partnershipItem = menu.findItem(R.id.menu_item_partnership)
        partnershipItem.setIcon(R.drawable.lang_border)
        MenuItemCompat.setActionView(partnershipItem, R.layout.menu_item_partnership)
        MenuItemCompat.getActionView(partnershipItem).setOnClickListener { startPartnershipActivity() }

        if (mVideoURLsList!!.size != 0 && mVideoURLsList!![0].videoType === VideoType.LESSON) {
        }
        return true
    }


    /**
     * id is zero-based, and the position is saved first. Nothing loads unless id < list size: with
     * 3 URLs, id 2 loads quality 3 and id 3 does nothing. An id of -1, which indexOf returns for a
     * missing URL, only stops playback.
     */
    private fun onVideoQualityChange(id: Int) {
        //quality's id-1
        savePositionOfVideo()
        if (mVideoURLsList!!.size > id) {
            val quality = id + 1
            currentQuality = quality
            noTranslationTitle!!.visibility = View.GONE
            subscriptionIsNeededBlock!!.visibility = View.GONE
            try {
                myVideoView!!.stopPlayback()
            } catch (e: IllegalStateException) {
                println()
            }

            if (!App.getInstance().isOnlineConsideringWiFiSetting) {
                Toast.makeText(this, getString(R.string.turn_on_internet), Toast.LENGTH_SHORT).show()
                return
            } else {
                if (myVideoView!!.isPlaying)
                    myVideoView!!.stopPlayback()
                val editor = prefs!!.edit()
                if (mVideoURLsList!![0] != null) {
                    if (mVideoURLsList!![0].videoType == VideoType.ONLINE_VIDEO) {
                        editor.putInt(ONLINE_QUALITY_KEY, quality)
                    } else {
                        editor.putInt(LESSON_QUALITY_KEY, quality)
                    }
                    editor.commit()
                }

                if (id != -1) {
                    // Quality 3 on a live stream switches to audio-only playback and closes the
                    // screen instead of loading video.
                    if (quality == 3 && isLive) {
                        val pip = findViewById<View>(R.id.pip) as ImageView
                        pip.visibility = View.GONE
                        turnOnLiveBackgroundMusic()
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && isPipAvaible) {
                            val pip = findViewById<View>(R.id.pip) as ImageView
                            pip.visibility = View.VISIBLE
                        }

                        // The spinner is skipped while a trial dialog is showing. The prepared
                        // listener starts playback once the new URI is ready.
                        if (trialDialog != null) {
                            if (!trialDialog!!.isShowing)
                                showProgressDialog()
                        } else showProgressDialog()
                        if (mVideoURLsList!![id].url != null) {
                            myVideoView!!.setVideoURI(Uri.parse(mVideoURLsList!![id].url))
                        }
                    }

                }
            }
        }
        myVideoView!!.invalidate()

    }

    private fun turnOnLiveBackgroundMusic() {
        // Sticky posting lets a subscriber that registers later still get the message.
        // mVideoURLsList[2], the third entry, is used, so the list must have at least three
        // entries.
        EventBus.getDefault().postSticky(
                AudioPlayerMessage(
                        mVideoURLsList!![2].url,
                        getString(R.string.drawer_live_translation_title),
                        BaseContainerAudioPlayerHelper.AUDIO_TYPE_LIVE
                )
        )
        finish()
    }

    /**
     * Home goes through onBackPressed, so the saved exit preference also applies to the toolbar
     * arrow.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.menu_item_partnership -> {
                startPartnershipActivity()
                return true
            }
            else -> return false
        }
    }

    private fun startPartnershipActivity() {
        val intent = Intent(this, SingleFragmentActivity::class.java)
        startActivity(intent)
    }

    //Creates Picture in picture for screen
    @OnClick(R.id.pip)
    fun turnOnPip() {
        // Hides every control and the video view and paints the container black before entering
        // picture-in-picture. The video view is made visible again in
        // onPictureInPictureModeChanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && packageManager
                        .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            qualityControlPanel!!.visibility = View.GONE
            satelliteControlPanel!!.visibility = View.GONE
            val pipButton = findViewById<View>(R.id.pip) as ImageView
            pipButton.visibility = View.GONE
            supportActionBar!!.hide()
            media?.hide()
            myVideoView!!.visibility = View.GONE
            getContainerView().setBackgroundColor(this.getColor(R.color.black))
            enterPictureInPictureMode()
        }
    }

    /**
     * Returns the vContainer view, which turnOnPip and the picture-in-picture callback recolour.
     */
    override fun getContainerView(): View {
        return findViewById(R.id.vContainer)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Set on any change, including leaving picture-in-picture. finishActivity reads it.
        wasInPip = true
        if (progressDialog != null && progressDialog!!.isShowing)
            hideProgressDialog()
        // Entering shows the video again. Leaving restores the normal screen background.
        if (isInPictureInPictureMode) {
            myVideoView!!.visibility = View.VISIBLE
        } else {
            getContainerView().setBackgroundColor(resources.getColor(R.color.tv_background_color))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // While in picture-in-picture, layout changes are skipped so the small window keeps only
        // the video.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && packageManager
                        .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && isInPictureInPictureMode) {
            return
        }
        // Overall, the spinner ends up hidden unless a ProgressDialog exists and is showing.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                hideProgressDialog()
                showProgressDialog()
            } else {
                hideProgressDialog()
            }
        } else {
            hideProgressDialog()
        }
        if (newsVideoUrl == null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (mVideoURLsList != null && mVideoURLsList!!.size > 0) {
                    if (mVideoURLsList!![0].videoType == VideoType.ONLINE_VIDEO) {
                        // In landscape, App.stopShowDialog becomes true only for an online stream
                        // on a Sunday, since Calendar.DAY_OF_WEEK is 1 for Sunday. It becomes
                        // false for other videos.
                        val calendar = Calendar.getInstance()
                        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
                        App.stopShowDialog = dayOfWeek == 1
                    } else {
                        App.stopShowDialog = false
                    }
                }
                supportActionBar!!.hide()
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                qualityControlPanel!!.visibility = View.GONE
                satelliteControlPanel!!.visibility = View.GONE
            } else {
                supportActionBar!!.show()
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                qualityControlPanel!!.visibility = View.VISIBLE
            }
        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                supportActionBar!!.hide()
            } else {
                supportActionBar!!.show()
            }
        }
        // In portrait, the satellite panel is shown for online streams and the pip button returns
        // under the usual checks. In landscape, the pip button is hidden.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mVideoURLsList!!.isNotEmpty() && mVideoURLsList!![0].videoType == VideoType.ONLINE_VIDEO) {
                satelliteControlPanel!!.visibility = View.VISIBLE
            } else {
                satelliteControlPanel!!.visibility = View.GONE
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && packageManager
                            .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && isPipAvaible) {
                findViewById<View>(R.id.pip).visibility = View.VISIBLE
            }
        } else {
            findViewById<View>(R.id.pip).visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        // Saves the position so the prepared listener can seek back to it next time.
        savePositionOfVideo()
    }

    /**
     * Stores the current position in ms for item.id, updating the existing row or inserting a new
     * one. Without an item nothing is stored.
     */
    private fun savePositionOfVideo() {
        if (item != null) {
            val videoInDB = dataSource!!.getVideo(item!!.id)

            val lastPosition = myVideoView!!.currentPosition
            if (videoInDB != null) {
                dataSource!!.updateVideo(videoInDB, lastPosition)
            } else {
                dataSource!!.insertVideo(ViewedVideo(item!!.id, lastPosition))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        hideProgressDialog()
    }

    public override fun onDestroy() {
        super.onDestroy()
        if (trialCountDownTimer != null)
            trialCountDownTimer!!.cancel()
        if (trialDialog != null)
            trialDialog!!.dismiss()
        instance = null
    }

    /**
     * The chosen URL is located with indexOf, so it must equal an entry of the current list.
     * currentQuality is saved with apply() even when the reload returned early because the device
     * is offline.
     */
    override fun onQualityChoose(url: VideoStreamURL) {
        qualityControlPanel!!.text = url.qualityName
        onVideoQualityChange(mVideoURLsList!!.indexOf(url))
        val editor = prefs!!.edit()
        editor.putInt(if (mVideoURLsList!![0].videoType == VideoType.ONLINE_VIDEO) ONLINE_QUALITY_KEY else LESSON_QUALITY_KEY, currentQuality)
        editor.apply()
    }

    /**
     * The satellite id must be non-null. Its URLs replace the list, and the current quality is
     * reloaded from it: quality 2 calls onVideoQualityChange(1) and loads the new list's index 1.
     * When offline, playback stops and a toast is shown instead.
     */
    override fun onSatelliteChoose(satellite: Satellite) {
        currentSatelliteId = satellite.id!!
        satelliteControlPanel!!.text = satellite.name
        mVideoURLsList = satellite.getUrls()
        prefs!!.edit().putInt(LAST_SATELLITE, currentSatelliteId).apply()
        if (App.getInstance().isOnlineConsideringWiFiSetting) {
            onVideoQualityChange(currentQuality - 1)
        } else {
            Toast.makeText(this, getString(R.string.turn_on_internet), Toast.LENGTH_SHORT).show()
            try {
                myVideoView!!.stopPlayback()
            } catch (e: IllegalStateException) {
                println()
            }
        }
    }
}
