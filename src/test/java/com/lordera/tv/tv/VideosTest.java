package com.lordera.tv.tv;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import androidx.appcompat.app.AlertDialog;

import com.lordera.tv.App;
import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.Start;
import com.lordera.tv.activities.DownloadsActivity;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.activities.TVActivity;
import com.lordera.tv.db.DataSource;
import com.lordera.tv.db.DatabaseManager;
import com.lordera.tv.models.college.GroupItem;
import com.lordera.tv.fragments.ArchiveGroupsFragment;
import com.lordera.tv.fragments.ArchiveVideosFragment;
import com.lordera.tv.fragments.SubscriptionFragment;
import com.lordera.tv.fragments.TVShowsVideoFragment;
import com.lordera.tv.fragments.search_by_tag.ChooseTagsForSearchDialogFragment;
import com.lordera.tv.fragments.search_by_tag.SearchByTagsFragment;
import com.lordera.tv.fragments.TvShowsGroupFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import ua.brirabex.authlib.utils.Authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TV shows, favourite videos, the video archive and the search by tags. */
public class VideosTest extends AppTest {

    static String item(int id, String title, int duration) {
        return "{\"id\":" + id + ",\"title\":\"" + title + "\",\"created_at\":\"2020-01-0" + (id % 9 + 1) + "T10:00:00\",\"duration\":" + duration + ",\"group_id\":10,\"root_params\":[5],"
                + "\"is_free\":true,\"url\":{\"low\":\"http://media.example/" + id + "/low.mp4\",\"normal\":\"http://media.example/" + id
                + "/normal.mp4\",\"high\":\"http://media.example/" + id + "/high.mp4\"}}";
    }

    /** What a fresh start of the app has and Robolectric keeps from the test before or lacks. */
    @Before
    public void platform() throws Exception {
        // what the platform does at the app's start (a new process): the manifest's download
        // provider is created
        org.robolectric.Robolectric.setupContentProvider(com.lordera.tv.db.ContentProvider.class, "com.welrivia.fourth.dimension");
        // the platform's ContentResolver.query reads the cursor before it returns, while the
        // caller still holds the database open; Robolectric's is read later, so it stays open
        DatabaseManager.getInstance().openDatabase();
    }

    @After
    public void closeDatabase() {
        DatabaseManager.getInstance().closeDatabase();
    }

    /** The fragment of that class MainActivity shows (null while none). */
    static <T> T shown(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        return null;
    }

