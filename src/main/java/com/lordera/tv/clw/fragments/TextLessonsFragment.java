/*
 * Shows the text lessons as a paged list. onCreateView loads the first page from the server
 * through ContentHelper, or from the offline cache when there is no connection, and the scroll
 * listener asks for further pages of ten as the end of the list comes into view. Results come back
 * through onContentReceived or onContentReceiveFail, which share currentOffset, loading and
 * isNextPageExist with the scroll listener. Viewed marks and favourite changes go through
 * LessonsHelper and ContentHelper; their callbacks either pass the change on to MainFragment or
 * undo the local change on error. One instance, view included, is kept in a static field and
 * reused.
 */
package com.lordera.tv.clw.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.adapters.TextLessonsAdapter;
import com.lordera.tv.clw.adapters.viewholders.TextLessonViewHolder;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.model.content.ContentList;
import com.lordera.tv.clw.model.content.ContentModel;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.retrofit2.LessonsHelper;
import com.lordera.tv.clw.utils.ContentType;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.lordera.tv.clw.views.fastscroll.FastScroller;
import com.lordera.tv.clw.views.fastscroll.ScrollingLinearLayoutManager;
import com.welrivia.player.ui.BackHandledFragment;
import com.welrivia.player.ui.BaseActivity;

public class TextLessonsFragment extends BackHandledFragment implements SwipeRefreshLayout.OnRefreshListener,
        TextLessonViewHolder.FavouritesListener, LessonsHelper.TextLessonViewer, ContentHelper.LikesHandler,
        ContentHelper.ContentReceiver {

    /**
     * Shared instance handed out by getInstance; onDestroy clears it only on logout.
     */
    private static TextLessonsFragment fragment;
    protected static final int NEED_MESSAGE_TYPE = 0;
    protected static final int THANK_MESSAGE_TYPE = 1;
    protected static final int IMAGE_MESSAGE_TYPE = 2;

    private TextLessonsAdapter adapter;

    @BindView(R.id.refreshLayout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.no_data_title) TextView noDataTitle;
    @BindView(R.id.recycler_view) RecyclerView rv;
    @BindView(R.id.loadingProgress) ProgressBar progressBar;
    @BindView(R.id.fastscroller) FastScroller fastScroller;
    /**
     * Kept after the first inflate, so a reused instance returns the same view tree and skips
     * binding and list setup.
     */
    public View rootView;

    /**
     * Set from whether the last response had a next link; the scroll listener asks for another
     * page only while it is true.
     */
    protected boolean isNextPageExist;
    /**
     * Page size for every request; currentOffset moves in steps of this value.
     */
    protected final int currentLimit = 10;
    protected boolean blockScroll = false;
    /**
     * True when no next-page request is in flight: the scroll listener sets it false before asking
     * for a page, and both result callbacks set it back to true.
     */
    protected boolean loading = true;
    protected int currentOffset = 0;
    /**
     * Counts getInstance calls made while App.isUserChanged is set.
     */
    protected static volatile int singletonCount;
    /**
     * Limits the all-loaded toast to the first time the end is reached; reset whenever a page
     * request starts.
     */
    private int showToastCount = 0;

    /**
     * While App.isUserChanged is set, each call discards the cached instance and builds a new one,
     * and the sixth such call also clears the flag and the counter. For example, with the flag set
     * and the counter at 0, calls one to six each return a fresh fragment and the seventh returns
     * the sixth again. Synchronized so concurrent callers do not interleave updates to the static
     * fields.
     */
    public static synchronized TextLessonsFragment getInstance() {
        // While a user change is pending, a fresh instance is created on each request
        if (App.isUserChanged) {
            fragment = null;
            singletonCount++;
            if (singletonCount == 6) {
                App.isUserChanged = false;
                singletonCount = 0;
            }
        }
        if (fragment == null) {
            fragment = new TextLessonsFragment();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the favourites action appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding, list setup and the refresh listener run once per instance, because the inflated
        // view is reused afterwards.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_content, container, false);
            ButterKnife.bind(this, rootView);
            setTitle(getString(R.string.title_lessons));
            ((MainActivityClw) getActivity()).showBackButton(false);
            noDataTitle.setTypeface(App.getInstance().fontHelveticaRegular);
            configureList();
            initRefreshLayout();
        }

        // Offset 0 means no page past the first has been requested, so the first page is reloaded
        // each time the view is shown; once the user has paged further, coming back keeps the list
        // as it is.
        if (currentOffset == 0) {
            LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));
            if (!App.getInstance().isOnline()) {
                getDataOffline();
            } else {
                getData(currentLimit, currentOffset);
            }
        }
        // Applied on every call, including when the cached view is returned.
        setTitle(getString(R.string.title_lessons));
        ((MainActivityClw) getActivity()).showBackButton(true);
        ((MainActivityClw) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
        return rootView;
    }


    /**
     * Sets the like flag on the first lesson whose item id matches and redraws its row; does
     * nothing when the adapter is null or empty or no id matches.
     */
    public void updateItem(int itemId, boolean isViewed) {
        if ((adapter != null) && (!adapter.getTextLessons().isEmpty())) {
            for (ContentModel contentModel : adapter.getTextLessons()) {
                if (contentModel.getItemId() == itemId) {
                    int position = adapter.getItemIndex(contentModel);
                    if (isViewed) {
                        contentModel.setHasLike(true);
                    } else {
                        contentModel.setHasLike(false);
                    }
                    adapter.notifyItemChanged(position);
                    break;
                }
            }
        }
    }

    /**
     * Marks the first matching lesson viewed and adds one to its seen count; onTextLessonViewError
     * applies the reverse.
     */
    public void updateLessonViewed(int lessonId) {
        if ((adapter != null) && (!adapter.getTextLessons().isEmpty())) {
            for (ContentModel contentModel : adapter.getTextLessons()) {
                if (contentModel.getItemId() == lessonId) {
                    int position = adapter.getItemIndex(contentModel);
                    contentModel.setViewed(true);
                    contentModel.setSeenCount(contentModel.getSeenCount() + 1);
                    adapter.notifyItemChanged(position);
                    break;
                }
            }
        }
    }

    /**
     * Fills the list from the first page that onContentReceived cached. A missing file or an empty
     * result shows the no-data title and leaves the list as it was; the refresh spinner and
     * loading overlay are hidden in every case.
     */
    public void getDataOffline() {
        ContentList contentList = Offline.Content.getContent("/offline/textLessons.json");
        if (contentList != null) {
            if (contentList.getResults().size() == 0) {
                noDataTitle.setVisibility(View.VISIBLE);

            } else {
                noDataTitle.setVisibility(View.GONE);
                adapter.getTextLessons().clear();
                adapter.setTextLessons(contentList.getResults());
                isNextPageExist = contentList.getNext() != null;
            }
        } else {
            noDataTitle.setVisibility(View.VISIBLE);
        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        LoadingViewMaterial.hide();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_lessons, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favourites:
                ((BaseActivity) getActivity()).showFragment(new FavouriteTextLessonsFragment());
                break;
        }
        // Returns true for any item, so every selection is reported as handled.
        return true;
    }

    /**
     * This fragment is the receiver, so the reply comes back to onContentReceived or
     * onContentReceiveFail.
     */
    public void getData(int limit, int offset) {
        ContentHelper.getInstance().getContentByType(ContentType.TYPE_TEXT_LESSON, this, limit, offset);
    }

    /**
     * Called from configureList after the layout manager is set, so the adapter exists before
     * onCreateView starts a load.
     */
    public void setupAdapter() {
        adapter = new TextLessonsAdapter(this, this, false);
        rv.setAdapter(adapter);
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onTextLessonView(ContentModel textLessonModel) {
        // Sends the viewed mark; the outcome returns through onTextLessonViewSuccess or
        // onTextLessonViewError.
        LessonsHelper.getInstance().setTextLessonCompleted(false, textLessonModel, this);
    }

    @Override
    public void onTextLessonViewSuccess(ContentModel textLessonModel) {
        // Passes the viewed mark to the MainFragment instance rather than to this list.
        MainFragment.getInstance().updateLessonViewed(textLessonModel.getItemId());
    }

    @Override
    public void onTextLessonViewError(ContentModel textLessonModel) {
        // Clears the viewed flag and takes one off the seen count, undoing what updateLessonViewed
        // adds.
        int position = adapter.getItemIndex(textLessonModel);
        textLessonModel.setViewed(false);
        textLessonModel.setSeenCount(textLessonModel.getSeenCount() - 1);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onFavouritesAdd(ContentModel texLessonsModel) {
        ContentHelper.getInstance().postLike(texLessonsModel, this);
    }

    @Override
    public void onFavouritesRemove(ContentModel texLessonsModel) {
        ContentHelper.getInstance().deleteLike(texLessonsModel, this);
    }


    @Override
    public void onContentReceived(ContentList contentList) {
        // The list and views are touched only while the fragment is attached and not being
        // removed; the loading overlay is hidden either way.
        if ((getActivity() != null) && (isAdded()) && (!isRemoving())) {
            rv.getRecycledViewPool().clear();
            if (contentList.getResults().isEmpty()) {
                noDataTitle.setVisibility(View.VISIBLE);
            } else {
                noDataTitle.setVisibility(View.INVISIBLE);
            }
            // At offset 0 (first load or pull-to-refresh) the list is emptied before the results
            // are handed over, so the first page starts from an empty list.
            if (currentOffset == 0) {
                adapter.getTextLessons().clear();
            }
            adapter.setTextLessons(contentList.getResults());
            // Reopens paging for the scroll listener.
            loading = true;
            isNextPageExist = contentList.getNext() != null;
            progressBar.setVisibility(View.GONE);
            // Only the first page is written, to the same path getDataOffline reads.
            if (currentOffset == 0) {
                Offline.Content.saveContent(contentList, "/offline/textLessons.json");
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
        LoadingViewMaterial.hide();
    }

    @Override
    public void onContentReceiveFail() {
        // loading false means a next-page request failed after the scroll listener had already
        // advanced the offset, so the offset steps back one page. For example, a request at offset
        // 20 fails, the offset returns to 10, and the next scroll to the end asks for offset 20
        // again.
        if (!loading) {
            loading = true;
            currentOffset -= currentLimit;
            progressBar.setVisibility(View.GONE);
        }
        if ((getActivity() != null) && (isAdded()) && (!isRemoving())) {
            Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
        LoadingViewMaterial.hide();
    }

    @Override
    public void onPostLikeSuccess(ContentModel contentModel) {
        // The like stays set locally; MainFragment receives the change by item id.
        MainFragment.getInstance().updateLesson(contentModel.getItemId(), true);
        contentModel.setProcessing(false);
        Toast.makeText(App.getInstance(), R.string.message_favourite_added, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPostLikeError(ContentModel contentModel) {
        // Restores the unliked state and redraws the row.
        contentModel.setHasLike(false);
        contentModel.setProcessing(false);
        adapter.notifyItemChanged(adapter.getItemIndex(contentModel));
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteLikeSuccess(ContentModel contentModel) {
        MainFragment.getInstance().updateLesson(contentModel.getItemId(), false);
        contentModel.setProcessing(false);
        Toast.makeText(App.getInstance(), R.string.message_favourite_removed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteLikeError(ContentModel contentModel) {
        // Restores the liked state and redraws the row.
        contentModel.setHasLike(true);
        contentModel.setProcessing(false);
        adapter.notifyItemChanged(adapter.getItemIndex(contentModel));
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // Except on logout, the static instance, and with it rootView, is kept for getInstance to
        // reuse.
        if (App.isLogOut) {
            fragment = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        if (refreshLayout != null) {
            if (App.getInstance().isOnline()) {
                // Resetting the offset makes onContentReceived empty the list and rewrite the
                // offline cache.
                currentOffset = 0;
                getData(currentLimit, currentOffset);
            } else {
                // Without a connection nothing is loaded and the spinner is stopped at once.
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
        ScrollingLinearLayoutManager mLayoutManager = new ScrollingLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false, 1000);
        rv.setLayoutManager(mLayoutManager);
        fastScroller.setRecyclerView(rv);
        setupAdapter();
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pages only on downward scrolls, while blockScroll is false and no request is in
                // flight.
                if (!blockScroll) {
                    if (dy > 0) {
                        int visibleItemCount = mLayoutManager.getChildCount();
                        int totalItemCount = mLayoutManager.getItemCount();
                        int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                        if (loading) {
                            // True once the last item is in view. For example, with 10 items, the
                            // first visible at position 6 and 4 children shown, 4 + 6 >= 10
                            // triggers a request with limit 10 at offset 10.
                            if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                                if (isNextPageExist) {
                                    // Without a connection nothing is requested and loading stays
                                    // true, so a later scroll tries again.
                                    if (App.getInstance().isOnline()) {
                                        showToastCount = 0;
                                        loading = false;
                                        currentOffset += currentLimit;
                                        progressBar.setVisibility(View.VISIBLE);
                                        getData(currentLimit, currentOffset);
                                    }
                                } else {
                                    // Counts end-of-list hits when there is no next page; only the
                                    // first one shows the toast.
                                    showToastCount++;
                                    if (showToastCount == 1) {
                                        Toast.makeText(getActivity(), R.string.title_all_data_is_loaded, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a spinner left running when the fragment is paused during a refresh.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.clearAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
