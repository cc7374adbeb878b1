package com.lordera.tv.college;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.fragments.college.CollegeFragment;
import com.lordera.tv.fragments.college.CollegeParticipantInfoTabFragment;
import com.lordera.tv.fragments.college.EnterRegCodeTabFragment;
import com.lordera.tv.models.college.CollegeParticipantInfo;
import com.lordera.tv.mvp.views.fragments.college.CollegeEventsMainTabFragment;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.lordera.tv.fragments.college.BaseCollegeGroupsFragment;
import com.lordera.tv.activities.FullScreenPhotoSwippingActivity;
import com.lordera.tv.fragments.college.CollegeLessonsTabFragment;
import com.lordera.tv.fragments.college.CollegePhotoAlbumPhotosFragment;
import com.lordera.tv.fragments.college.CollegePhotoAlbumTabFragment;
import com.lordera.tv.fragments.college.CollegeTimetableTabFragment;
import com.lordera.tv.fragments.college.SpeakersTabFragment;
import com.lordera.tv.fragments.college.CollegeTranslationsFragment;
import com.lordera.tv.fragments.college.EnterAccessCodeTabFragment;

import ua.brirabex.authlib.utils.ErrorProcessor;
import com.lordera.tv.helpers.AudioPlayerHelper;
import com.lordera.tv.services.MusicService;
import com.welrivia.player.models.PlayerState;
import com.welrivia.player.services.BaseMusicService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The college screens with events, tickets and lessons the test writes to the stand-in servers. */
public class CollegeTest extends AppTest {

    private void putEvents() throws Exception {
        server.put("events.example", "api/v2/summit", "{\"results\":["
                + "{\"id\":5,\"title\":\"Summer college\",\"start_date\":\"2026-07-01\",\"end_date\":\"2026-07-05\",\"status\":\"open\","
                + "\"ticket_title\":\"Summer ticket\",\"instruction\":\"Enter the code\",\"description\":\"d\",\"need_translate_service\":true},"
                + "{\"id\":6,\"title\":\"Winter college\",\"start_date\":\"2026-12-01\",\"end_date\":\"2026-12-05\",\"status\":\"open\"}]}");
        server.put("tickets.example", "api/summit/5/ticket", "[{\"reg_code\":\"GOOD1\",\"ticket_id\":\"4600123\",\"visitor_id\":9,"
                + "\"user\":{\"first_name\":\"Anna\",\"last_name\":\"Berg\",\"email\":\"anna@example.org\",\"city\":\"Kyiv\"}}]");
    }

