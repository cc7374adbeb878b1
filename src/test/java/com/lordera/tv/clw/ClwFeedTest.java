package com.lordera.tv.clw;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.R;
import com.lordera.tv.clw.activities.ImageActivity;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.activities.VideoLessonActivity;
import com.lordera.tv.clw.fragments.BaseDetailedContentFragment;
import com.lordera.tv.clw.fragments.DetailedTextLessonFragment;
import com.lordera.tv.clw.fragments.MainFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The CLW feed, what its items open, like and unlike. */
public class ClwFeedTest extends ClwTest {

    static final String FEED = "{\"count\":0,\"next\":null,\"previous\":null,\"results\":["
            + "{\"id\":1,\"created_at\":\"2020-05-01T10:00:00.000000Z\",\"feed_id\":11,\"item_id\":3,\"type\":2,\"title\":\"First lesson\",\"body\":\"<p>Read me</p>\",\"has_like\":true,\"user_id\":1},"
            + "{\"id\":2,\"created_at\":\"2020-05-01T10:00:00.000000Z\",\"feed_id\":12,\"type\":4,\"tag\":\"Help\",\"description\":\"Need a bike\",\"author\":\"Bob\",\"user_id\":5},"
            + "{\"id\":3,\"created_at\":\"2020-05-01T10:00:00.000000Z\",\"feed_id\":13,\"type\":6,\"image\":\"media/pic.jpg\",\"author\":\"Bob\",\"user_id\":5},"
            + "{\"id\":4,\"created_at\":\"2020-05-01T10:00:00.000000Z\",\"feed_id\":14,\"type\":7,\"description\":\"A post\",\"image_file\":\"http://content.example/media/p.jpg\","
            + "\"audio_file\":\"http://content.example/media/a.mp3\",\"video_file\":\"http://content.example/media/v.mp4\",\"user_id\":5}]}";

    static RecyclerView feed(MainActivityClw clw) {
        RecyclerView list = await(clw, MainFragment.class).getView().findViewById(R.id.mainRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        return laidOut(list);
    }

    static void click(RecyclerView list, int position, int id) {
        laidOut(list);
        android.view.View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    @Test
    public void feedShowsItemsAndOpensEach() throws Exception {
        server.put("content.example", "api/v1/feeds", FEED);
        MainActivityClw clw = openClw();
        // on screen at the first opening: in the activity's container, its rows laid out by the window
        RecyclerView shown = await(clw, MainFragment.class).getView().findViewById(R.id.mainRecyclerView);
        assertSame(shown, clw.findViewById(R.id.fragment_main_container).findViewById(R.id.mainRecyclerView));
        waitFor(() -> shown.isShown() && shown.getChildCount() > 1);
        RecyclerView list = feed(clw);

        click(list, 1, 0);
        assertNotNull(await(clw, DetailedTextLessonFragment.class));
        clw.getSupportFragmentManager().popBackStackImmediate();

        list = feed(clw);
        click(list, 2, 0);
        assertNotNull(await(clw, BaseDetailedContentFragment.class));
        clw.getSupportFragmentManager().popBackStackImmediate();

        list = feed(clw);
        click(list, 3, 0);
        Intent image = shadowOf(clw).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("media/pic.jpg", image.getStringExtra("CONTENT_IMAGE"));

        click(list, 4, R.id.tvContentVideo);
        Intent video = shadowOf(clw).getNextStartedActivity();
        assertEquals(VideoLessonActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://content.example/media/v.mp4", video.getStringExtra("VIDEO_URL"));
    }

    @Test
    public void likeAndUnlikeReachTheServer() throws Exception {
        server.put("content.example", "api/v1/feeds", FEED);
        server.put("content.example", "api/likes", "[{\"id\":1,\"feed_id\":11}]");
        MainActivityClw clw = openClw();
        RecyclerView list = feed(clw);
        // the feed knows its user (a like notification goes only to others)
        android.widget.TextView name = clw.findViewById(R.id.navigation_view).findViewById(R.id.tvUserName);
        waitFor(() -> name.getText().toString().startsWith("Ann"));

        click(list, 2, R.id.likeLayout);
        waitFor(() -> stored("content.example", "api/likes").getAsJsonArray().size() == 2);
        assertEquals(12, stored("content.example", "api/likes").getAsJsonArray().get(1).getAsJsonObject().get("feed_id").getAsInt());
        waitFor(() -> stored("hub.example", "notification/send") != null);

        click(list, 1, R.id.text_lesson_isFavorite);
        waitFor(() -> stored("content.example", "api/likes").getAsJsonArray().size() == 1);
        assertEquals(12, stored("content.example", "api/likes").getAsJsonArray().get(0).getAsJsonObject().get("feed_id").getAsInt());
    }

    /** Without a network the feed shows what the last load cached. */
    @Test
    public void offlineFeedComesFromCache() throws Exception {
        server.put("content.example", "api/v1/feeds", FEED);
        MainActivityClw first = openClw();
        feed(first);
        MainActivityClw again = restartOffline();
        feed(again);
        waitFor(() -> true);
        assertEquals(5, feed(again).getAdapter().getItemCount());
    }

    /** Paged on past the first page online, the feed offline still starts from its first page. */
    @Test
    public void offlineFeedAfterPagingStartsFromTheFirstPage() throws Exception {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 15; i++)
            rows.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"created_at\":\"2020-05-01T10:00:00.000000Z\",\"feed_id\":")
                    .append(10 + i).append(",\"type\":4,\"tag\":\"Help\",\"description\":\"Need ").append(i).append("\",\"author\":\"Bob\",\"user_id\":5}");
        server.put("content.example", "api/v1/feeds", "{\"count\":0,\"next\":null,\"previous\":null,\"results\":[" + rows + "]}");
        MainActivityClw first = openClw();
        RecyclerView list = await(first, MainFragment.class).getView().findViewById(R.id.mainRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        MainActivityClw again = restartOffline();
        RecyclerView offline = await(again, MainFragment.class).getView().findViewById(R.id.mainRecyclerView);
        waitFor(() -> offline.getAdapter().getItemCount() > 1);
        assertEquals(11, offline.getAdapter().getItemCount());
    }

    /** Goes offline, the feed can't be had from the server any more, and CLW starts again in a new process. */
    private MainActivityClw restartOffline() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        java.net.HttpURLConnection delete = (java.net.HttpURLConnection) new java.net.URL("http://content.example/api/v1/feeds/").openConnection();
        delete.setRequestMethod("DELETE");
        assertEquals(204, delete.getResponseCode());
        freshProcess();
        return org.robolectric.Robolectric.buildActivity(MainActivityClw.class).setup().get();
    }
}
