package com.lordera.tv.university.model.quiz;

import com.google.gson.annotations.SerializedName;

public class QuizScoreItem {

    @SerializedName("quiz_id")
    private Integer quizId;
    @SerializedName("score")
    private Integer score;

    public Integer getQuizId() {
        return quizId;
    }

    public Integer getScore() {
        return score;
    }
}
