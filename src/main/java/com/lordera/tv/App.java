package com.lordera.tv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lordera.tv.activities.BaseBillingActivity;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.logger.wbExceptionHandler;
import com.lordera.tv.models.LanguageCode;
import com.lordera.tv.models.news.FeedsTag;
import com.lordera.tv.models.tags.SectionItem;
import com.lordera.tv.models.tags.TagItem;
import com.lordera.tv.utils.Foreground;
import com.welrivia.player.AudioPlayerApp;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import ua.brirabex.authlib.models.UserProfile;

/**
 * Application singleton holding shared app state: screen-derived sizes, fonts, preference-backed
 * settings, search and news tag lists, and the subscription reminder.
 */
public class App extends AudioPlayerApp {


    public static final boolean isPaidContentAvaible = false;
    public static final String FIREBASE_TOKEN_UPDATED = "FIREBASE_TOKEN_UPDATED";
    public static final boolean DEBUG_MODE = false;
    public static final boolean isDebugMode = false;
    public static final String APPLICATION_ID = "1";
    public static final String DEVICE_PLATFORM_ID = "1";
    public static final int SCHEDULER_TIME = 120000;
    public static final String APP_PACKAGE = "com.welrivia.support";
    public static final long ONE_DAY_TIME = 86400000;
    public static final String FIREBASE_TOKEN = "FIREBASE_TOKEN";
    public static final String OAUTH2_REFRESH_TOKEN = "OAUTH2_REFRESH_TOKEN";
    public static final String GOOGLE_ACCOUNT_ID_KEY = "GOOGLE_ACCOUNT_ID_KEY";
    public static final String TIME_BIBLE_UPDATE = "TIME_BIBLE_UPDATE";
    public static final String APP_LANGUAGE_KEY = "APP_LANGUAGE_KEY";
    public static final String WIFI_ONLY_USAGE_OPTION = "WIFI_ONLY_USAGE_OPTION";
    public static final boolean DEFAULT_WIFI_ONLY_USAGE_OPTION = false;
    public static boolean langWasChanged = false;
    public static final double scale = 0.5;
    public static boolean stopShowDialog = false;
    private static String firebaseDeviceID;
    private static App mInstance;
    private static long nextOnlineTime = 0;
    public static final String TAG = App.class.getSimpleName();
    private static final String PROPERTY_ID = "YOUR_GA_PROPERTY_ID";
    public static int GENERAL_TRACKER = 0;

    private static Map<String, Integer> newsTags = new HashMap<>();

    private static Map<String, String> languages = new LinkedHashMap<>();

