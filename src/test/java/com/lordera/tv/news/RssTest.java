package com.lordera.tv.news;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.fragments.rss.RssLinksListFragment;
import com.lordera.tv.fragments.rss.RssNewsDetailFragment;
import com.lordera.tv.fragments.rss.RssNewsDetailWebFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The RSS reader. Nothing in the tree opens it, so the test opens its first screen,
 * RssLinksListFragment, in MainActivity: the channels (JSON), a channel's articles (RSS XML) and an
 * article, shown as text when the feed holds its text and as its web page otherwise.
 */
public class RssTest extends NewsTest {

    static final String RSS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Main</title>"
            + "<item><title>Harvest feast</title><link>http://news.example/a/1</link>"
            + "<description>&lt;p&gt;All came.&lt;/p&gt;</description><pubDate>01.12.2026 10:00</pubDate></item>"
            + "<item><title>Choir</title><link>http://news.example/a/2</link><pubDate>02.12.2026 18:00</pubDate></item>"
            + "</channel></rss>";

    private static Fragment current(MainActivity main) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return main.getSupportFragmentManager().findFragmentById(R.id.vContainer);
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.rss_channels_list);
    }

    private static void tap(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void channelsArticlesAndArticle() throws Exception {
        server.put(API, "api/v1/feed", "{\"objects\":[{\"link\":\"http://news.example/rss/main.xml\"},{\"link\":\"http://news.example/rss/youth.xml\"}]}");
        server.putFile("news.example", "rss/main.xml", RSS.getBytes(StandardCharsets.UTF_8));
        MainActivity main = startMain();
        main.showFragment(new RssLinksListFragment());
        RecyclerView channels = list(current(main));
        waitFor(() -> channels.getAdapter().getItemCount() == 2);

        tap(channels, 0);
        RecyclerView articles = list(current(main));
        waitFor(() -> articles.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("Choir", ((TextView) articles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.news_title)).getText().toString());

        tap(articles, 0);
        Fragment article = current(main);
        assertTrue(article instanceof RssNewsDetailFragment);
        assertEquals("All came.", ((TextView) article.getView().findViewById(R.id.fulltext)).getText().toString().trim());

        back(main);
        tap(list(current(main)), 1);
        assertTrue(current(main) instanceof RssNewsDetailWebFragment);
    }
}
