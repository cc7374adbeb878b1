package com.lordera.tv.university.model.quiz;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizDetails extends LocalizedText {

    @SerializedName("id")
    private int id;
    @SerializedName("questions_count")
    private int questionsCount;
    @SerializedName("questions")
    private List<Question> questions;

    public int getId() {
        return id;
    }

    public int getQuestionsCount() {
        return questionsCount;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
