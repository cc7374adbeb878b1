package com.lordera.tv.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordera.tv.App;
import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.Start;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.db.DataSource;
import com.lordera.tv.fragments.news.NewsDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: notification, stored counts, drawer badge, tap opens the window; the token is posted. */
public class PushTest extends AppTest {

    private static int messageId;

    /** A data message as FCM hands it to the app's messaging service. */
    private static void deliver(MyFirebaseMessagingService service, int window, int item, String text) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("google.message_id", "m" + (++messageId));
        intent.putExtra("from", "123456");
        intent.putExtra("active_window", String.valueOf(window));
        intent.putExtra("active_item_id", String.valueOf(item));
        intent.putExtra("messages", "[{\"language\":\"xx\",\"body\":\"other\"},{\"language\":\""
                + App.getInstance().getAppLanguage() + "\",\"body\":\"" + text + "\"}]");
        service.handleIntent(intent);
    }

    private static TextView badge(MainActivity main, int item) {
        return main.navigationView.getMenu().findItem(item).getActionView().findViewById(R.id.notification);
    }

    @Test
    public void articlePushTappedAfterTheFeedWasSeenCountsNoLess() throws Exception {
        server.put("vo.org.ua", "api/posts/8", "{\"data\":{\"title\":\"Push news\",\"date\":\"2026-12-01\"}}");
        MainActivity main = startMain();
        deliver(Robolectric.setupService(MyFirebaseMessagingService.class), 4, 8, "A new article");
        DataSource store = new DataSource(main);
        assertEquals(1, store.getAmountOfNotificationsForWindow(4));
        // the app opened again shows the news feed, which counts its notifications as seen
        Start.follow(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitFor(() -> store.getAmountOfNotificationsForWindow(4) == 0);

        Notification article = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        MainActivity opened = (MainActivity) Start.follow(Robolectric.buildActivity(MainActivity.class,
                shadowOf(article.contentIntent).getSavedIntent()).setup().get());
        assertTrue(opened.getSelectedFragment() instanceof NewsDetailFragment);
        assertEquals(0, store.getAmountOfNotificationsForWindow(4));
        assertEquals(View.GONE, badge(opened, R.id.news).getVisibility());
    }

    @Test
    public void pushesAreCountedShownAndOpenTheirWindow() throws Exception {
        server.put("vo.org.ua", "api/posts/8", "{\"data\":{\"title\":\"Push news\",\"date\":\"2026-12-01\"}}");
        MainActivity main = startMain();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        deliver(service, 3, 0, "Tonight's programme");      // the TV guide: no drawer item
        deliver(service, 4, 0, "News of the week");
        deliver(service, 4, 8, "A new article");
        waitFor(() -> "2".equals(badge(main, R.id.news).getText().toString()));
        assertEquals(View.VISIBLE, badge(main, R.id.news).getVisibility());

        DataSource store = new DataSource(main);
        assertEquals(1, store.getAmountOfNotificationsForWindow(3));
        assertEquals(2, store.getAmountOfNotificationsForWindow(4));
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(main).getInt(MyFirebaseMessagingService.UNSEEN_PUSHES_TAG, 0));
        List<Notification> shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(3, shown.size());

        // tapping the article's notification opens MainActivity on it and counts one as read
        Notification article = null;
        for (Notification n : shown) {
            if ("A new article".contentEquals(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT))) article = n;
        }
        Intent tap = shadowOf(article.contentIntent).getSavedIntent();
        MainActivity opened = (MainActivity) Start.follow(Robolectric.buildActivity(MainActivity.class, tap).setup().get());
        assertTrue(opened.getSelectedFragment() instanceof NewsDetailFragment);
        waitFor(() -> Start.visibleTexts(opened.getWindow().getDecorView()).contains("Push news"));
        assertEquals(1, store.getAmountOfNotificationsForWindow(4));
        assertEquals("1", badge(opened, R.id.news).getText().toString());
        // opening the app clears the launcher badge count
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(main).getInt(MyFirebaseMessagingService.UNSEEN_PUSHES_TAG, -1));
    }

    @Test
    public void newTokenIsPosted() {
        MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-42"));
        waitFor(() -> stored("api.example", "notification/v1/device") != null);
        JsonObject device = stored("api.example", "notification/v1/device").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("token-42", device.get("registration_id").getAsString());
        assertEquals(App.getInstance().getAndroidId(), device.get("device_id").getAsString());
    }
}
