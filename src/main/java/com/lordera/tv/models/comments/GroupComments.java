/*
 * Gson wrapper for a page of comments: the objects array becomes the comment list, and meta
 * carries the paging links, offset, limit and total count.
 */
package com.lordera.tv.models.comments;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupComments {
    @SerializedName("objects")
    List<Comments> comments;
    @SerializedName("meta")
    public Meta meta;

    public GroupComments() { }

    public List<Comments> getGroupComments() {
        return comments;
    }

    public void setGroupComments(List<Comments> comments) {
        this.comments = comments;
    }

    /**
     * Paging block; previous and next are strings that stay null when the JSON omits them.
     */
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
    }
}
