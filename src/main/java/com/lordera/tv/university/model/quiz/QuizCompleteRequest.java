package com.lordera.tv.university.model.quiz;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizCompleteRequest {

    @SerializedName("quiz_id")
    private int quizId;
    @SerializedName("answers_id_list")
    private List<Integer> answersIdList;

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public void setAnswersIdList(List<Integer> answersIdList) {
        this.answersIdList = answersIdList;
    }
}
