package com.lordera.tv.clw;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.Start;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.db.DataSource;
import com.lordera.tv.clw.fragments.MotivationFragment;
import com.lordera.tv.clw.model.auth.AuthKeyResponse;
import com.lordera.tv.clw.model.auth.Login;
import com.lordera.tv.clw.retrofit2.AuthHelper;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.lordera.tv.clw.activities.MotivationImageActivity;
import com.lordera.tv.clw.activities.PopUpActivity;
import com.lordera.tv.clw.activities.AuthActivity;
import com.lordera.tv.clw.model.PopUpImagesResponse;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import android.widget.ImageView;
import com.lordera.tv.clw.cache.Downloader;
import com.lordera.tv.clw.fragments.MotivationPhrasesFragment;
import com.lordera.tv.clw.fragments.MotivationPicturesFragment;
import com.lordera.tv.clw.fragments.SettingsFragment;
import com.lordera.tv.clw.receivers.AlarmReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import com.lordera.tv.clw.dialogs.PhraseDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CLW motivation phrases and pictures, the daily reminder, settings, the welcome-back picture. */
public class ClwMotivationTest extends ClwSignedIn {

    /** The last dialog of that kind shown (the loading dialogs come and go beside it). */
    public static <D extends Dialog> D shown(Class<D> kind) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (kind.isInstance(shown.get(i))) return kind.cast(shown.get(i));
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** The phrases come after the feed's sync found none: the page shows "No data" until pulled, then the list. */
    @Test
    public void phrasesSyncToDatabaseShowFavouriteAndShare() throws Exception {
        MainActivityClw clw = openClw();
        waitFor(() -> server.answered("hub.example", "dimen4/v1/phrase") == 1);
        server.put("hub.example", "dimen4/v1/phrase", "{\"objects\":[{\"id\":1,\"created_at\":\"2020-01-01\",\"text\":\"Be brave\",\"updated_at\":\"2020-01-01\"},"
                + "{\"id\":2,\"created_at\":\"2020-01-02\",\"text\":\"Be kind\",\"updated_at\":\"2020-01-02\"}]}");

        drawer(clw, R.id.show_motivation);
        waitFor(() -> page(clw, MotivationPhrasesFragment.class) != null && page(clw, MotivationPhrasesFragment.class).getView() != null);
        MotivationPhrasesFragment phrases = page(clw, MotivationPhrasesFragment.class);
        RecyclerView list = phrases.getView().findViewById(R.id.recycler);
        assertFalse(list.isShown());
        phrases.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(list.isShown());
        DataSource db = new DataSource(clw);
        waitFor(() -> db.getAllPhrases(false).size() == 2); // written on their own thread

        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        shown(PhraseDialog.class).findViewById(R.id.text_view_is_favourite).performClick();
        waitFor(() -> db.getAllPhrases(true).size() == 1);
        assertTrue(stored("hub.example", "dimen4/v1/phrase_favorite").toString().contains("1"));

        list.getChildAt(1).performClick();
        shown(PhraseDialog.class).findViewById(R.id.text_view_share).performClick();
        Intent chooser = shadowOf(clw).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).startsWith("Be"));
    }

    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** The pictures come after CLW's own sync found none: the page shows "No data" until pulled, then the list. */
    @Test
    public void picturesSyncToDatabaseOpenAndSave() throws Exception {
        server.putFile("images.example", "media/a.png", PNG);
        server.putFile("images.example", "media/b.png", PNG);
        MainActivityClw clw = openClw();
        waitFor(() -> server.answered("hub.example", "dimen4/v1/image") == 1);
        server.put("hub.example", "dimen4/v1/image", "{\"objects\":[{\"id\":1,\"modified_at\":100,\"file\":\"media/a.png\",\"is_visible\":true,\"title\":\"A\"},"
                + "{\"id\":2,\"modified_at\":200,\"file\":\"media/b.png\",\"is_visible\":true,\"title\":\"B\"}]}");

        drawer(clw, R.id.show_motivation);
        waitFor(() -> page(clw, MotivationPicturesFragment.class) != null && page(clw, MotivationPicturesFragment.class).getView() != null);
        RecyclerView list = page(clw, MotivationPicturesFragment.class).getView().findViewById(R.id.recycler);
        assertFalse(list.isShown());
        page(clw, MotivationPicturesFragment.class).onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(list.isShown());
        // the rows are written on their own thread after the list is shown
        waitFor(() -> new DataSource(clw).getAllMotivationImages(true).size() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        Intent open = shadowOf(clw).getNextStartedActivity();
        assertTrue(open.getStringExtra(MotivationImageActivity.CONTENT_IMAGE).matches("media/[ab].png"));

        shadowOf(clw.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MotivationImageActivity image = Robolectric.buildActivity(MotivationImageActivity.class, open).setup().get();
        waitFor(() -> image.findViewById(R.id.download_image_view).getVisibility() == View.VISIBLE);
        image.findViewById(R.id.download_image_view).performClick();
        shown(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), image.getString(R.string.app_name));
        waitFor(() -> saved.list() != null && saved.list().length == 1);
    }

    /** Save without write access: the user allows the prompt and the picture is saved. */
    @Test
    public void pictureSavedOnceWriteAccessIsAllowed() throws Exception {
        server.putFile("images.example", "media/a.png", PNG);
        MainActivityClw clw = openClw();
        MotivationImageActivity image = Robolectric.buildActivity(MotivationImageActivity.class,
                new Intent(clw, MotivationImageActivity.class).putExtra(MotivationImageActivity.CONTENT_IMAGE, "media/a.png")).setup().get();
        waitFor(() -> image.findViewById(R.id.download_image_view).getVisibility() == View.VISIBLE);
        image.findViewById(R.id.download_image_view).performClick();
        shown(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // what the platform does when the user allows the prompt
        waitFor(() -> shadowOf(image).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(image).getLastRequestedPermission();
        shadowOf(clw.getApplication()).grantPermissions(asked.requestedPermissions);
        image.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), image.getString(R.string.app_name));
        assertEquals(1, saved.list() == null ? 0 : saved.list().length);
    }

    @Test
    public void dailyReminderShowsStoredPhraseAndOpensIt() throws Exception {
        server.put("hub.example", "dimen4/v1/phrase", "{\"objects\":[{\"id\":7,\"created_at\":\"2020-01-01\",\"text\":\"Be brave\",\"updated_at\":\"2020-01-01\"}]}");
        MainActivityClw clw = openClw();
        DataSource db = new DataSource(clw);
        waitFor(() -> db.getAllPhrases(false).size() == 1);

        // MainActivityClw scheduled it on its first start: 09:00, every day
        AlarmManager alarms = (AlarmManager) clw.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new AlarmReceiver().onReceive(clw, fired);
        NotificationManager notifications = (NotificationManager) clw.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Be brave", shadowOf(shown).getBigText().toString());

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        MainActivityClw opened = Robolectric.buildActivity(MainActivityClw.class, tap).setup().get();
        MotivationPhrasesFragment phrases = page(opened, MotivationPhrasesFragment.class);
        assertEquals("MotivationPhrasesFragment7", phrases.getFragmentTag());
        RecyclerView list = phrases.getView().findViewById(R.id.recycler);
        assertTrue(list.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void settingsTurnReminderAndPicturesOffAndSetTime() throws Exception {
        MainActivityClw clw = openClw();
        drawer(clw, R.id.show_settings);
        waitFor(() -> page(clw, SettingsFragment.class) != null);
        View page = page(clw, SettingsFragment.class).getView();
        AlarmManager alarms = (AlarmManager) clw.getSystemService(Context.ALARM_SERVICE);

        Switch messages = page.findViewById(R.id.switch_show_motivation_messages);
        messages.setPressed(true);
        messages.performClick();
        assertFalse(AppPref.INSTANCE.getInstance().getBoolean(SettingsFragment.SHOW_MOTIVATION_MESSAGES, true));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        page.findViewById(R.id.layout_change_time_show_motivations).performClick();
        TimePickerDialog picker = shown(TimePickerDialog.class);
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> AppPref.INSTANCE.getInstance().getInt(SettingsFragment.SHOW_MOTIVATION_HOUR, 0) == 7);
        assertEquals(7, AppPref.INSTANCE.getInstance().getInt(SettingsFragment.SHOW_MOTIVATION_HOUR, 0));
        assertEquals("7 : 30", ((TextView) page.findViewById(R.id.text_view_show_motivation_message_time)).getText().toString());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        ((Switch) page.findViewById(R.id.switch_show_motivation_images)).performClick();
        assertFalse(AppPref.INSTANCE.getInstance().getBoolean(SettingsFragment.SHOW_MOTIVATION_IMAGES, true));
    }

    /** Toggled with no pressed state (a remote's select key), the reminder switch still turns the reminder off. */
    @Test
    public void reminderSwitchWithoutPressTurnsReminderOff() throws Exception {
        MainActivityClw clw = openClw();
        drawer(clw, R.id.show_settings);
        waitFor(() -> page(clw, SettingsFragment.class) != null);
        AlarmManager alarms = (AlarmManager) clw.getSystemService(Context.ALARM_SERVICE);
        ((Switch) page(clw, SettingsFragment.class).getView().findViewById(R.id.switch_show_motivation_messages)).performClick();
        assertFalse(AppPref.INSTANCE.getInstance().getBoolean(SettingsFragment.SHOW_MOTIVATION_MESSAGES, true));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    /** Away that many minutes: the stop time MainActivityClw stored lies that far back. */
    private static void away(int minutes) {
        SharedPreferences prefs = AppPref.INSTANCE.getInstance();
        long stopped = prefs.getLong(MainActivityClw.FOCUS_LOST_TIMER, 0);
        assertTrue(stopped > 0);
        prefs.edit().putLong(MainActivityClw.FOCUS_LOST_TIMER, stopped - minutes * 60_000L).commit();
    }

    @Test
    public void welcomeBackAfterFiveMinutesCachesPictures() throws Exception {
        server.put("hub.example", "dimen4/v2/image", "{\"objects\":[{\"id\":1,\"date\":\"\",\"file\":\"media/p1.png\"},"
                + "{\"id\":2,\"date\":\"\",\"file\":\"media/p2.png\"}]}");
        server.putFile("hub.example", "media/p1.png", PNG);
        server.putFile("hub.example", "media/p2.png", PNG);
        MainActivityClw first = openClw();
        ActivityController<MainActivityClw> clw = Robolectric.buildActivity(MainActivityClw.class).setup();
        clw.pause().stop();
        away(4);
        clw.restart().resume();
        assertNull(shadowOf(clw.get()).getNextStartedActivity());

        clw.pause().stop();
        away(5);
        clw.restart().resume();
        Intent popUp = shadowOf(clw.get()).getNextStartedActivity();
        assertEquals(PopUpActivity.class.getName(), popUp.getComponent().getClassName());
        clw.pause().stop();
        PopUpActivity picture = Robolectric.buildActivity(PopUpActivity.class, popUp).setup().get();
        // it hands on (through AuthActivity, signed in) back to CLW
        assertTrue(Start.follow(picture) instanceof MainActivityClw);
        File cached = new File(Downloader.getCacheDir(first), "offline/popUps");
        DataSource db = new DataSource(first);
        waitFor(() -> new File(cached, "1").length() == PNG.length && new File(cached, "2").length() == PNG.length);
        waitFor(() -> db.getImage(1) != null && db.getImage(2) != null);
        assertTrue(db.getImage(2).isDownloaded());
        assertEquals(PNG.length, new File(cached, "2").length());

        // the next one: download tapped and saving allowed before the picture has loaded; nothing is saved, it goes on to auth
        shadowOf(first.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PopUpActivity early = Robolectric.buildActivity(PopUpActivity.class).setup().get();
        assertNull(((ImageView) early.findViewById(R.id.image_view_pop_up)).getDrawable());
        early.findViewById(R.id.download_image_view).performClick();
        shown(AlertDialog.class).findViewById(R.id.btn_positive_save_dialog).performClick();
        assertEquals(AuthActivity.class.getName(), shadowOf(early).getNextStartedActivity().getComponent().getClassName());
        assertNull(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), early.getString(R.string.app_name)).list());
    }

    /** Nothing cached and nothing on the server: the pop-up goes on to auth once; its failed fetch doesn't open auth again. */
    @Test
    public void popUpWithNothingCachedOpensAuthOnceWhenItsFetchFails() throws Exception {
        PopUpActivity popUp = Robolectric.buildActivity(PopUpActivity.class).setup().get();
        assertEquals(AuthActivity.class.getName(), shadowOf(popUp).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> server.answered("hub.example", "dimen4/v2/image") == 1);
        // a fetch started after the pop-up's was answered fails after it: the pop-up has had its answer by then
        boolean[] failed = {false};
        ContentHelper.getInstance().getPopUpImages(new ContentHelper.BaseResponseHandler<PopUpImagesResponse>() {
            public void onResponseReceivedSuccess(PopUpImagesResponse data) { }
            public void onResponseReceivedFail() { failed[0] = true; }
        });
        waitFor(() -> failed[0]);
        assertNull(shadowOf(popUp).getNextStartedActivity());
    }
}
