package com.lordera.tv.university.model.quiz;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question extends LocalizedText {

    @SerializedName("id")
    private int id;
    @SerializedName("answers")
    private List<Answer> answers;

    public int getId() {
        return id;
    }

    public List<Answer> getAnswers() {
        return answers;
    }
}
