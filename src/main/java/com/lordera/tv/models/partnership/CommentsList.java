/*
 * Gson wrapper for a page of partnership comments: objects become the comment list and meta the
 * paging data, both read-only here.
 */
package com.lordera.tv.models.partnership;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.models.MetaData;

import java.util.List;

public class CommentsList {
    @SerializedName("objects")
    List<Comment> comments;
    @SerializedName("meta")
    MetaData meta;

    public MetaData getMeta() {
        return meta;
    }

    public List<Comment> getComments() {
        return comments;
    }
}
