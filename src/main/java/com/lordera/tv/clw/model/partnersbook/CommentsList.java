/*
 * Gson model for a page of comments: the "meta" JSON key fills the metadata and "objects" fills
 * the list of Comment entries.
 */
package com.lordera.tv.clw.model.partnersbook;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.clw.model.MetaData;

import java.util.List;

public class CommentsList {
    @SerializedName("meta")
    MetaData meta;

    @SerializedName("objects")
    List<Comment> comments;


    public MetaData getMeta() {
        return meta;
    }

    public List<Comment> getComments() {
        return comments;
    }
}
