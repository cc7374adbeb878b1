package com.lordera.tv.tv;

import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.lordera.tv.App;
import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.firebase.MyFirebaseMessagingService;
import com.lordera.tv.fragments.TVGuideFragment;
import com.lordera.tv.models.tvguide.TVGuidesGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push for window 3 badges nothing it has no item for and opens the TV guide with the server's types and lists. */
public class TvGuideTest extends AppTest {

    @Test
    public void pushOpensTvGuide() throws Exception {
        MainActivity main = startMain();
        String lang = App.getInstance().getAppLanguage().toString();
        server.put("api.example", "api/tv-guide/types", "{\"data\":["
                + "{\"shortName\":\"Daily\",\"code\":\"daily\",\"useWeekDay\":false},"
                + "{\"shortName\":\"Weekly\",\"code\":\"weekly\",\"useWeekDay\":true}]}");
        server.put("api.example", "api/tv-guide/list/daily/" + lang,
                "{\"data\":[{\"day\":1,\"time\":\"08:00\",\"title\":\"Morning\"},{\"day\":1,\"time\":\"20:00\",\"title\":\"Evening\"}]}");
        server.put("api.example", "api/tv-guide/list/weekly/" + lang,
                "{\"data\":[{\"day\":1,\"time\":\"09:00\",\"title\":\"Monday show\"},{\"day\":2,\"time\":\"10:00\",\"title\":\"Tuesday show\"}]}");

        pushAndTap(main, lang);
        TVGuideFragment guide = VideosTest.shown(main, TVGuideFragment.class);
        waitFor(() -> OfflineTv.TVGuide.load() != null && OfflineTv.TVGuide.load().size() == 2);
        assertEquals(2, ((ViewPager) guide.requireView().findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(1, OfflineTv.TVGuide.load().get("Daily").size());
        assertEquals(2, OfflineTv.TVGuide.load().get("Weekly").size());
    }

    @Test
    public void failedListKeepsStoredGuide() throws Exception {
        Map<String, ArrayList<TVGuidesGroup>> stored = new HashMap<>();
        stored.put("Weekly", new ArrayList<>());
        stored.get("Weekly").add(new TVGuidesGroup());
        OfflineTv.TVGuide.save(stored);
        MainActivity main = startMain();
        String lang = App.getInstance().getAppLanguage().toString();
        server.put("api.example", "api/tv-guide/types", "{\"data\":["
                + "{\"shortName\":\"Daily\",\"code\":\"daily\",\"useWeekDay\":false},"
                + "{\"shortName\":\"Weekly\",\"code\":\"weekly\",\"useWeekDay\":true}]}");
        server.put("api.example", "api/tv-guide/list/daily/" + lang, "{\"data\":[{\"day\":1,\"time\":\"08:00\",\"title\":\"Morning\"}]}");

        // the weekly list is not there: the guide stored before stays
        pushAndTap(main, lang);
        waitFor(() -> main.getString(R.string.error_msg).equals(ShadowToast.getTextOfLatestToast())
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, OfflineTv.TVGuide.load().get("Weekly").size());
    }

    /**
     * A guide push arrives while MainActivity is in front (its receiver hears the broadcast), and
     * the user taps its notification: MainActivity gets it as a new intent and shows the guide.
     */
    private void pushAndTap(MainActivity main, String lang) throws Exception {
        String messages = "[{\"language\":\"" + lang + "\",\"body\":\"New guide\",\"title\":\"t\"}]";
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("app@example")
                .addData("active_item_id", "0").addData("active_window", "3").addData("messages", messages).build());
        waitFor(() -> true);

        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.runOnMainSync(() -> {
            instrumentation.callActivityOnPause(main);
            instrumentation.callActivityOnNewIntent(main, tap);
            instrumentation.callActivityOnResume(main);
        });
        waitFor(() -> VideosTest.shown(main, TVGuideFragment.class) != null);
    }
}
