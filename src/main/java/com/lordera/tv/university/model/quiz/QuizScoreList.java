package com.lordera.tv.university.model.quiz;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizScoreList {

    @SerializedName("objects")
    private List<QuizScoreItem> quizScoreItems;

    public List<QuizScoreItem> getQuizScoreItems() {
        return quizScoreItems;
    }
}
