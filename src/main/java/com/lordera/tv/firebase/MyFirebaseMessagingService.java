/*
 * Receives push messages, picks the one written in the app's current language, updates the
 * per-window and launcher-badge counters, and shows a system notification that opens the screen
 * the push points to. The data payload carries a numeric item id, a numeric window code and a JSON
 * array of messages in several languages. The window code is resolved to a screen class, with the
 * news feed as the fallback, and showNotification turns that class and the item id into a launch
 * intent. The unseen-push count lives in default shared preferences, while per-window counts go
 * through DataSource and are announced by a broadcast.
 */
package com.lordera.tv.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.activities.TVActivity;
import com.lordera.tv.clw.model.media.Satellite;
import com.lordera.tv.db.DataSource;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.fragments.news.FeedFragment;
import com.lordera.tv.fragments.news.NewsDetailFragment;
import com.lordera.tv.models.LanguageCode;
import com.lordera.tv.models.NotificationMessage;
import com.lordera.tv.models.NotificationsInfo;
import com.lordera.tv.models.PushWindowsConstants;
import com.lordera.tv.models.video.VideoStreamURL;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Preferences key for the running count of unseen pushes that is shown as the launcher badge.
     */
    public final static String UNSEEN_PUSHES_TAG = "UNSEEN_PUSHES_TAG";
    /**
     * Broadcast action sent whenever a push raises the stored count for a known window.
     */
    public final static String NEW_PUSH_INCOMED = "com.lordera.tv.firebase.NEW_PUSH_INCOMED";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Both ids come in as strings; a missing or non-numeric value makes Integer.valueOf throw
        // a NumberFormatException before anything is shown.
        int activeItemId = Integer.valueOf(remoteMessage.getData().get("active_item_id"));
        int activeWindow = Integer.valueOf(remoteMessage.getData().get("active_window"));
        LanguageCode currentLanguage = getCurrentAppLang();
        Class<?> windowClass = PushWindowsConstants.INSTANCE.getWindowClass(activeWindow, activeItemId);

        Gson gson = new Gson();
        // The messages field is a JSON array that Gson maps to a list of NotificationMessage, one
        // entry per language.
        List<NotificationMessage> messages = gson.fromJson(remoteMessage.getData().get("messages"), new TypeToken<ArrayList<NotificationMessage>>() {
        }.getType());
        // Only the first message whose language matches the current one, ignoring case, is
        // handled, because of the break below; if none match, no counter changes and nothing is
        // shown.
        for (NotificationMessage message : messages) {
            if (message.getLanguage().equalsIgnoreCase(currentLanguage.toString())) {
                // When no screen class is resolved, the push opens the news feed and no per-window
                // counter is touched.
                if (windowClass == null) {
                    windowClass = FeedFragment.class;
                } else {
                    DataSource dataSource = new DataSource(App.getInstance().getApplicationContext());
                    // The stored count for this window goes up by one, e.g. a stored 2 becomes 3,
                    // and that 3 is both saved and sent in the broadcast.
                    int notificationAmount = dataSource.getAmountOfNotificationsForWindow(activeWindow) + 1;
                    dataSource.insertAmountOfNotificationsForWindow(activeWindow, notificationAmount);
                    Intent intent = new Intent();
                    intent.setAction(NEW_PUSH_INCOMED);
                    NotificationsInfo notificationsInfo = new NotificationsInfo(activeWindow, notificationAmount);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("NOTIFICATION_INFO", notificationsInfo);
                    intent.putExtras(bundle);
                    sendBroadcast(intent);
                }
                // The badge count starts from 0 when nothing is stored, so the first push shows 1.
                int badgeCount = getUnseenPushesAmount() + 1;
                ShortcutBadger.applyCount(this, badgeCount);
                saveUnseenPushesAmount(badgeCount);
                showNotification(message.getBody(), windowClass, activeItemId);
                break;
            }
        }
    }

    /**
     * Builds the launch intent for the given screen class and item id, wraps it in a one-shot
     * PendingIntent, and posts a notification with the message as expanded text.
     */
    public void showNotification(String message, Class<?> type, int itemId) {
        Intent intent;
        // Fragment screens cannot be started directly, so MainActivity is opened with the fragment
        // class in a bundle; CLEAR_TOP with SINGLE_TOP reuses a running MainActivity instead of
        // stacking a new one.
        if (BackHandledFragment.class.isAssignableFrom(type)) {
            intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("class", type);
            if (type == NewsDetailFragment.class) {
                // News details receive the item id as a string under newsUrl.
                bundle.putString("newsUrl", String.valueOf(itemId));
            }
            intent.putExtra("class", bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            // Any other class is started as an activity as it stands.
            intent = new Intent(MyFirebaseMessagingService.this, type);
        }

        //extras for tv activity
        if (type == TVActivity.class && itemId == 0) {
            ArrayList<VideoStreamURL> urls = new ArrayList<>();
            // An item id of 0 means no specific video, so the stream URLs of the first saved
            // satellite are passed; with no saved satellites an empty list is sent.
            List<Satellite> satellites = OfflineTv.SatelliteList.load();

            if (satellites != null && !satellites.isEmpty()) {
                urls = satellites.get(0).getUrls();
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable(TVActivity.Companion.getKEY_URL(), urls);
            intent.putExtra(TVActivity.Companion.getKEY_URL(), bundle);
        } else if (type == TVActivity.class && itemId > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt(TVActivity.Companion.getVIDEO_ID_KEY(), itemId);
            intent.putExtra(TVActivity.Companion.getVIDEO_ID_KEY(), bundle);
        }

        PendingIntent pendingIntent;
        // The counter gives each PendingIntent its own request code, so an earlier notification's
        // intent and extras are not reused.
        pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this,
                App.notificationID++, intent, PendingIntent.FLAG_ONE_SHOT);

        // The same channel id is used by the builder and by the channel created below, so on newer
        // systems the notification lands in that channel.
        String channel = getString(R.string.notification_channel_id_for_messages);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channel)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.ic_stat_message)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                        getPackageName() + "/" + R.raw.notification));
        notificationBuilder.setWhen(System.currentTimeMillis());

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 a notification needs an existing channel, so the channel is created before
        // notify.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(channel,
                    "TV Message Service",
                    NotificationManager.IMPORTANCE_DEFAULT );
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The counter is read again after the request code, so each call advances it by two.
        notificationManager.notify(App.notificationID++, notificationBuilder.build());
    }

    private int getUnseenPushesAmount() {
        return PreferenceManager.getDefaultSharedPreferences(this).getInt(UNSEEN_PUSHES_TAG, 0);
    }

    private void saveUnseenPushesAmount(int unseenPushesAmount) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt(UNSEEN_PUSHES_TAG, unseenPushesAmount);
        // commit writes synchronously, so the new count is stored before the next push reads it.
        editor.commit();
    }

    /**
     * Uses the language chosen in the app settings and falls back to the device locale when none
     * is stored or it cannot be mapped.
     */
    private LanguageCode getCurrentAppLang() {
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(this);
        LanguageCode langCode = LanguageCode.Companion.fromString(sharedPreferences.
                getString("APP_LANGUAGE_KEY", null));

        return langCode == null ? getCurrentDeviceLocale() : langCode;
    }

    /**
     * Maps English, Russian and German directly; any other locale, for example fr, falls back to
     * RU.
     */
    private LanguageCode getCurrentDeviceLocale() {
        String language = getResources().getConfiguration().locale.getLanguage();

        switch (language) {
            case "en":
                return LanguageCode.EN;
            case "ru":
                return LanguageCode.RU;
            case "de":
                return LanguageCode.DE;
            default:
                return LanguageCode.RU;
        }
    }
}