    private CollegeEventsMainTabFragment openEvents(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.events, 0);
        waitFor(() -> main.getSelectedFragment() instanceof CollegeFragment);
        CollegeFragment college = (CollegeFragment) main.getSelectedFragment();
        waitFor(() -> tab(college) != null);
        return tab(college);
    }

    private static CollegeEventsMainTabFragment tab(CollegeFragment college) {
        for (Fragment f : college.getChildFragmentManager().getFragments()) {
            if (f instanceof CollegeEventsMainTabFragment) return (CollegeEventsMainTabFragment) f;
        }
        return null;
    }

    private static Fragment shown(CollegeEventsMainTabFragment tab) {
        return tab.getChildFragmentManager().findFragmentById(R.id.container);
    }

    private static void click(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> true);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void ticketByRegistrationCode() throws Exception {
        putEvents();
        MainActivity main = startMain();
        CollegeEventsMainTabFragment tab = openEvents(main);
        waitFor(() -> shown(tab) != null && shown(tab).getView() != null);
        RecyclerView events = shown(tab).getView().findViewById(R.id.evetsRecyclerView);
        waitFor(() -> events.getAdapter().getItemCount() == 2);

        click(events, 0);
        waitFor(() -> shown(tab) instanceof EnterRegCodeTabFragment && shown(tab).getView() != null);
        View enter = shown(tab).getView();

        // a wrong code is refused
        ((TextView) enter.findViewById(R.id.regCode)).setText("WRONG");
        enter.findViewById(R.id.btnGetTicket).performClick();
        waitFor(() -> main.getString(R.string.no_such_reg_code_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(tab) instanceof EnterRegCodeTabFragment);

        waitFor(() -> enter.findViewById(R.id.btnGetTicket).isEnabled());
        clicksOn();
        ((TextView) enter.findViewById(R.id.regCode)).setText("GOOD1");
        enter.findViewById(R.id.btnGetTicket).performClick();
        waitFor(() -> shown(tab) instanceof CollegeParticipantInfoTabFragment && shown(tab).getView() != null);
        View participant = shown(tab).getView();
        assertEquals("Anna", text(participant, R.id.etUserFirstName));
        assertEquals("Summer ticket", text(participant, R.id.ticket_title));
        participant.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("4600123", text(participant, R.id.barcode_num));

        // the ticket is kept for offline use, the code for the next check
        assertEquals("GOOD1", PreferenceManager.getDefaultSharedPreferences(main).getString("PREFERENCE_REG_CODE5", ""));
        assertEquals(5, OfflineTv.EventTickets.load().get(0).getEventId());
    }

    @Test
    public void savedCodeNoLongerValidIsDropped() throws Exception {
        putEvents();
        CollegeParticipantInfo kept = new CollegeParticipantInfo();
        kept.setEventId(6);
        List<CollegeParticipantInfo> tickets = new ArrayList<>();
        tickets.add(kept);
        OfflineTv.EventTickets.save(tickets);
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("PREFERENCE_REG_CODE6", "OLD").commit();

        MainActivity main = startMain();
        CollegeEventsMainTabFragment tab = openEvents(main);
        waitFor(() -> shown(tab) != null && shown(tab).getView() != null);
        RecyclerView events = shown(tab).getView().findViewById(R.id.evetsRecyclerView);
        waitFor(() -> events.getAdapter().getItemCount() == 2);
        click(events, 1);

        waitFor(() -> shown(tab) instanceof EnterRegCodeTabFragment);
        assertEquals(main.getString(R.string.no_such_reg_code_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(main).getString("PREFERENCE_REG_CODE6", ""));
        assertTrue(OfflineTv.EventTickets.load().isEmpty());
    }

    @Test
    public void savedCodeOpensTicketAndLiveInterpretationPlays() throws Exception {
        putEvents();
        server.put("api.example", "summit/v1/college_translation", "{\"objects\":["
                + "{\"language\":\"English\",\"tag\":\"EN\",\"url\":\"http://audio.example:8888/live-en.mp3\"},"
                + "{\"language\":\"Deutsch\",\"tag\":\"DE\",\"url\":\"http://audio.example:8888/live-de.mp3\"}]}");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("PREFERENCE_REG_CODE5", "GOOD1").commit();

        MainActivity main = startMain();
        CollegeEventsMainTabFragment tab = openEvents(main);
        waitFor(() -> shown(tab) != null && shown(tab).getView() != null);
        RecyclerView events = shown(tab).getView().findViewById(R.id.evetsRecyclerView);
        waitFor(() -> events.getAdapter().getItemCount() == 2);
        click(events, 0);

        // the saved code is checked again with the server, and the ticket shown
        waitFor(() -> shown(tab) instanceof CollegeParticipantInfoTabFragment && shown(tab).getView() != null);
        TextView link = shown(tab).getView().findViewById(R.id.translationTitle);
        assertEquals(View.VISIBLE, link.getVisibility());
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);

        waitFor(() -> shown(tab) instanceof CollegeTranslationsFragment && shown(tab).getView() != null);
        RecyclerView channels = shown(tab).getView().findViewById(R.id.translations_recycler_view);
        waitFor(() -> channels.getAdapter().getItemCount() == 2);
        BaseMusicService service = AudioPlayerHelper.getInstance().getMusicServiceConnection().service;
        // what the platform does on MusicServiceConnection's startService: the bound service gets its start command
        Intent play;
        while ((play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (play.getComponent().getClassName().equals(MusicService.class.getName())) {
                service.onStartCommand(play, 0, 1);
                break;
            }
        }
        click(channels, 1);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent("com.urii.tv.collegetranslationsadapterbroadcast")).size());
        waitFor(() -> service.getPlayerState() == PlayerState.PS_STARTED);
        assertEquals(DataSource.toDataSource("http://audio.example:8888/live-de.mp3"), shadowOf(service.player).getDataSource());
    }

    @Test
    public void lessonsAskForAccessCode() throws Exception {
        server.put("api.example", "summit/v2/access_codes", "[\"LESSONS1\"]");
        server.put("api.example", "media_content/v2/group_root", "{\"meta\":{\"limit\":20},\"objects\":[{\"groups\":["
                + "{\"id\":11,\"title\":\"Lesson one\",\"item_count\":3},{\"id\":12,\"title\":\"Lesson two\",\"item_count\":2}]}]}");
        // the device's id, as the app read it at its start
        android.provider.Settings.Secure.putString(context().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, com.lordera.tv.App.getInstance().getAndroidId());
        MainActivity main = startMain();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.events, 0);
        waitFor(() -> main.getSelectedFragment() instanceof CollegeFragment);
        CollegeFragment college = (CollegeFragment) main.getSelectedFragment();
        ((androidx.viewpager.widget.ViewPager) college.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> lessons(college) != null && lessons(college).getView() != null);
        CollegeLessonsTabFragment tab = lessons(college);

        // 401: the code entry comes up; a wrong code is refused with the code ErrorProcessor names
        waitFor(() -> inner(tab) instanceof EnterAccessCodeTabFragment && inner(tab).getView() != null);
        View enter = inner(tab).getView();
        ((TextView) enter.findViewById(R.id.accessCode)).setText("NOPE");
        enter.findViewById(R.id.btnGetLessons).performClick();
        waitFor(() -> ErrorProcessor.getErrorText(16, main).equals(ShadowToast.getTextOfLatestToast()));

        clicksOn();
        ((TextView) enter.findViewById(R.id.accessCode)).setText("LESSONS1");
        enter.findViewById(R.id.btnGetLessons).performClick();
        waitFor(() -> inner(tab) instanceof BaseCollegeGroupsFragment && inner(tab).getView() != null);
        RecyclerView groups = inner(tab).getView().findViewById(R.id.group_content_rv);
        assertEquals(2, groups.getAdapter().getItemCount());
    }

    @Test
    public void photoAlbumOpensFullScreenPhotos() throws Exception {
        server.put("api.example", "media_content/v2/group_root", "{\"meta\":{\"limit\":20},\"objects\":[{\"groups\":["
                + "{\"id\":21,\"title\":\"Album one\",\"item_count\":2},{\"id\":22,\"title\":\"Album two\",\"item_count\":1}]}]}");
        server.put("api.example", "media_content/v1/group/21", "{\"objects\":[{\"groups\":[],\"item_count\":2,\"items\":["
                + "{\"id\":1,\"title\":\"p1\",\"preview_image\":\"http://media.example/p1.jpg\",\"url\":{\"normal\":\"http://media.example/p1.jpg\"}},"
                + "{\"id\":2,\"title\":\"p2\",\"preview_image\":\"http://media.example/p2.jpg\",\"url\":{\"normal\":\"http://media.example/p2.jpg\"}}]}]}");
        MainActivity main = startMain();
        Fragment tab = openPhotos(main);
        RecyclerView albums = inner(tab).getView().findViewById(R.id.group_content_rv);
        assertEquals(2, albums.getAdapter().getItemCount());

        click(albums, 0);
        waitFor(() -> inner(tab) instanceof CollegePhotoAlbumPhotosFragment && inner(tab).getView() != null);
        RecyclerView pictures = inner(tab).getView().findViewById(R.id.rv_lessons_list);
        assertEquals(2, pictures.getAdapter().getItemCount());
        click(pictures, 1);
        android.app.Activity full = com.lordera.tv.Start.follow(main);
        assertTrue(full instanceof FullScreenPhotoSwippingActivity);
        assertEquals("2/2", text(full.getWindow().getDecorView(), R.id.photoInfoBar));
        waitFor(() -> stored("api.example", "media_content/v1/statistic") != null);
    }

    @Test
    public void photoWithoutLinkOpensByItsPreview() throws Exception {
        server.put("api.example", "media_content/v2/group_root", "{\"meta\":{\"limit\":20},\"objects\":[{\"groups\":["
                + "{\"id\":21,\"title\":\"Album one\",\"item_count\":2}]}]}");
        server.put("api.example", "media_content/v1/group/21", "{\"objects\":[{\"groups\":[],\"item_count\":2,\"items\":["
                + "{\"id\":1,\"title\":\"p1\",\"preview_image\":\"http://media.example/p1s.jpg\",\"url\":{\"normal\":\"http://media.example/p1.jpg\"}},"
                + "{\"id\":2,\"title\":\"p2\",\"preview_image\":\"http://media.example/p2s.jpg\"}]}]}");
        MainActivity main = startMain();
        Fragment tab = openPhotos(main);
        click(inner(tab).getView().findViewById(R.id.group_content_rv), 0);
        waitFor(() -> inner(tab) instanceof CollegePhotoAlbumPhotosFragment && inner(tab).getView() != null);
        click(inner(tab).getView().findViewById(R.id.rv_lessons_list), 0);
        android.app.Activity full = com.lordera.tv.Start.follow(main);
        assertEquals(java.util.Arrays.asList("http://media.example/p1.jpg", "http://media.example/p2s.jpg"),
                full.getIntent().getStringArrayListExtra("PHOTO_ITEMS_PACK"));
    }

    /** The timetable has no entry in the tree; shown here through its own class in MainActivity. */
    @Test
    public void timetableShowsOneDayAPage() throws Exception {
        server.put("api.example", "api/v1.0/summit_event_table", "["
                + "{\"date\":\"2026-07-01\",\"time\":\"10:00:00\",\"name_en\":\"Opening\",\"name_ru\":\"O\",\"name_de\":\"E\"},"
                + "{\"date\":\"2026-07-01\",\"time\":\"12:00:00\",\"name_en\":\"Talk\",\"name_ru\":\"T\",\"name_de\":\"V\"},"
                + "{\"date\":\"2026-07-02\",\"time\":\"10:00:00\",\"name_en\":\"Closing\",\"name_ru\":\"C\",\"name_de\":\"S\"}]");
        MainActivity main = startMain();
        CollegeTimetableTabFragment timetable = new CollegeTimetableTabFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, timetable).commitNow();
        androidx.viewpager.widget.ViewPager days = timetable.getView().findViewById(R.id.timetable);
        waitFor(() -> days.getAdapter() != null);
        assertEquals(2, days.getAdapter().getCount());
        assertEquals(2, OfflineTv.CollegeTimeTable.load().size());
    }

    /** The speakers page has no entry in the tree; shown here through its own class. */
    @Test
    public void speakersPageLoads() throws Exception {
        MainActivity main = startMain();
        SpeakersTabFragment speakers = new SpeakersTabFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, speakers).commitNow();
        android.webkit.WebView page = speakers.getView().findViewById(R.id.webPage);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://events.example/summit/2018/speakers_"));
    }

    /** Opens the events screen's photos tab from the drawer, once its album list shows. */
    private static Fragment openPhotos(MainActivity main) throws Exception {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.events, 0);
        waitFor(() -> main.getSelectedFragment() instanceof CollegeFragment);
        CollegeFragment college = (CollegeFragment) main.getSelectedFragment();
        ((androidx.viewpager.widget.ViewPager) college.getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        waitFor(() -> photos(college) != null && inner(photos(college)) instanceof BaseCollegeGroupsFragment
                && inner(photos(college)).getView() != null);
        return photos(college);
    }

    private static CollegePhotoAlbumTabFragment photos(CollegeFragment college) {
        for (Fragment f : college.getChildFragmentManager().getFragments()) {
            if (f instanceof CollegePhotoAlbumTabFragment) return (CollegePhotoAlbumTabFragment) f;
        }
        return null;
    }

    private static CollegeLessonsTabFragment lessons(CollegeFragment college) {
        for (Fragment f : college.getChildFragmentManager().getFragments()) {
            if (f instanceof CollegeLessonsTabFragment) return (CollegeLessonsTabFragment) f;
        }
        return null;
    }

    private static Fragment inner(Fragment tab) {
        return tab.getChildFragmentManager().findFragmentById(R.id.container);
    }
}
