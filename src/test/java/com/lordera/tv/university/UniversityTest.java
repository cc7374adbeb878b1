package com.lordera.tv.university;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.StoreAccess;
import com.lordera.tv.App;
import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.Start;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.fragments.SubscriptionUniversityFragment;
import com.lordera.tv.university.activities.MainActivityUniversity;
import com.lordera.tv.university.fragments.DetailedUniversityInfoFragment;
import com.lordera.tv.university.fragments.MainFragment;
import com.lordera.tv.university.fragments.MusicFragment;
import com.lordera.tv.university.fragments.DetailedTextLessonFragment;
import com.lordera.tv.university.fragments.TextLessonsFragment;
import com.lordera.tv.university.fragments.VideoLessonsFragment;
import com.lordera.tv.university.fragments.MotivationFragment;
import com.lordera.tv.university.fragments.MotivationPhrasesFragment;
import com.lordera.tv.university.fragments.MotivationPicturesFragment;
import com.lordera.tv.university.fragments.QuizAllTabFragment;
import com.lordera.tv.university.fragments.QuizCompletedTabFragment;
import com.lordera.tv.university.fragments.DetailedQuizFragment;
import com.lordera.tv.university.fragments.QuizQuestionsFragment;
import com.lordera.tv.university.dialogs.VideoQualityDialog;
import com.lordera.tv.university.activities.VideoLessonActivity;
import com.lordera.tv.university.activities.MotivationImageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The university, opened from MainActivity's drawer by a signed-in subscriber. */
public class UniversityTest extends AppTest {

    /** Signed in the way a later start signs in (the login UserLoginFragment keeps), then drawer `university`. */
    private FragmentActivity openUniversity() throws Exception {
        server.addUser("{\"email\":\"ann@mail.example\",\"password\":\"secret1\",\"first_name\":\"Ann\",\"last_name\":\"Lee\"}");
        context().getSharedPreferences("PROFILE_EXTRA_TAG", Context.MODE_PRIVATE).edit()
                .putString("USER_LOGIN", "ann@mail.example").putString("USER_PASSWORD", "secret1").commit();
        MainActivity main = startMain();
        waitFor(() -> App.getInstance().getUserProfile() != null);
        main.navigationView.getMenu().performIdentifierAction(R.id.university, 0);
        return (FragmentActivity) Start.follow(main);
    }

