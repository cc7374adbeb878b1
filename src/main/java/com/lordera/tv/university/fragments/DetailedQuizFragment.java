/*
 * Shows the detail screen for one quiz passed in as a parcelable argument and decides whether the
 * user may start it or has already taken it. onCreateView fills the title, description and
 * question count from that quiz, then requests both the quiz details and the user's score list
 * through ContentHelper, with this fragment as the callback for both. The details callback only
 * replaces the title and description. The score callback shows either the result line, when a
 * score for this quiz id exists, or the start button. A failed score request shows an error and
 * leaves the screen.
 */
package com.lordera.tv.university.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.university.activities.MainActivityUniversity;
import com.lordera.tv.university.model.quiz.QuizDetails;
import com.lordera.tv.university.model.quiz.QuizItem;
import com.lordera.tv.university.model.quiz.QuizScoreItem;
import com.lordera.tv.university.model.quiz.QuizScoreList;
import com.lordera.tv.university.retrofit2.ContentHelper;

public class DetailedQuizFragment extends BaseAudioPlayerFragment implements
        ContentHelper.QuizScoreListHandler, ContentHelper.QuizDetailsHandler {

    /**
     * Bundle key under which newInstance stores the quiz and onCreateView reads it back.
     */
    private static final String QUIZ_ITEM = "QUIZ_ITEM";

    @BindView(R.id.detail_quiz_title)
    TextView title;
    @BindView(R.id.detail_quiz_description)
    TextView description;
    @BindView(R.id.detail_quiz_result)
    TextView result;
    @BindView(R.id.detail_quiz_question_count)
    TextView questionCount;
    @BindView(R.id.detail_quiz_start_button)
    Button startButton;

    /**
     * Set only in onCreateView from the arguments; the score callback and the start button read
     * it, so both assume the arguments held a quiz.
     */
    private QuizItem quizItem;

    public DetailedQuizFragment() {

    }

    /**
     * The quiz goes into the arguments bundle rather than a constructor, so it is still there when
     * the system recreates the fragment.
     */
    public static DetailedQuizFragment newInstance(QuizItem quizItem) {
        DetailedQuizFragment fragment = new DetailedQuizFragment();
        Bundle args = new Bundle();
        args.putParcelable(QUIZ_ITEM, quizItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail_quiz, container, false);
        // Must run before any bound view field is used below, since it fills title, description,
        // result, questionCount and startButton.
        unbinder = ButterKnife.bind(this, rootView);
        ((MainActivityUniversity) getActivity()).showBackButton(true);
        setTitle(getString(R.string.university_title_quiz));
        setSubtitle(null);
        ((MainActivityUniversity) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityUniversity) getActivity()).getBottomBar().setVisibility(View.VISIBLE);

        // hide button and result until the score list tells which one to show
        startButton.setVisibility(View.GONE);
        result.setVisibility(View.GONE);

        // Connectivity is checked at tap time; offline, only a toast is shown and the screen
        // stays.
        startButton.setOnClickListener(v -> {
            if (App.getInstance().isOnline())
                MainActivityUniversity.getInstance().replaceSameFragment(QuizQuestionsFragment.newInstance(quizItem));
            else
                Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
        });

        // Without arguments or a stored quiz nothing is filled and no request is sent, so both the
        // button and the result stay hidden.
        if (getArguments() != null && getArguments().getParcelable(QUIZ_ITEM) != null) {
            quizItem = getArguments().getParcelable(QUIZ_ITEM);
            if (quizItem != null) {
                title.setText(quizItem.getLocalizedTitle());
                description.setText(quizItem.getLocalizedDescription());
                questionCount.setText(getString(R.string.university_quiz_detail_question_count, quizItem.getQuestionsCount()));
                // The two requests touch different views (texts versus button and result), so the
                // order their answers arrive in does not matter.
                ContentHelper.getInstance().getQuizDetails(quizItem.getId(), this);
                ContentHelper.getInstance().getQuizScoreList(this); // check results
            } else {
                Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }
        }
        return rootView;
    }

    @Override
    public void onQuizScoreListReceivedSuccess(QuizScoreList scoreList) {
        QuizScoreItem scoreQuiz = null;
        // Linear search for the first score whose quiz id equals this quiz's id; a null or empty
        // list leaves scoreQuiz null, which shows the start button.
        if (scoreList.getQuizScoreItems() != null && !scoreList.getQuizScoreItems().isEmpty())
            for (QuizScoreItem quizScoreItem : scoreList.getQuizScoreItems())
                if (quizScoreItem.getQuizId().equals(quizItem.getId())) {
                    scoreQuiz = quizScoreItem;
                    break;
                }
        if (scoreQuiz != null) {
            startButton.setVisibility(View.GONE);
            result.setVisibility(View.VISIBLE);
            // Score over scale times 100, cut toward zero by the int cast: score 7 and scale 9
            // give 0.777… × 100 = 77.7, shown as 77.
            int percent = (int) ((scoreQuiz.getScore().floatValue() / quizItem.getScale().floatValue()) * 100f);
            // The format string receives the percent, the raw score and the scale, in that order.
            result.setText(getString(R.string.university_quiz_detail_result, percent, scoreQuiz.getScore(), (quizItem.getScale())));
        } else {
            startButton.setVisibility(View.VISIBLE);
            result.setVisibility(View.GONE);
        }


    }

    @Override
    public void onQuizScoreListReceiveFail() {
        // Without the score list the screen cannot choose between start and result, so it reports
        // an error and goes back.
        Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
        getActivity().onBackPressed();
    }

    @Override
    public void onQuizDetailsReceivedSuccess(QuizDetails quizDetails) {
        // Replaces the title and description first filled from the passed quiz item.
        title.setText(quizDetails.getLocalizedTitle());
        description.setText(quizDetails.getLocalizedDescription());
    }

    /**
     * Left empty: on failure the texts taken from the passed quiz item stay on screen.
     */
    @Override
    public void onQuizDetailsReceiveFail() {
    }
}
