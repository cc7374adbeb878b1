/*
 * Gson wrapper whose objects array becomes the list of RssLink entries, with a plain getter and
 * setter.
 */
package com.lordera.tv.models.news.rss;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RssLinksList {
    @SerializedName("objects")
    private List<RssLink> rssLinkList;

    public List<RssLink> getRssLinkList() {
        return rssLinkList;
    }

    public void setRssLinkList(List<RssLink> rssLinkList) {
        this.rssLinkList = rssLinkList;
    }
}
