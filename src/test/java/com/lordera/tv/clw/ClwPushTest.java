package com.lordera.tv.clw;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.lordera.tv.App;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.firebase.MyFirebaseMessagingService;
import com.lordera.tv.clw.fragments.MotivationPhrasesFragment;
import com.lordera.tv.clw.fragments.ProfileFragment;
import com.lordera.tv.clw.model.PushWindowConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A CLW push shows its Russian text with a badge; its tap opens the window it names in MainActivityClw. */
public class ClwPushTest extends ClwSignedIn {

    private Notification push(int window, String body) {
        RemoteMessage message = new RemoteMessage.Builder("clw@push").setData(Map.of(
                "active_window", String.valueOf(window), "active_item_id", "0",
                "messages", "[{\"language\":\"EN\",\"body\":\"not shown\"},{\"language\":\"RU\",\"body\":\"" + body + "\"}]")).build();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.get(all.size() - 1);
    }

    @Test
    public void pushesOpenProfileAndPhrases() throws Exception {
        openClw();
        Notification profile = push(PushWindowConstants.PROFILE, "See your profile");
        assertEquals("See your profile", shadowOf(profile).getBigText().toString());
        assertEquals(1, App.notificationCounter);
        Intent tap = shadowOf(profile.contentIntent).getSavedIntent();
        MainActivityClw opened = Robolectric.buildActivity(MainActivityClw.class, tap).setup().get();
        waitFor(() -> page(opened, ProfileFragment.class) != null);
        assertEquals(0, App.notificationCounter);

        Notification phrases = push(PushWindowConstants.MOTIVATION_PHRASES, "A new phrase");
        MainActivityClw second = Robolectric.buildActivity(MainActivityClw.class, shadowOf(phrases.contentIntent).getSavedIntent()).setup().get();
        waitFor(() -> page(second, MotivationPhrasesFragment.class) != null);
    }
}