    /**
     * API 24 and later take FROM_HTML_MODE_LEGACY; older releases only have the one-argument
     * overload.
     */
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= 24) {
            result = Html.fromHtml(html,
                    Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            result = Html.fromHtml(html);
        }
        return result;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the base context, so it must follow super.attachBaseContext.
        MultiDex.install(this);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized App getInstance() {
        return mInstance;
    }

    public static synchronized App getContext() {
        return mInstance;
    }

    public static long getNextOnlineTime() {
        return nextOnlineTime;
    }

    public static void setNextOnlineTime(long nextonlinetime) {
        nextOnlineTime = nextonlinetime;
    }

    public static void setFirebaseDeviceID(String firebaseToken) {
        firebaseDeviceID = firebaseToken;
    }

    public static Map<String, Integer> getNewsTags() {
        return App.newsTags;
    }

    public static void clearNewsTags() {
        newsTags.clear();
    }

    public static void addNewsTag(FeedsTag tag) {
        // A tag with an existing title replaces that title's id.
        App.newsTags.put(tag.getTitle(), tag.getId());
    }

    public List<TagItem> getSearchTags() {
        return searchTags;
    }

    public List<SectionItem> getSearchSections() {
        return searchSections;
    }

    public void clearSearchTags() {
        searchTags.clear();
    }

    public void clearSearchSections() {
        searchSections.clear();
    }

    public void addSearchTag(TagItem tag) {
        searchTags.add(tag);
    }

    public void addSearchSection(SectionItem section) {
        searchSections.add(section);
    }

    private List<TagItem> searchTags = new ArrayList<>();
    private List<SectionItem> searchSections = new ArrayList<>();

    public Typeface fontRoboto;
    public Typeface fontRobotoSlab;
    public Typeface fontHelveticaRegular, fontHelveticaBold;
    public Typeface fontPantonRegularItalic, fontPantonBlackItalic;

    /**
     * Posts the subscription broadcast and reposts itself every SCHEDULER_TIME (120000 ms, two
     * minutes). Once stopShowDialog or isSubscribed is true it returns without reposting, so only
     * a new startReminder call resumes it.
     */
    public class SubscriptionReminder implements Runnable {
        @Override
        public void run() {
            if (stopShowDialog || isSubscribed)
                return;

            Intent showDialog = new Intent(BaseBillingActivity.EVENT_SUBSCRIPTION);
            LocalBroadcastManager.getInstance(App.this).sendBroadcast(showDialog);

            handler.postDelayed(this, SCHEDULER_TIME);

        }
    }

    public void startReminder() {
        // Each call starts its own self-reposting chain, so two calls double the broadcasts.
        handler.postDelayed(new SubscriptionReminder(), SCHEDULER_TIME);
    }

    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        // Set first so getInstance works in the rest of onCreate.
        mInstance = this;
        Thread.currentThread();
        // This handler is replaced below. ExceptionHandler captures it as its delegate, so this
        // order decides the crash-handling chain.
        Thread.setDefaultUncaughtExceptionHandler(new wbExceptionHandler(App.this));
        Display display = ((WindowManager)
                getBaseContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        //Init point
        screenSize = new Point();
        display.getSize(screenSize);
        // Example for a 1080x1920 screen: videoPreviewHeight = 1080*9/16 = 607 (integer division),
        // halfWidthSize = 900, halfHeightSize = 1280.
        videoPreviewWidth = screenSize.x - dpToPx(10);
        halfWidthSize = (int) (screenSize.x / 1.2);
        halfHeightSize = (int) (screenSize.y / 1.5);
        videoPreviewHeight = screenSize.x * 9 / 16;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Null when no language has been saved yet.
        String language = sp.getString(APP_LANGUAGE_KEY, null);

        // Restore the saved language setting
        appLanguage = LanguageCode.Companion.fromString(language);

        // Needs appLanguage set above, because changeLocale calls appLanguage.toString().
        changeLocale();


        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        super.onCreate();


        // Concatenating "" turns a null id into the string "null", so androidId is never null.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "";
        Log.d("token", "device-id:" + androidId);

        OfflineTv.VideoGroups.load();

        boolean lowPriority = false;
        OfflineTv.VideoGroups.downloadImages(this, lowPriority);


        //cache  SharedPeerences
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        //init GoogleUserID from cache
        googleUserID = preferences.getString(GOOGLE_ACCOUNT_ID_KEY, "");
        // Defaults differ: googleUserID is "" when absent, refreshToken is null.
        refreshToken = preferences.getString(OAUTH2_REFRESH_TOKEN, null);
        startReminder();
        fontRoboto = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        fontRobotoSlab = Typeface.createFromAsset(getAssets(), "RobotoSlab-Regular.ttf");
        fontPantonBlackItalic = Typeface.createFromAsset(getAssets(), "RobotoSlab-Regular.ttf");
        fontPantonRegularItalic = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        setLanguages();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Foreground.init(this);

        //Init point
        Point point = new Point();
        display.getSize(point);
        //Initiate size
        width = point.x;
        height = point.y;
        // Half the display height, e.g. 1920 gives 960.
        maxCardImageHeight = (int) (height * 0.5);
        previewWidth = width - dpToPx(10);
        previewHeight = width * 9 / 16;

        fontHelveticaRegular = Typeface.createFromAsset(getAssets(), "HelveticaNormal.OTF");
        fontHelveticaBold = Typeface.createFromAsset(getAssets(), "HelveticaBold.OTF");

        // Only these two shared formats use UTC, which matches their literal 'Z'.
        // commentDateFormat and phraseDateFormat keep the device time zone.
        dateFormatWithMillis.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormatWithoutMillis.setTimeZone(TimeZone.getTimeZone("UTC"));

    }

    /**
     * Scales by the physical xdpi, not the density bucket. With xdpi 320, 10 dp gives 20 px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }


    /**
     * Sets both the JVM default locale and the base context's resource configuration. appLanguage
     * must be non-null.
     */
    public void changeLocale() {
        Configuration config = getBaseContext().getResources().getConfiguration();


        locale = new Locale(appLanguage.toString());
        Locale.setDefault(locale);
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    private void setLanguages() {
        // Cleared first so a repeated call rebuilds the map rather than adding to it.
        languages.clear();
        // The LinkedHashMap keeps the order RU, EN, DE. Keys are display names and values are
        // language codes.
        languages.put(LanguageCode.RU.getFullName(), LanguageCode.RU.toString());
        languages.put(LanguageCode.EN.getFullName(), LanguageCode.EN.toString());
        languages.put(LanguageCode.DE.getFullName(), LanguageCode.DE.toString());
    }

    @Override
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which counts as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public boolean isOnlineConsideringWiFiSetting() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null) return false;
        boolean wifiOnly = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(WIFI_ONLY_USAGE_OPTION, DEFAULT_WIFI_ONLY_USAGE_OPTION);
        // With the Wi-Fi-only option on, any other network type counts as offline.
        if (wifiOnly) {
            return netInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } else {
            return netInfo.isConnected();
        }

    }

    private String androidId;
    private String googleUserID;


    public String getAndroidId() {
        return androidId;
    }

    public String getGoogleUserID() {
        return googleUserID;
    }

    /**
     * The field and the stored preference are updated together so onCreate restores the same
     * value. commit writes synchronously on the calling thread.
     */
    public void setGoogleUserID(String googleUserID) {
        this.googleUserID = googleUserID;
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(GOOGLE_ACCOUNT_ID_KEY, googleUserID);
        editor.commit();
    }

    private String refreshToken;

    public static volatile boolean isLogOut = false;
    public static volatile boolean isUserChanged = false;

    public static volatile boolean backFromVideo = false;
    public static int notificationCounter = 0;

    private Map<String, Integer> countries = new HashMap<>();

    private UserProfile userProfile;
    private LanguageCode appLanguage;
    private String versionCode = "0";
    private Locale locale = null;

    public Map<String, Integer> getCountries() {
        return countries;
    }

    public LanguageCode getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(LanguageCode appLanguage) {
        // Unchanged values skip the preference write. This method does not apply the locale;
        // changeLocale must be called for that.
        if (this.appLanguage == appLanguage) {
            return;
        }
        this.appLanguage = appLanguage;
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(APP_LANGUAGE_KEY, appLanguage.toString());
        editor.commit();
    }

    public Map<String, String> getLanguages() {
        // Returns a copy so callers cannot change the shared map. Insertion order is kept.
        return new LinkedHashMap<>(languages);
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }


    public boolean isUseWiFiOnly() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(WIFI_ONLY_USAGE_OPTION, DEFAULT_WIFI_ONLY_USAGE_OPTION);
    }

    public void setUseWiFiOnly(boolean value) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(WIFI_ONLY_USAGE_OPTION, value);
        editor.commit();
    }

    public final int actionID = 2;
    public boolean isSubscribed = false;
    public boolean isUniversitySubscribed = false;
    public String purchaseToken;
    public String universityPurchaseToken;
    public static final SimpleDateFormat dateFormatWithMillis = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'") {
        // Fraction digits beyond milliseconds are dropped before parsing.
        @Override
        public Date parse(String text, ParsePosition pos) {
            int dot = text.indexOf('.', pos.getIndex());
            if (dot >= 0) {
                int end = dot + 1;
                while (end < text.length() && Character.isDigit(text.charAt(end))) end++;
                int removed = end - dot - 4;
                if (removed > 0) {
                    Date date = super.parse(text.substring(0, dot + 4) + text.substring(end), pos);
                    if (pos.getIndex() > dot + 4) pos.setIndex(pos.getIndex() + removed);
                    if (pos.getErrorIndex() > dot + 4) pos.setErrorIndex(pos.getErrorIndex() + removed);
                    return date;
                }
            }
            return super.parse(text, pos);
        }
    };
    public static final SimpleDateFormat dateFormatWithoutMillis = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    public static final SimpleDateFormat commentDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public static final SimpleDateFormat phraseDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public Locale getCurrentLocale() {
        // appLanguage must be non-null, since a switch on null throws NullPointerException.
        switch (appLanguage) {
            case EN:
                return Locale.ENGLISH;
            case RU:
                return new Locale("ru");
            case DE:
                return Locale.GERMAN;
        }
        // Any value not handled above falls back to Russian.
        return new Locale("ru");
    }

    public boolean isTablet() {
        // True for LARGE and XLARGE screen layouts.
        return (getInstance().getResources().getConfiguration().screenLayout & Configuration
                .SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private Point screenSize;

    public Point getScreenSize() {
        return screenSize;
    }

    public void deleteToken() {
        // Uses the "APPLICATION_PACKAGE" preferences file, not the default preferences used
        // elsewhere in this class.
        getSharedPreferences("APPLICATION_PACKAGE", MODE_PRIVATE).edit().remove("USER_TOKEN").apply();
    }

    public String getAppVersion() {

        String version;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = getResources().getString(R.string.app_version) + " " + pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers get "n/a" instead of an exception when the package info lookup fails.
            version = "n/a";
        }

        return version;
    }


    public String getVersionCode() {
        return versionCode;
    }

    public static int notificationID = 1;
    public static boolean isClosedButtonPressed = true;
    public static int width;
    public static int height;
    public static int previewWidth;
    public static int previewHeight;
    public static int maxCardImageHeight;
    public static int videoPreviewWidth;
    public static int videoPreviewHeight;
    public static int halfWidthSize;
    public static int halfHeightSize;

    /**
     * Bound to the looper of the thread that initializes this class, which for the Application
     * class is the main thread. Reminder runs happen there.
     */
    public static Handler handler = new Handler();

}
