/*
 * Shows the active quizzes as a swipe-refreshable list and opens a quiz's detail screen when one
 * is picked. onCreateView binds the views, configures the RecyclerView and refresh layout, shows a
 * global loading overlay and requests the quiz list from ContentHelper. Pull-to-refresh repeats
 * the same request. The list comes back through the QuizListHandler callbacks, which drop inactive
 * quizzes, fill the adapter, toggle the empty-state text and stop both the refresh spinner and the
 * overlay. The adapter must be created in configureList before any callback tries to fill it.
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
import com.lordera.tv.university.retrofit2.ContentHelper;
import com.welrivia.player.ui.BackHandledFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for show quiz list
 */
public class QuizAllTabFragment extends BackHandledFragment implements SwipeRefreshLayout.OnRefreshListener,
	ContentHelper.QuizListHandler, QuizAdapter.QuizListener {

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
     * Created by setupAdapter with this fragment as its QuizListener, so taps on rows come back to
     * onSelectQuiz.
     */
    private QuizAdapter adapter;

    /**
     * Returns a new fragment on each call despite the name; nothing is cached.
     */
    public static synchronized QuizAllTabFragment getInstance() {
	return new QuizAllTabFragment();
    }

    public void setupAdapter() {
	adapter = new QuizAdapter(this);
	rv.setAdapter(adapter);
    }

    /**
     * Results come back asynchronously through onQuizListReceivedSuccess or onQuizListReceiveFail
     * on this fragment.
     */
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
	// The overlay stays up until one of the two list callbacks calls LoadingViewMaterial.hide.
	LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));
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
		// While online, the spinner keeps turning until the success or failure callback stops it.
		getData();
	    } else {
		// Offline the request is never sent, so no callback will stop the spinner; it has to be
		// stopped here.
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

    /**
     * Must run after ButterKnife.bind, since it uses rv and fastScroller, and before getData so
     * the adapter exists when results arrive.
     */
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

    /**
     * Stops a spinner left running by an unfinished refresh, so it is not still turning when the
     * fragment comes back.
     */
    @Override
    public void onPause() {
	super.onPause();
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
	// The response can arrive after the fragment has been detached or while it is being removed;
	// in that case the bound views are not touched.
	if (getActivity() != null && isAdded() && !isRemoving()) {
	    rv.getRecycledViewPool().clear();
	    List<QuizItem> activeItems = new ArrayList<>();
	    for (QuizItem quiz: quizItems) {
		// Only quizzes flagged active are shown; e.g. 5 received with 2 inactive gives 3 rows, and
		// 0 active shows the no-data text over an empty list.
		if (quiz.getIaActive()) {
		    activeItems.add(quiz);
		}
	    }
	    if (activeItems.isEmpty()) {
		noDataTitle.setVisibility(View.VISIBLE);
	    } else {
		noDataTitle.setVisibility(View.INVISIBLE);
	    }
	    // Empties the list the adapter held before handing it the new one.
	    if (adapter.getQuizList() != null) {
		adapter.getQuizList().clear();
	    }
	    adapter.setQuizList(activeItems);
	    progressBar.setVisibility(View.GONE);
	    if (refreshLayout.isRefreshing()) {
		refreshLayout.setRefreshing(false);
	    }
	}
	// Called outside the guard so the overlay is hidden even when the fragment is gone.
	LoadingViewMaterial.hide();
    }

    /**
     * On failure the rows already shown are left as they are; only a toast is shown and the
     * spinners are stopped.
     */
    @Override
    public void onQuizListReceiveFail() {
	if (getActivity() != null && isAdded() && !isRemoving()) {
	    Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
	    if (refreshLayout.isRefreshing()) {
		refreshLayout.setRefreshing(false);
	    }
	}
	LoadingViewMaterial.hide();
    }

}
