package com.lordera.tv.models.comments;

import com.google.gson.annotations.SerializedName;

public class CommentReports {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