    static RecyclerView listIn(Fragment fragment, int id, int count) {
        RecyclerView list = fragment.requireView().findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void tvShowPlaysWithStatisticDurationAndResumePosition() throws Exception {
        showsOnServer();
        server.put("api.example", "media_content/v1/item/101", item(101, "Episode 1", 5));
        MainActivity main = startMain();
        main.navigationView.getMenu().performIdentifierAction(R.id.programs, 0);
        waitFor(() -> shown(main, TvShowsGroupFragment.class) != null);
        RecyclerView groups = listIn(shown(main, TvShowsGroupFragment.class), R.id.group_content_rv, 2);
        groups.getChildAt(0).performClick();

        waitFor(() -> shown(main, TVShowsVideoFragment.class) != null);
        RecyclerView videos = listIn(shown(main, TVShowsVideoFragment.class), R.id.rv_lessons_list, 2);
        videos.getChildAt(0).performClick();
        TVActivity tv = (TVActivity) Start.follow(main);

        // opening posts the statistic; once prepared, the duration the player reports is patched
        waitFor(() -> stored("api.example", "media_content/v1/statistic") != null);
        VideoView video = tv.findViewById(R.id.myVideoView);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        waitFor(() -> stored("api.example", "media_content/v1/item/101").getAsJsonObject().get("duration").getAsInt() != 5);

        // leaving keeps the position to resume from
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.runOnMainSync(() -> instrumentation.callActivityOnPause(tv));
        assertNotNull(new DataSource(context()).getVideo(101));
        assertEquals(101, stored("api.example", "media_content/v1/statistic").getAsJsonArray().get(0).getAsJsonObject().get("item_id").getAsInt());
    }

    private void showsOnServer() throws Exception {
        showsOnServer(item(101, "Episode 1", 5));
    }

    /** Two shows; the first holds that first episode and a free Episode 2. */
    private void showsOnServer(String episode1) throws Exception {
        server.put("api.example", "media_content/v2/group_root", "{\"objects\":[{\"id\":1,\"title\":\"Shows\",\"groups\":["
                + "{\"id\":10,\"title\":\"Show A\",\"item_count\":2},{\"id\":11,\"title\":\"Show B\",\"item_count\":1}]}]}");
        server.put("api.example", "media_content/v1/group/10", "{\"objects\":[{\"id\":10,\"title\":\"Show A\",\"groups\":[],\"items\":["
                + episode1 + "," + item(102, "Episode 2", 7) + "]}]}");
    }

    /** The drawer's TV shows, the first group: its videos. */
    private RecyclerView openShowA(MainActivity main) {
        main.navigationView.getMenu().performIdentifierAction(R.id.programs, 0);
        waitFor(() -> shown(main, TvShowsGroupFragment.class) != null);
        listIn(shown(main, TvShowsGroupFragment.class), R.id.group_content_rv, 2).getChildAt(0).performClick();
        waitFor(() -> shown(main, TVShowsVideoFragment.class) != null);
        return listIn(shown(main, TVShowsVideoFragment.class), R.id.rv_lessons_list, 2);
    }

    /** Unsubscribed, a paid episode opens the subscription screen instead of the player. */
    @Test
    public void paidEpisodeAsksSubscription() throws Exception {
        showsOnServer(item(101, "Episode 1", 5).replace("\"is_free\":true", "\"is_free\":false"));
        MainActivity main = startMain();
        openShowA(main).getChildAt(0).performClick();
        waitFor(() -> main.getSelectedFragment() instanceof SubscriptionFragment);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Signed in, the heart adds the video to the favourites on the server and a second tap removes it. */
    @Test
    public void heartAddsAndRemovesFavourite() throws Exception {
        showsOnServer();
        server.addUser("{\"email\":\"ann@mail.example\",\"password\":\"secret1\",\"first_name\":\"Ann\",\"last_name\":\"Lee\"}");
        context().getSharedPreferences(Authorization.PROFILE_EXTRA_TAG, Context.MODE_PRIVATE).edit()
                .putString(Authorization.USER_LOGIN_TAG, "ann@mail.example")
                .putString(Authorization.USER_PASSWORD_TAG, "secret1").commit();
        MainActivity main = startMain();
        waitFor(() -> App.getInstance().getUserProfile() != null);
        View heart = openShowA(main).getChildAt(0).findViewById(R.id.show_detail_item_favorites);
        heart.performClick();
        waitFor(() -> stored("api.example", "media_content/v3/favorite") != null
                && stored("api.example", "media_content/v3/favorite").getAsJsonArray().size() == 1);
        assertEquals(101, stored("api.example", "media_content/v3/favorite").getAsJsonArray().get(0).getAsJsonObject().get("item").getAsInt());
        heart.performClick();
        waitFor(() -> stored("api.example", "media_content/v3/favorite").getAsJsonArray().size() == 0);
    }

    /** Signed out, the heart asks to sign in and posts nothing. */
    @Test
    public void heartSignedOutAsksToSignIn() throws Exception {
        showsOnServer();
        MainActivity main = startMain();
        openShowA(main).getChildAt(0).findViewById(R.id.show_detail_item_favorites).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(stored("api.example", "media_content/v3/favorite"));
    }

    /** The drawer's archive lists its groups, a group its videos, and a video opens TVActivity as an archive video. */
    @Test
    public void archiveOpensVideo() throws Exception {
        server.put("api.example", "media_content/v2/group_root", "{\"objects\":[{\"id\":2,\"title\":\"Archive\",\"groups\":["
                + "{\"id\":20,\"title\":\"Year 1\",\"item_count\":2},{\"id\":21,\"title\":\"Year 2\",\"item_count\":1}]}]}");
        server.put("api.example", "media_content/v1/group/20", "{\"objects\":[{\"id\":20,\"title\":\"Year 1\",\"groups\":[],\"items\":["
                + item(201, "Old 1", 5) + "," + item(202, "Old 2", 7) + "]}]}");
        MainActivity main = startMain();
        main.navigationView.getMenu().performIdentifierAction(R.id.archive_videos, 0);
        waitFor(() -> shown(main, ArchiveGroupsFragment.class) != null);
        listIn(shown(main, ArchiveGroupsFragment.class), R.id.group_content_rv, 2).getChildAt(0).performClick();
        waitFor(() -> shown(main, ArchiveVideosFragment.class) != null);
        listIn(shown(main, ArchiveVideosFragment.class), R.id.rv_lessons_list, 2).getChildAt(0).performClick();
        TVActivity tv = (TVActivity) Start.follow(main);
        assertEquals(main.getString(R.string.tab_title_archive_videos), tv.getSupportActionBar().getTitle().toString());
        waitFor(() -> stored("api.example", "media_content/v1/statistic") != null);
    }

    private MainActivity openSearch() throws Exception {
        server.put("api.example", "media_content/v1/tag", "{\"objects\":[{\"id\":3,\"title\":\"Faith\"},{\"id\":7,\"title\":\"Music\"}]}");
        server.put("api.example", "media_content/v1/item", "{\"meta\":{\"limit\":10},\"objects\":["
                + item(301, "Episode free", 5).replace("\"is_free\":true", "\"is_free\":true,\"tags\":[3]") + ","
                + item(302, "Episode paid", 5).replace("\"is_free\":true", "\"is_free\":false,\"tags\":[3,7]") + ","
                + item(303, "Other", 5).replace("\"is_free\":true", "\"is_free\":true,\"tags\":[7]") + "]}");
        MainActivity main = startMain();
        main.navigationView.getMenu().performIdentifierAction(R.id.search_videos, 0);
        waitFor(() -> shown(main, SearchByTagsFragment.class) != null);
        return main;
    }

    /** A title search lists what matches; a paid video asks for a subscription while unsubscribed. */
    @Test
    public void searchByTitlePaidVideoAsksSubscription() throws Exception {
        MainActivity main = openSearch();
        View root = shown(main, SearchByTagsFragment.class).requireView();
        ((EditText) root.findViewById(R.id.edit_text_search_field)).setText("Episode");
        root.findViewById(R.id.button_search).performClick();
        RecyclerView videos = listIn(shown(main, SearchByTagsFragment.class), R.id.recycler_view_videos, 2);
        videos.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> shown(main, SubscriptionFragment.class) != null);
    }

    /** A title shorter than two letters is refused before any request. */
    @Test
    public void searchByTooShortTitleIsRefused() throws Exception {
        MainActivity main = openSearch();
        View root = shown(main, SearchByTagsFragment.class).requireView();
        ((EditText) root.findViewById(R.id.edit_text_search_field)).setText("E");
        root.findViewById(R.id.button_search).performClick();
        assertEquals(main.getString(R.string.warning_minimum_symbols), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) root.findViewById(R.id.recycler_view_videos)).getAdapter().getItemCount());
    }

    /**
     * With Wi-Fi only on, two videos download over Wi-Fi only, DownloadsActivity lists them with their progress,
     * marks them downloaded when they finish and plays one from its file.
     */
    @Test
    public void downloadsAreListedWithProgressAndPlayFromTheFile() throws Exception {
        showsOnServer();
        server.putFile("media.example", "101/high.mp4", new byte[]{1, 1});
        server.putFile("media.example", "102/high.mp4", new byte[]{2, 2});
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean(App.WIFI_ONLY_USAGE_OPTION, true).commit();
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = startMain();
        RecyclerView videos = openShowA(main);
        for (int i = 0; i < 2; i++) {
            int position = i;
            videos.scrollToPosition(position);
            waitFor(() -> videos.findViewHolderForAdapterPosition(position) != null);
            videos.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.show_detail_item_download).performClick();
        }
        DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(2, shadowOf(dm).getRequestCount());
        DownloadManager.Request first = null;
        for (long id = 0; id < 3; id++) {
            DownloadManager.Request request = shadowOf(dm).getRequest(id);
            if (request != null && shadowOf(request).getUri().toString().equals("http://media.example/101/high.mp4")) first = request;
        }
        assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(first).getAllowedNetworkTypes());

        shadowOf(main).clickMenuItem(R.id.action_downloads);
        DownloadsActivity downloads = (DownloadsActivity) Start.follow(main);
        ExpandableListView list = downloads.findViewById(R.id.elv_favourites);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        // the progress DownloadManager reports reaches the listed videos
        waitFor(() -> ((GroupItem) list.getExpandableListAdapter().getChild(0, 0)).getProgress() != null
                && ((GroupItem) list.getExpandableListAdapter().getChild(0, 1)).getProgress() != null);

        // finished (the music service MainActivity binds hears it too): both are marked downloaded
        finishDownloads();
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2
                && ((GroupItem) list.getExpandableListAdapter().getChild(0, 0)).getDownloaded() == 1
                && ((GroupItem) list.getExpandableListAdapter().getChild(0, 1)).getDownloaded() == 1);
        String file = ((GroupItem) list.getExpandableListAdapter().getChild(0, 0)).getLocal_video_path();
        assertTrue(new java.io.File(file).length() == 2);
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).performClick();
        TVActivity tv = (TVActivity) Start.follow(downloads);
        VideoView video = tv.findViewById(R.id.myVideoView);
        waitFor(() -> shadowOf(video).getVideoURIString() != null);
        assertEquals(file, shadowOf(video).getVideoURIString());
    }

    /** With Wi-Fi only on and mobile data alone, nothing downloads. */
    @Test
    public void noDownloadOverMobileWithWifiOnly() throws Exception {
        showsOnServer();
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean(App.WIFI_ONLY_USAGE_OPTION, true).commit();
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = startMain();
        openShowA(main).getChildAt(0).findViewById(R.id.show_detail_item_download).performClick();
        assertEquals(main.getString(R.string.turn_on_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf((DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
