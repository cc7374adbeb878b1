package com.lordera.tv.models.news.rss;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * An RSS 2.0 document: rss/channel/item. Elements not named here are skipped.
 */
@Root(name = "rss", strict = false)
public class Rss {
    @Element(name = "channel")
    private RssChannel rssChannel;

    public RssChannel getRssChannel() {
        return rssChannel;
    }

    @Root(name = "channel", strict = false)
    public static class RssChannel {
        @ElementList(entry = "item", inline = true, required = false)
        private List<RssArticle> rssArticles;

        public List<RssArticle> getRssArticles() {
            return rssArticles;
        }
    }
}
