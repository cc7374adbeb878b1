/*
 * Shows the quizzes the student has completed, found by matching the full quiz list against the
 * student's scores. Loading takes two chained requests: getData asks ContentHelper for the quiz
 * list, onQuizListReceivedSuccess stores it in quizItems and then asks for the score list, and
 * onQuizScoreListReceivedSuccess keeps the quizzes that have a score. Either failure callback
 * shows a toast and stops the refresh spinner and the loading overlay shown in onCreateView.
 * Pull-to-refresh repeats the whole chain, and tapping a row opens the quiz's detail screen.
 */
package com.lordera.tv.university.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.lordera.tv.clw.views.fastscroll.FastScroller;
import com.lordera.tv.clw.views.fastscroll.ScrollingLinearLayoutManager;
import com.lordera.tv.university.activities.MainActivityUniversity;
import com.lordera.tv.university.adapters.QuizAdapter;
import com.lordera.tv.university.model.quiz.QuizItem;
import com.lordera.tv.university.model.quiz.QuizScoreItem;
import com.lordera.tv.university.model.quiz.QuizScoreList;
import com.lordera.tv.university.retrofit2.ContentHelper;
import com.welrivia.player.ui.BackHandledFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for show student completed quiz
 */
public class QuizCompletedTabFragment extends BackHandledFragment implements SwipeRefreshLayout.OnRefreshListener,
	ContentHelper.QuizListHandler, QuizAdapter.QuizListener, ContentHelper.QuizScoreListHandler {

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.no_data_title)
    TextView noDataTitle;

    @BindView(R.id.recycler_view)
    RecyclerView rv;

    @BindView(R.id.loadingProgress)
    ProgressBar progressBar;

    @BindView(R.id.fastscroller)
    FastScroller fastScroller;

    /**
     * Quiz list from the first request, kept until the score list arrives; only
     * onQuizScoreListReceivedSuccess reads it.
     */
    private List<QuizItem> quizItems;

    private QuizAdapter adapter;

    /**
     * Returns a new fragment on each call; nothing is cached.
     */
    public static synchronized QuizCompletedTabFragment getInstance() {
	return new QuizCompletedTabFragment();
    }

    public void setupAdapter() {
        adapter = new QuizAdapter(this);
	rv.setAdapter(adapter);
    }

    public void getData() {
	ContentHelper.getInstance().getQuizList(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// Inflate the layout for this fragment
	View view = inflater.inflate(R.layout.fragment_content, container, false);
	ButterKnife.bind(this, view);
	setTitle(getString(R.string.university_title_quiz));
	((MainActivityUniversity) getActivity()).showBackButton(false);
	noDataTitle.setTypeface(App.getInstance().fontHelveticaRegular);
	configureList();
	initRefreshLayout();
	LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));
	// Starts the chain; the overlay shown above is hidden only at its end, by the score callback
	// or by either failure callback.
	getData();
	((MainActivityUniversity) getActivity()).showBackButton(true);
	((MainActivityUniversity) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
	((MainActivityUniversity) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
	return view;
    }


    @Override
    public boolean onBackPressed(){
	return false;
    }

    @Override
    public void onRefresh() {
	if (refreshLayout != null) {
	    if (App.getInstance().isOnline()) {
		// Reloads both lists; the spinner keeps turning until the last callback of the chain stops
		// it.
		getData();
	    } else {
		Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
		refreshLayout.setRefreshing(false);
	    }
	}
    }

    void initRefreshLayout() {
	refreshLayout.setOnRefreshListener(this);
	refreshLayout.setColorSchemeColors(ContextCompat.getColor(App.getInstance(), R.color.first_load),
	    ContextCompat.getColor(App.getInstance(), R.color.second_load),
	    ContextCompat.getColor(App.getInstance(), R.color.third_load),
	    ContextCompat.getColor(App.getInstance(), R.color.fourth_load));
    }

    void configureList() {
	rv.setHasFixedSize(true);
	rv.setDrawingCacheEnabled(true);
	rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
	RecyclerView.LayoutManager layoutManager = new ScrollingLinearLayoutManager(getActivity(),
	    LinearLayoutManager.VERTICAL, false, 1000);
	rv.setLayoutManager(layoutManager);
	fastScroller.setRecyclerView(rv);
	setupAdapter();
    }

    @Override
    public void onPause() {
	super.onPause();
	// Stops a spinner left running by an unfinished refresh.
	if (refreshLayout != null) {
	    refreshLayout.setRefreshing(false);
	    refreshLayout.clearAnimation();
	}
    }

    @Override
    public void onSelectQuiz(QuizItem quizItem) {
	if (App.getInstance().isOnline()) {
	    MainActivityUniversity.getInstance().replaceSameFragment(DetailedQuizFragment.newInstance(quizItem));
	} else {
	    Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
	}
    }


    @Override
    public void onQuizListReceivedSuccess(List<QuizItem> quizItems) {
	// No view is touched here, so no attachment check is done; the views are updated only once the
	// scores arrive.
	this.quizItems = quizItems;
	ContentHelper.getInstance().getQuizScoreList(this);
    }

    @Override
    public void onQuizListReceiveFail() {
	// Unlike the success path this does not check isAdded, so it null-checks the activity and
	// refreshLayout one by one.
	if (getActivity() != null) Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
	if (refreshLayout != null && refreshLayout.isRefreshing()) {
	    refreshLayout.setRefreshing(false);
	}
	LoadingViewMaterial.hide();
    }

    @Override
    public void onQuizScoreListReceivedSuccess(QuizScoreList scoreList) {
	// Skips all view work when the response arrives after the fragment has been detached or while
	// it is being removed.
	if (getActivity() != null && isAdded() && !isRemoving()) {
	    rv.getRecycledViewPool().clear();
	    List<QuizItem> completedQuizItems = new ArrayList<>();
	    // A quiz counts as completed when some score item has its id. Inactive quizzes are not
	    // filtered out, and a quiz with several matching score items is added only once.
	    for (QuizItem item: quizItems) {
		// Every score item is scanned for each quiz, so the work grows with quizzes times scores;
		// e.g. 20 quizzes and 50 scores means up to 1000 comparisons.
		for (QuizScoreItem scoreItem: scoreList.getQuizScoreItems()) {
		    if (scoreItem.getQuizId().equals(item.getId())) {
			completedQuizItems.add(item);
			break;
		    }
		}
	    }

	    // When no quiz has a score, the no-data text is shown over an empty list.
	    if (completedQuizItems.isEmpty()) {
		noDataTitle.setVisibility(View.VISIBLE);
	    } else {
		noDataTitle.setVisibility(View.INVISIBLE);
	    }
	    // Empties the adapter's previous list before handing it the new one.
	    if (adapter.getQuizList() != null) {
		adapter.getQuizList().clear();
	    }
	    adapter.setQuizList(completedQuizItems);
	    progressBar.setVisibility(View.GONE);
	    if (refreshLayout.isRefreshing()) {
		refreshLayout.setRefreshing(false);
	    }
	}
	// Hidden outside the guard so the overlay is removed even when the fragment is gone.
	LoadingViewMaterial.hide();
    }

    /**
     * Failure of the second request; the stored quizItems stay, and the rows already shown are not
     * changed.
     */
    @Override
    public void onQuizScoreListReceiveFail() {
	if (getActivity() != null) Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
	if (refreshLayout != null && refreshLayout.isRefreshing()) {
	    refreshLayout.setRefreshing(false);
	}
	LoadingViewMaterial.hide();
    }
}
