package com.lordera.tv.university.model.quiz;

import com.google.gson.annotations.SerializedName;

public class QuizCompleteResult {

    @SerializedName("score")
    private Integer score;

    public Integer getScore() {
        return score;
    }
}
