/*
 * Gson-mapped pair of comment_id and report_type_id that links a comment to a report type; both
 * are plain ints that are 0 until set.
 */
package com.lordera.tv.models.comments;

import com.google.gson.annotations.SerializedName;

public class PostReport {
    @SerializedName("comment_id")
    int commentId;
    @SerializedName("report_type_id")
    int reportTypeId;

    public int getReportTypeId() {
        return reportTypeId;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setReportTypeId(int reportTypeId) {
        this.reportTypeId = reportTypeId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }
}