    /** A subscriber: the store (paid only here) sells the university subscription the offer screen picks. */
    private MainActivityUniversity openAsSubscriber() throws Exception {
        StoreAccess.setPaid(true);
        FragmentActivity main = openUniversity();
        waitFor(() -> shown(main, SubscriptionUniversityFragment.class) != null);
        View offer = shown(main, SubscriptionUniversityFragment.class).getView();
        android.widget.RadioGroup plans = offer.findViewById(R.id.subscriptionsList);
        plans.check(plans.getChildAt(0).getId());
        offer.findViewById(R.id.buy_btn).performClick();
        storeAnswers(main);
        return (MainActivityUniversity) Start.follow(main);
    }

    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) return cls.cast(f);
            if (f.isAdded()) for (Fragment c : f.getChildFragmentManager().getFragments()) if (cls.isInstance(c)) return cls.cast(c);
        }
        return null;
    }

    @Test
    public void withoutSubscriptionOffersIt() throws Exception {
        FragmentActivity main = openUniversity();
        assertTrue(main instanceof MainActivity);
        waitFor(() -> shown(main, SubscriptionUniversityFragment.class) != null);
    }

    @Test
    public void subscriberSeesFeedAndOpensInfo() throws Exception {
        server.put("content.example", "api/v1/feeds", "{\"count\":0,\"results\":["
                + "{\"id\":1,\"type\":11,\"title\":\"Welcome\",\"description\":\"About us\",\"created_at\":\"2020-01-01T10:00:00Z\"},"
                + "{\"id\":2,\"type\":11,\"title\":\"Rules\",\"description\":\"How to study\",\"created_at\":\"2020-01-02T10:00:00Z\"},"
                + "{\"id\":3,\"type\":1,\"title\":\"Not for the university\",\"created_at\":\"2020-01-03T10:00:00Z\"}]}");
        MainActivityUniversity university = openAsSubscriber();
        waitFor(() -> shown(university, MainFragment.class) != null && shown(university, MainFragment.class).getView() != null);
        RecyclerView list = shown(university, MainFragment.class).getView().findViewById(R.id.mainRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Feed", university.getSupportActionBar().getTitle().toString());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.getChildAt(1).performClick();
        waitFor(() -> shown(university, DetailedUniversityInfoFragment.class) != null);
        View info = shown(university, DetailedUniversityInfoFragment.class).getView();
        assertNotNull(info);
        assertTrue(Start.visibleTexts(info).toString(), Start.visibleTexts(info).contains("Rules"));
    }

    private static void drawer(FragmentActivity university, int id) {
        ((com.google.android.material.navigation.NavigationView) university.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void textLessonsListAndOpen() throws Exception {
        server.put("content.example", "api/feeds", "{\"count\":0,\"results\":["
                + "{\"id\":5,\"type\":10,\"feed_type\":10,\"title\":\"Lesson one\",\"body\":\"<p>First</p>\",\"created_at\":\"2020-01-01T10:00:00Z\"},"
                + "{\"id\":6,\"type\":10,\"feed_type\":10,\"title\":\"Lesson two\",\"body\":\"<p>Second</p>\",\"created_at\":\"2020-01-02T10:00:00Z\"},"
                + "{\"id\":7,\"type\":9,\"feed_type\":9,\"title\":\"A video\",\"created_at\":\"2020-01-03T10:00:00Z\"}]}");
        MainActivityUniversity university = openAsSubscriber();
        drawer(university, R.id.show_text_lessons);
        waitFor(() -> shown(university, TextLessonsFragment.class) != null && shown(university, TextLessonsFragment.class).getView() != null);
        RecyclerView list = shown(university, TextLessonsFragment.class).getView().findViewById(R.id.rv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.getChildAt(1).performClick();
        waitFor(() -> shown(university, DetailedTextLessonFragment.class) != null && shown(university, DetailedTextLessonFragment.class).getView() != null);
        View lesson = shown(university, DetailedTextLessonFragment.class).getView();
        String title = ((android.widget.TextView) lesson.findViewById(R.id.detail_text_lesson_title)).getText().toString();
        assertTrue(title, title.matches("Lesson (one|two)"));
        assertTrue(shadowOf((android.webkit.WebView) lesson.findViewById(R.id.text_lesson_body)).getLastLoadDataWithBaseURL().data
                .contains(title.endsWith("one") ? "First" : "Second"));
    }

    @Test
    public void videoLessonOpensInChosenQuality() throws Exception {
        server.put("content.example", "api/feeds", "{\"count\":0,\"results\":["
                + "{\"id\":8,\"type\":9,\"feed_type\":9,\"title\":\"Video one\",\"stream_url\":\"http://media.example/v1.m3u8\",\"mobile_url\":\"http://media.example/v1.mp4\",\"created_at\":\"2020-01-01T10:00:00Z\"},"
                + "{\"id\":9,\"type\":9,\"feed_type\":9,\"title\":\"Video two\",\"stream_url\":\"http://media.example/v2.m3u8\",\"mobile_url\":\"http://media.example/v2.mp4\",\"created_at\":\"2020-01-02T10:00:00Z\"},"
                + "{\"id\":5,\"type\":10,\"feed_type\":10,\"title\":\"A text\",\"created_at\":\"2020-01-03T10:00:00Z\"}]}");
        MainActivityUniversity university = openAsSubscriber();
        // the platform runs the start MusicServiceConnection asked for on the service it bound
        android.content.Intent started;
        while ((started = shadowOf(university.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(com.lordera.tv.university.services.MusicService.class.getName())) {
                university.getMusicServiceConnection().service.onStartCommand(started, 0, 1);
            }
        }
        drawer(university, R.id.show_video_lessons);
        waitFor(() -> shown(university, VideoLessonsFragment.class) != null && shown(university, VideoLessonsFragment.class).getView() != null);
        RecyclerView list = shown(university, VideoLessonsFragment.class).getView().findViewById(R.id.rv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.getChildAt(0).performClick();
        android.app.Dialog quality = com.lordera.tv.clw.ClwMotivationTest.shown(VideoQualityDialog.class);
        quality.findViewById(R.id.mediumQualityLayout).performClick();
        android.content.Intent open = shadowOf(university).getNextStartedActivity();
        assertEquals(VideoLessonActivity.class.getName(), open.getComponent().getClassName());
        String title = open.getStringExtra("VIDEO_TITLE");
        assertEquals(title.equals("Video one") ? "http://media.example/v1.mp4" : "http://media.example/v2.mp4", open.getStringExtra("VIDEO_URL"));
    }

    /** The lesson audio (bottom bar Music): a track plays, another downloads (the test doing DownloadManager's part), plays from its file and is deleted. */
    @Test
    public void lessonAudioPlaysAndDownloads() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        // as on a device, the manifest's provider of downloaded lessons is created with the process
        org.robolectric.Robolectric.setupContentProvider(com.lordera.tv.university.db.ContentProvider.class, "com.welrivia.tv.university");
        server.put("content.example", "api/feeds", "{\"count\":0,\"results\":["
                + "{\"id\":8,\"type\":9,\"feed_type\":9,\"title\":\"Audio one\",\"audio_url\":\"http://media.example:8888/a1.mp3\",\"created_at\":\"2020-01-01T10:00:00Z\"},"
                + "{\"id\":9,\"type\":9,\"feed_type\":9,\"title\":\"Audio two\",\"audio_url\":\"http://media.example:8888/a2.mp3\",\"created_at\":\"2020-01-02T10:00:00Z\"},"
                + "{\"id\":10,\"type\":9,\"feed_type\":9,\"title\":\"Video only\",\"created_at\":\"2020-01-03T10:00:00Z\"}]}");
        server.putFile("audio-server.example", "a2.mp3", "ID3 audio two".getBytes());
        MainActivityUniversity university = openAsSubscriber();
        com.welrivia.player.services.BaseMusicService service = university.getMusicServiceConnection().service;
        android.content.Intent started;
        while ((started = shadowOf(university.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(com.lordera.tv.university.services.MusicService.class.getName())) service.onStartCommand(started, 0, 1);
        }
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(university.getApplication()).getRegisteredReceivers()) {
            android.content.BroadcastReceiver r = w.getBroadcastReceiver();   // on a device only the bound service hears downloads
            if (!r.getClass().getName().startsWith(com.welrivia.player.services.BaseMusicService.class.getName() + "$")) continue;
            java.lang.reflect.Field outer = r.getClass().getDeclaredField("this$0");
            outer.setAccessible(true);
            if (outer.get(r) != service) w.getContext().unregisterReceiver(r);
        }
        university.findViewById(R.id.btm_menu_music).performClick();
        waitFor(() -> shown(university, MusicFragment.class) != null && shown(university, MusicFragment.class).adapter != null);
        RecyclerView list = shown(university, MusicFragment.class).rv;
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ltMusicItem).performClick();
        waitFor(() -> service.getPlayerState() == com.welrivia.player.models.PlayerState.PS_STARTED);
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource("http://audio.example:8888/a1.mp3"), shadowOf(service.player).getDataSource());
        shadowOf(service.player).setInvalidStateBehavior(org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        shadowOf(service.player).invokeErrorListener(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, android.media.MediaPlayer.MEDIA_ERROR_IO);   // the stream fails
        waitFor(() -> true);
        assertEquals(0, service.getSongIndex());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivTrackCommand).performClick();   // download
        android.app.DownloadManager manager = (android.app.DownloadManager) university.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = ((com.welrivia.player.models.BaseMusicItem) service.getList().get(1)).getDownloadRef();
        android.app.DownloadManager.Request request = shadowOf(manager).getRequest(id);
        java.io.File file = new java.io.File(shadowOf(request).getDestination().getPath());
        try (java.io.InputStream in = new java.net.URL(shadowOf(request).getUri().toString()).openStream()) {
            java.nio.file.Files.write(file.toPath(), in.readAllBytes());
        }
        shadowOf(request).setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        university.sendBroadcast(new android.content.Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitFor(() -> ((com.welrivia.player.models.BaseMusicItem) service.getList().get(1)).getDownloadState() == com.welrivia.player.models.DownloadState.LOCAL);

        university.findViewById(R.id.btm_menu_main).performClick();   // away and back: the stored lesson offers its delete button
        waitFor(() -> shown(university, MusicFragment.class) == null);
        university.findViewById(R.id.btm_menu_music).performClick();
        waitFor(() -> shown(university, MusicFragment.class) != null && shown(university, MusicFragment.class).adapter != null);
        RecyclerView back = shown(university, MusicFragment.class).rv;
        waitFor(() -> {
            back.measure(0, 0);
            back.layout(0, 0, 1000, 3000);
            return back.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivTrackCommand).getVisibility() != View.INVISIBLE;
        });
        assertEquals(View.VISIBLE, back.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivTrackCommand).getVisibility());
        list = back;

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ltMusicItem).performClick();
        waitFor(() -> service.getPlayerState() == com.welrivia.player.models.PlayerState.PS_STARTED
                && shadowOf(service.player).getDataSource().equals(org.robolectric.shadows.util.DataSource.toDataSource(file.getAbsolutePath())));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivTrackCommand).performClick();   // delete
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !file.exists());
    }

    private static String quizText(String what) {
        return "\"title_ru\":\"" + what + "\",\"title_en\":\"" + what + "\",\"title_de\":\"" + what + "\","
                + "\"description_ru\":\"\",\"description_en\":\"\",\"description_de\":\"\"";
    }

    /** A quiz answered to the end: the server scores the answers, the result shows and the completed tab lists it. */
    @Test
    public void quizAnsweredIsScoredAndShown() throws Exception {
        String question1 = "{\"id\":1," + quizText("Q1") + ",\"answers\":[{\"id\":11," + quizText("right") + ",\"is_correct\":true},{\"id\":12," + quizText("wrong") + ",\"is_correct\":false}]}";
        String question2 = "{\"id\":2," + quizText("Q2") + ",\"answers\":[{\"id\":21," + quizText("wrong") + ",\"is_correct\":false},{\"id\":22," + quizText("right") + ",\"is_correct\":true}]}";
        server.put("content.example", "api/university/quiz", "["
                + "{\"id\":3," + quizText("Faith") + ",\"created_at\":\"2020-01-01T10:00:00Z\",\"questions_count\":2,\"scale\":2,\"is_active\":true,\"questions\":[" + question1 + "," + question2 + "]},"
                + "{\"id\":4," + quizText("Hope") + ",\"created_at\":\"2020-01-02T10:00:00Z\",\"questions_count\":2,\"scale\":2,\"is_active\":true,\"questions\":[" + question1 + "," + question2 + "]}]");
        MainActivityUniversity university = openAsSubscriber();
        drawer(university, R.id.show_quiz);
        waitFor(() -> shown(university, QuizAllTabFragment.class) != null && shown(university, QuizAllTabFragment.class).getView() != null);
        RecyclerView all = shown(university, QuizAllTabFragment.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 2);
        all.measure(0, 0);
        all.layout(0, 0, 1000, 4000);
        all.getChildAt(0).performClick();
        waitFor(() -> shown(university, DetailedQuizFragment.class) != null && shown(university, DetailedQuizFragment.class).getView() != null);
        View start = shown(university, DetailedQuizFragment.class).getView().findViewById(R.id.detail_quiz_start_button);
        waitFor(() -> start.getVisibility() == View.VISIBLE);   // not taken yet: the score list offers the start
        long settled = System.currentTimeMillis() + 1500;       // and the details reply, asked for with it, is in
        waitFor(() -> System.currentTimeMillis() > settled);
        start.performClick();
        waitFor(() -> shown(university, QuizQuestionsFragment.class) != null && shown(university, QuizQuestionsFragment.class).getView() != null);
        android.widget.LinearLayout answers = shown(university, QuizQuestionsFragment.class).getView().findViewById(R.id.linear_layout_answers);
        waitFor(() -> answers.getChildCount() == 2);
        answers.getChildAt(0).performClick();   // Q1: right
        answers.getChildAt(0).performClick();   // Q2: wrong
        com.lordera.tv.clw.ClwMotivationTest.shown(androidx.appcompat.app.AlertDialog.class).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> stored("api.example", "common_user/v1/user_score_list") != null);
        assertEquals(1, stored("api.example", "common_user/v1/user_score_list").getAsJsonObject().getAsJsonArray("objects").get(0).getAsJsonObject().get("score").getAsInt());
        waitFor(() -> Start.visibleTexts(com.lordera.tv.clw.ClwMotivationTest.shown(androidx.appcompat.app.AlertDialog.class).getWindow().getDecorView())
                .contains(university.getString(R.string.university_quiz_detail_result, 50, 1, 2)));
    }

    /** A quiz taken twice is listed once on the completed tab. */
    @Test
    public void quizTakenTwiceIsListedOnceAsCompleted() throws Exception {
        server.put("content.example", "api/university/quiz", "[{\"id\":3," + quizText("Faith")
                + ",\"created_at\":\"2020-01-01T10:00:00Z\",\"questions_count\":2,\"scale\":2,\"is_active\":true,\"questions\":[]}]");
        server.put("api.example", "common_user/v1/user_score_list", "{\"objects\":[{\"user_id\":1,\"quiz_id\":3,\"score\":1},"
                + "{\"user_id\":1,\"quiz_id\":3,\"score\":2}]}");   // Ann, the only user, took it twice
        MainActivityUniversity university = openAsSubscriber();
        drawer(university, R.id.show_quiz);
        waitFor(() -> shown(university, QuizCompletedTabFragment.class) != null && shown(university, QuizCompletedTabFragment.class).getView() != null);
        RecyclerView completed = shown(university, QuizCompletedTabFragment.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> completed.getAdapter() != null && completed.getAdapter().getItemCount() > 0);
        assertEquals(1, completed.getAdapter().getItemCount());
    }

    /** The university's motivation screen (nothing in the tree opens it: shown through its own class). */
    @Test
    public void motivationPhrasesAndPicturesSync() throws Exception {
        server.put("api.example", "dimen4/v1/phrase", "{\"objects\":[{\"id\":1,\"created_at\":\"2020-01-01\",\"text\":\"Be brave\",\"updated_at\":\"2020-01-01\"},"
                + "{\"id\":2,\"created_at\":\"2020-01-02\",\"text\":\"Be kind\",\"updated_at\":\"2020-01-02\"}]}");
        server.put("api.example", "dimen4/v1/image", "{\"objects\":[{\"id\":1,\"modified_at\":100,\"file\":\"media/a.png\",\"is_visible\":true,\"title\":\"A\"},"
                + "{\"id\":2,\"modified_at\":200,\"file\":\"media/b.png\",\"is_visible\":true,\"title\":\"B\"}]}");
        MainActivityUniversity university = openAsSubscriber();
        university.showFragment(new MotivationFragment());
        waitFor(() -> shown(university, MotivationPhrasesFragment.class) != null && shown(university, MotivationPicturesFragment.class) != null);
        RecyclerView phrases = shown(university, MotivationPhrasesFragment.class).getView().findViewById(R.id.recycler_view);
        RecyclerView pictures = shown(university, MotivationPicturesFragment.class).getView().findViewById(R.id.recycler);
        waitFor(() -> phrases.getAdapter().getItemCount() == 2 && pictures.getAdapter().getItemCount() == 2);
        // the first sync shows the lists it filled (not "No data")
        assertTrue(phrases.isShown());
        assertTrue(pictures.isShown());
        // an empty phrase sync on the feed keeps the date of the last one
        MainFragment.getInstance().onResponseReceivedSuccess(new com.google.gson.Gson().fromJson("{\"objects\":[]}", com.lordera.tv.clw.model.PhraseResponse.class));
        assertEquals("2020-01-02", AppPref.INSTANCE.getInstance().getString(MotivationPhrasesFragment.LAST_PHRASE_DATE, ""));
    }

    /** A picture opened full screen from the motivation screen is saved to the gallery. */
    @Test
    public void motivationPictureOpensAndSaves() throws Exception {
        server.putFile("media-host.example", "media/a.png", java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        server.put("api.example", "dimen4/v1/image", "{\"objects\":[{\"id\":1,\"modified_at\":100,\"file\":\"media/a.png\",\"is_visible\":true,\"title\":\"A\"}]}");
        MainActivityUniversity university = openAsSubscriber();
        university.showFragment(new MotivationFragment());
        waitFor(() -> shown(university, MotivationPicturesFragment.class) != null && shown(university, MotivationPicturesFragment.class).getView() != null);
        RecyclerView pictures = shown(university, MotivationPicturesFragment.class).getView().findViewById(R.id.recycler);
        waitFor(() -> pictures.getAdapter().getItemCount() == 1);
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1000, 2000);
        pictures.getChildAt(0).performClick();
        android.content.Intent open = shadowOf(university).getNextStartedActivity();

        shadowOf(university.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MotivationImageActivity image = org.robolectric.Robolectric.buildActivity(MotivationImageActivity.class, open).setup().get();
        waitFor(() -> image.findViewById(R.id.download_image_view).getVisibility() == View.VISIBLE);
        image.findViewById(R.id.download_image_view).performClick();
        com.lordera.tv.clw.ClwMotivationTest.shown(android.app.AlertDialog.class).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        java.io.File saved = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), image.getString(R.string.app_name));
        waitFor(() -> saved.list() != null && saved.list().length == 1);
    }
}
