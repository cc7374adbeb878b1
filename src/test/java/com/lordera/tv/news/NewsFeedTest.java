package com.lordera.tv.news;

import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.fragments.news.FeedFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J8: the news feed, its pages, pull to refresh and the offline copy. */
public class NewsFeedTest extends AppTest {

    static String items(int from, int to) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i <= to; i++) {
            if (s.length() > 0) s.append(',');
            s.append("{\"id\":").append(i).append(",\"title\":\"News ").append(i)
                    .append("\",\"group_type\":4,\"tags\":[],\"created_at\":\"2026-12-01T10:00:00\"}");
        }
        return s.toString();
    }

    @Test
    public void feedPages() throws Exception {
        System.out.println("VM " + System.getProperty("java.vm.name"));
        server.put("api.example", "media_content/v3/item", "{\"meta\":{\"limit\":20},\"objects\":[" + items(1, 25) + "]}");
        MainActivity main = startMain();
        FeedFragment feed = (FeedFragment) main.getSupportFragmentManager().findFragmentById(R.id.vContainer);
        RecyclerView list = feed.getView().findViewById(R.id.rv_news);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
    }
}
