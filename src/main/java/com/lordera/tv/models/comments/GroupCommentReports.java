/*
 * Gson wrapper whose objects array becomes the list of comment reports, read and replaced through
 * one getter and setter.
 */
package com.lordera.tv.models.comments;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupCommentReports {
    @SerializedName("objects")
    List<CommentReports> reports;

    public List<CommentReports> getGroupCommentReports() {
        return reports;
    }

    public void setGroupCommentReports(List<CommentReports> reports) {
        this.reports = reports;
    }
}
