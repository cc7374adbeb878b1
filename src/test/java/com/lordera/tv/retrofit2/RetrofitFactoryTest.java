package com.lordera.tv.retrofit2;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.lordera.tv.models.feed.FeedItem;
import com.lordera.tv.models.feed.FeedList;
import com.lordera.tv.retrofit2.api.RetrofitService;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

/** The main API's client against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitFactoryTest {

    @Rule
    public StubServer server = new StubServer();

    @Test
    public void storedFeedItemsComeBackPageByPage() throws Exception {
        server.put(Uri.parse(RetrofitService.ENDPOINT).getHost(), "media_content/v3/item",
                "{\"success\": true, \"meta\": {\"limit\": 2}, \"objects\": ["
                        + "{\"id\": 1, \"title\": \"First\", \"group_type\": 4},"
                        + "{\"id\": 2, \"title\": \"Second\", \"group_type\": 5},"
                        + "{\"id\": 3, \"title\": \"Third\", \"group_type\": 4}]}");
        RetrofitService service = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService.class);

        FeedList first = service.getFeedList(0).execute().body();
        assertEquals(List.of("First", "Second"), titles(first));
        assertEquals(3, first.getTotalCount());
        assertEquals(List.of("Third"), titles(service.getFeedList(2).execute().body()));
    }

    private static List<String> titles(FeedList feed) {
        return feed.getObjects().stream().map(FeedItem::getTitle).collect(Collectors.toList());
    }
}
