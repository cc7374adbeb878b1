package com.lordera.tv.models.news.rss;

import com.google.gson.annotations.SerializedName;

public class RssLink {
    @SerializedName("link")
    private String rssLink;

    public String getRssLink() {
        return rssLink;
    }
}
