/*
 * Gson model of a feed response: a base url, a success flag, a list of FeedItem objects and a
 * paging Meta block, plus the Contents type that feed items use for named URLs. objects and meta
 * start initialized, so an instance built in code can have pages appended and its total count set
 * without null checks.
 */
package com.lordera.tv.models.feed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedList {

    @SerializedName("base_url")
    public String base_url;
    @SerializedName("success")
    public boolean success;
    @SerializedName("objects")
    public List<FeedItem> objects = new ArrayList<>();
    @SerializedName("meta")
    public Meta meta = new Meta();

    public List<FeedItem> getObjects() {
        return objects;
    }

    public void addAllFeedsToList(List<FeedItem> feedsList) {
        objects.addAll(feedsList);
    }

    public int getTotalCount() {
        return meta.total_count;
    }

    /**
     * Despite its name, this writes meta.total_count, the same value getTotalCount returns.
     */
    public void setTotalPagesCount(int pagesCount) {
        this.meta.total_count = pagesCount;
    }

    public static class Meta {
        @SerializedName("previous")
        public String previous;
        @SerializedName("next")
        public String next;
        @SerializedName("offset")
        public int offset;
        @SerializedName("limit")
        public int limit;
        @SerializedName("total_count")
        public int total_count;

        public Meta() {

        }
    }

    public static class Contents implements Serializable {
        @SerializedName("url")
        public String url;
        @SerializedName("name")
        public String name;
    }

}
