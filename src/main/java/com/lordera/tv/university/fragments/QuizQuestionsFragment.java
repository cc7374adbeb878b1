/*
 * Walks the student through a quiz one question at a time and submits the chosen answers.
 * onCreateView reads the QuizItem from the arguments and requests the quiz details; on success the
 * first question is shown, and showCurrentQuestion rebuilds one button per answer. A tap records
 * the answer for that question and moves forward. On the last question it asks for confirmation
 * and then sends a QuizCompleteRequest. The returned score is shown as a percentage of the quiz
 * scale in a dialog whose OK leaves the screen. currentQuestionIndex and questionAnswers are the
 * state shared by the buttons and the callbacks.
 */
package com.lordera.tv.university.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.university.activities.MainActivityUniversity;
import com.lordera.tv.university.model.quiz.Answer;
import com.lordera.tv.university.model.quiz.Question;
import com.lordera.tv.university.model.quiz.QuizCompleteRequest;
import com.lordera.tv.university.model.quiz.QuizCompleteResult;
import com.lordera.tv.university.model.quiz.QuizDetails;
import com.lordera.tv.university.model.quiz.QuizItem;
import com.lordera.tv.university.retrofit2.ContentHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment for handle quiz flow: show and process quiz questions and result
 */
public class QuizQuestionsFragment extends BaseAudioPlayerFragment implements
	ContentHelper.QuizDetailsHandler, ContentHelper.QuizCompleteHandler {

    /**
     * Argument key for the Parcelable QuizItem set in newInstance.
     */
    private static final String QUIZ_ITEM = "QUIZ_ITEM";

    @BindView(R.id.detail_quiz_title)
    TextView title;

    @BindView(R.id.detail_quiz_description)
    TextView description;

    @BindView(R.id.detail_quiz_question_number)
    TextView questionNumber;

    @BindView(R.id.linear_layout_answers)
    LinearLayout answers;

    @BindView(R.id.prev_question_button)
    Button prevQuestion;

    private QuizItem quizItem;

    private QuizDetails quizDetails;

    /**
     * Maps question id to the chosen answer id. Answering the same question again replaces the
     * earlier choice, so there is at most one entry per question.
     */
    private Map<Integer, Integer> questionAnswers = new HashMap<>();

    /**
     * Index into quizDetails.getQuestions(); at 0 the previous button is hidden.
     */
    private int currentQuestionIndex;

    public static QuizQuestionsFragment newInstance(QuizItem item) {
	QuizQuestionsFragment fragment = new QuizQuestionsFragment();
	Bundle args = new Bundle();
	args.putParcelable(QUIZ_ITEM, item);
	fragment.setArguments(args);
	return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// Inflate the layout for this fragment
	View view = inflater.inflate(R.layout.fragment_quiz_questions, container, false);
	unbinder = ButterKnife.bind(this, view);
	((MainActivityUniversity) getActivity()).showBackButton(true);
	setTitle(getString(R.string.university_title_quiz));
	setSubtitle(null);
	((MainActivityUniversity) getActivity()).getBottomBar().getLayoutParams().height =
	    ViewGroup.LayoutParams.WRAP_CONTENT;
	((MainActivityUniversity) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
	// Going back does not remove the stored answer; the question is shown again and a new tap
	// overwrites it.
	prevQuestion.setOnClickListener(v -> {
	    currentQuestionIndex--;
	    showCurrentQuestion();
	    setPrevVisibility();
	});
	setPrevVisibility();

	// Each view creation starts with no recorded answers.
	questionAnswers.clear();
	// Without arguments nothing is requested and the screen stays empty.
	if (getArguments() != null && getArguments().getParcelable(QUIZ_ITEM) != null) {
	    quizItem = getArguments().getParcelable(QUIZ_ITEM);
	    if (quizItem != null) {
		ContentHelper.getInstance().getQuizDetails(quizItem.getId(), this);
	    } else {
		Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
		getActivity().onBackPressed();
	    }
	}
	return view;
    }

    private void setPrevVisibility() {
	prevQuestion.setVisibility(currentQuestionIndex == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * A missing or empty question list is treated as an error, and the screen is left.
     */
    @Override
    public void onQuizDetailsReceivedSuccess(QuizDetails quizDetail) {
	this.quizDetails = quizDetail;
	if (quizDetail.getQuestions() != null && !quizDetail.getQuestions().isEmpty()) {
	    currentQuestionIndex = 0;
	    showCurrentQuestion();
	} else {
	    Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
	    getActivity().onBackPressed();
	}
    }

    /**
     * Requires quizDetails to be set and currentQuestionIndex to be inside the question list.
     */
    private void showCurrentQuestion() {
	Question currentQuestion = quizDetails.getQuestions().get(currentQuestionIndex);
	title.setText(currentQuestion.getLocalizedTitle());
	description.setText(currentQuestion.getLocalizedDescription());
	// Shows a 1-based position against the count reported by the details; e.g. index 2 with a
	// count of 5 gives 3/5.
	questionNumber.setText((currentQuestionIndex + 1) + "/" + quizDetails.getQuestionsCount());
	// The previous question's buttons are removed before the new ones are added.
	answers.removeAllViews();
	for (Answer answer: currentQuestion.getAnswers()) {
	    Button answerButton = new Button(getContext());
	    answerButton.setBackgroundResource(R.drawable.button_gradient);
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.WRAP_CONTENT);
	    params.topMargin = App.getInstance().dpToPx(16);
	    answerButton.setLayoutParams(params);
	    answerButton.setText(answer.getLocalizedTitle());
	    answerButton.setTextColor(getResources().getColor(android.R.color.white));
	    answerButton.setOnClickListener(v -> {
		questionAnswers.put(currentQuestion.getId(), answer.getId());
		// On the last question a tap does not advance; it opens the confirmation dialog. Cancel
		// keeps the recorded answer and stays on the question.
		if (currentQuestionIndex == quizDetails.getQuestions().size() - 1) {
		    new AlertDialog.Builder(getActivity())
			.setTitle(R.string.university_quiz_detail_complete)
			.setIcon(R.mipmap.ic_launcher)
			.setPositiveButton(android.R.string.ok, (dialog, which) -> {
			    QuizCompleteRequest completeRequest = new QuizCompleteRequest();
			    completeRequest.setQuizId(quizDetails.getId());
			    // Only answer ids are sent, taken from the map's values, one per answered
			    // question.
			    completeRequest.setAnswersIdList(new ArrayList<>(questionAnswers.values()));
			    ContentHelper.getInstance().completeQuiz(completeRequest, this);
			})
			.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
			    // do nothing
			})
			.setCancelable(false)
			.create()
			.show();
		} else {
		    // Not the last question, so the next one replaces this one and the previous button
		    // appears.
		    currentQuestionIndex++;
		    showCurrentQuestion();
		    setPrevVisibility();
		}
	    });
	    answers.addView(answerButton);
	}
    }

    @Override
    public void onQuizDetailsReceiveFail() {
	Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
	getActivity().onBackPressed();
    }

    @Override
    public void onQuizCompleteReceivedSuccess(QuizCompleteResult result) {
	// Score divided by the quiz scale, times 100, truncated to an int; e.g. score 7 on scale 10
	// gives 70, and 2 on 3 gives 66.
	int per = (int) ((result.getScore().floatValue() / quizItem.getScale().floatValue()) * 100);
	// The dialog cannot be cancelled; its OK button leaves the quiz screen.
	new AlertDialog.Builder(getActivity())
	    .setTitle(R.string.university_title_quiz)
	    .setIcon(R.mipmap.ic_launcher)
	    .setMessage(getString(R.string.university_quiz_detail_result, per, result.getScore(),
		quizItem.getScale()))
	    .setPositiveButton(android.R.string.ok, (dialog, which) -> getActivity().onBackPressed())
	    .setCancelable(false)
	    .create()
	    .show();
    }

    @Override
    public void onQuizCompleteReceiveFail() {
	// The screen stays on the last question, so tapping an answer again reopens the confirmation
	// dialog and resends the request.
	Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }
}
