/*
 * Butter Knife view binding for QuizQuestionsFragment. The constructor finds the title,
 * description, question number, answers container and previous-question button in the given view
 * and assigns them to the fragment's fields, and unbind sets those same fields back to null.
 */
package com.lordera.tv.university.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class QuizQuestionsFragment_ViewBinding implements Unbinder {
    private QuizQuestionsFragment target;

    /**
     * Each lookup throws if source lacks the id or the view is not of the requested class, so the
     * layout must contain all five views.
     */
    public QuizQuestionsFragment_ViewBinding(QuizQuestionsFragment target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.detail_quiz_title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.detail_quiz_description, "field 'description'", TextView.class);
        target.questionNumber = Utils.findRequiredViewAsType(source, R.id.detail_quiz_question_number, "field 'questionNumber'", TextView.class);
        target.answers = Utils.findRequiredViewAsType(source, R.id.linear_layout_answers, "field 'answers'", LinearLayout.class);
        target.prevQuestion = Utils.findRequiredViewAsType(source, R.id.prev_question_button, "field 'prevQuestion'", Button.class);
    }

    @Override
    public void unbind() {
        QuizQuestionsFragment target = this.target;
        // A second unbind call throws, because the first one has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.description = null;
        target.questionNumber = null;
        target.answers = null;
        target.prevQuestion = null;
    }
}
