package com.lordera.tv.news;

import android.net.ConnectivityManager;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.fragments.news.FeedFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.PopupWindow;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news feed (first screen), its pages, pull to refresh and the offline copy. The feed
 * filtered by the tags and sections picked in the feed menu's filter.
 */
public class NewsFeedTest extends NewsTest {

    static String items(int from, int to) {
        String[] items = new String[to - from + 1];
        for (int i = from; i <= to; i++) items[i - from] = item(i, 4, null, null);
        return page(items);
    }

    private void offline() {
        shadowOf((ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void feedPagesRefreshesAndKeepsOfflineCopy() throws Exception {
        server.put(API, "media_content/v3/item", items(1, 25));
        MainActivity main = startMain();
        RecyclerView list = list(main);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 25);

        server.put(API, "media_content/v3/item", items(31, 33));
        feed(main).onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        offline();
        RecyclerView offlineList = list(startMain());
        waitFor(() -> offlineList.getAdapter().getItemCount() == 3);
    }

    @Test
    public void pagingResumesAfterBriefOffline() throws Exception {
        server.put(API, "media_content/v3/item", items(1, 25));
        MainActivity main = startMain();
        RecyclerView list = list(main);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        offline();
        list.scrollBy(0, 100000);
        shadowOf(cm).setActiveNetworkInfo(network);
        list.scrollBy(0, -500);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void offlineWithoutCopyShowsNoInternet() throws Exception {
        offline();
        FeedFragment feed = feed(startMain());
        ViewFlipper flipper = feed.getView().findViewById(R.id.view_flipper);
        assertEquals(R.id.no_internet_layout, flipper.getCurrentView().getId());
    }

    @Test
    public void filterByTagAndSection() throws Exception {
        server.put(API, "media_content/v1/tag", "{\"objects\":[{\"id\":5,\"title\":\"Youth\"},{\"id\":6,\"title\":\"Family\"}]}");
        server.put(API, "media_content/v1/root_param", "{\"objects\":[{\"id\":3,\"title\":\"Church\",\"is_feed_visible\":true}]}");
        server.put(API, "media_content/v3/item", page(
                "{\"id\":1,\"title\":\"A\",\"group_type\":4,\"root_param\":3,\"tags\":[{\"id\":5}],\"created_at\":\"2026-12-01T10:00:00Z\"}",
                "{\"id\":2,\"title\":\"B\",\"group_type\":4,\"root_param\":3,\"tags\":[{\"id\":5},{\"id\":6}],\"created_at\":\"2026-12-01T10:00:00Z\"}",
                "{\"id\":3,\"title\":\"C\",\"group_type\":4,\"root_param\":3,\"tags\":[{\"id\":6}],\"created_at\":\"2026-12-01T10:00:00Z\"}",
                "{\"id\":4,\"title\":\"D\",\"group_type\":4,\"root_param\":2,\"tags\":[{\"id\":5}],\"created_at\":\"2026-12-01T10:00:00Z\"}"));
        MainActivity main = startMain();
        RecyclerView list = list(main);
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        shadowOf(main).clickMenuItem(R.id.sort_by_tag);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView tags = popup.getContentView().findViewById(R.id.tagList);
        assertEquals(3, tags.getAdapter().getItemCount());
        row(popup.getContentView(), tags, 0).performClick(); // the section Church
        row(popup.getContentView(), tags, 1).performClick(); // the tag Youth
        popup.getContentView().findViewById(R.id.acceptButton).performClick();

        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, feed(main).currentTagList.size());
    }

    /** The row at that position, once the popup's views are laid out (it has no window here). */
    private static View row(View root, RecyclerView list, int position) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
