package com.lordera.tv.university.model.quiz;

import com.google.gson.annotations.SerializedName;

public class Answer extends LocalizedText {

    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }
}
