/*
 * Shows a list of text lessons fetched from ContentHelper in pages of ten, appending pages as the
 * user scrolls down, reloading on swipe-to-refresh, and reading a JSON cache when the device is
 * offline. Network results arrive through onContentReceived and onContentReceiveFail, which share
 * currentOffset, loading and isNextPageExist with the scroll listener set up in configureList.
 * Each first page that arrives from the network replaces the list and is written to the cache that
 * getDataOffline reads. getInstance keeps one static instance whose rootView survives between
 * onCreateView calls, so the view is inflated and bound only once.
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
import com.lordera.tv.university.adapters.TextLessonsAdapter;
import com.lordera.tv.university.cache.Offline;
import com.lordera.tv.university.model.content.ContentList;
import com.lordera.tv.university.model.content.ContentModel;
import com.lordera.tv.university.retrofit2.ContentHelper;
import com.lordera.tv.university.utils.ContentType;
import com.welrivia.player.ui.BackHandledFragment;

public class TextLessonsFragment extends BackHandledFragment implements SwipeRefreshLayout.OnRefreshListener, ContentHelper.ContentReceiver {

    /**
     * Page size passed as the limit on every request, and the step by which currentOffset moves
     * forward or back.
     */
    protected final int currentLimit = 10;
    /**
     * While true, the scroll listener requests no further pages.
     */
    protected boolean blockScroll = false;
    protected boolean isNextPageExist;
    /**
     * True when no scroll-triggered page request is outstanding. The scroll listener sets it to
     * false when it sends one, and either callback sets it back.
     */
    protected boolean loading = true;
    /**
     * Offset of the page most recently requested. A value of 0 marks the first page, which clears
     * the list and is cached.
     */
    protected int currentOffset = 0;
    /**
     * Counts getInstance calls made while App.isUserChanged is set.
     */
    protected static volatile int singletonCount = 0;
    public View rootView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.no_data_title)
    TextView noDataTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.loadingProgress)
    ProgressBar progressBar;
    @BindView(R.id.fastscroller)
    FastScroller fastScroller;
    private TextLessonsAdapter adapter;
    private static TextLessonsFragment fragment;
    /**
     * Makes the all-loaded toast appear only on the first scroll to the end after the last page.
     * It resets to 0 when a new page is requested.
     */
    private int showToastCount = 0;

    /**
     * While App.isUserChanged is set, every call drops the cached instance and builds a new one,
     * and the sixth such call also clears the flag and the counter. With the flag just set, calls
     * one to six each return a fresh fragment, and the seventh returns the sixth one.
     */
    public static synchronized TextLessonsFragment getInstance() {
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

    /**
     * configureList calls this before any data can arrive, because the load paths use adapter
     * without a null check.
     */
    public void setupAdapter() {
        adapter = new TextLessonsAdapter();
        rv.setAdapter(adapter);
    }

    public void getData(int limit, int offset) {
        ContentHelper.getInstance().getContentByType(ContentType.TYPE_UNIVERSITY_TEXT, this, limit, offset);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation is skipped when the cached instance already has a view, so the rows and loaded
        // pages survive a return to this screen.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_content, container, false);
            ButterKnife.bind(this, rootView);
            setTitle(getString(R.string.title_text_lessons));
            ((MainActivityUniversity) getActivity()).showBackButton(false);
            noDataTitle.setTypeface(App.getInstance().fontHelveticaRegular);
            configureList();
            initRefreshLayout();
        }
        // Only the first page is loaded here. With currentOffset above 0 the pages already in the
        // adapter are kept; offline, the cache is read instead of the network.
        if (currentOffset == 0) {
            LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));
            if (!App.getInstance().isOnline()) {
                getDataOffline();
            } else {
                getData(currentLimit, currentOffset);
            }
        }
        // These lines run on every call, including when the view is reused, so the title, back
        // button and bottom bar are reset each time.
        setTitle(getString(R.string.title_text_lessons));
        ((MainActivityUniversity) getActivity()).showBackButton(true);
        ((MainActivityUniversity) getActivity()).getBottomBar().getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
        ((MainActivityUniversity) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * Only the first item with a matching id changes, and its row is redrawn at the position the
     * adapter reports. A null or empty adapter list leaves nothing to update.
     */
    public void updateItem(int itemId, boolean like) {
        TextLessonsAdapter adapter = this.adapter;
        if (adapter != null && !adapter.getTextLessons().isEmpty()) {
            for (ContentModel item : adapter.getTextLessons()) {
                if (item.getItemId() == itemId) {
                    int index = adapter.getItemIndex(item);
                    if (like) {
                        item.setHasLike(true);
                    } else {
                        item.setHasLike(false);
                    }
                    adapter.notifyItemChanged(index);
                    break;
                }
            }
        }
    }

    public void updateLessonViewed(int itemId) {
        TextLessonsAdapter adapter = this.adapter;
        if (adapter != null && !adapter.getTextLessons().isEmpty()) {
            for (ContentModel item : adapter.getTextLessons()) {
                if (item.getItemId() == itemId) {
                    int index = adapter.getItemIndex(item);
                    item.setViewed(true);
                    // Each call adds one to the seen count, so two calls for the same lesson count
                    // two views.
                    item.setSeenCount(item.getSeenCount() + 1);
                    adapter.notifyItemChanged(index);
                    break;
                }
            }
        }
    }

    /**
     * A null cache, or one with no results, only shows the no-data label. In every case the
     * refresh spinner and loading overlay are hidden afterwards.
     */
    public void getDataOffline() {
        ContentList contentList = Offline.Content.getContent("/offline_university/universityTextLessons.json");
        if (contentList != null) {
            if (contentList.getResults().size() != 0) {
                noDataTitle.setVisibility(View.GONE);
                // Clearing first makes the cached page replace the current rows.
                adapter.getTextLessons().clear();
                adapter.setTextLessons(contentList.getResults());
                isNextPageExist = contentList.getNext() != null;
            } else {
                noDataTitle.setVisibility(View.VISIBLE);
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
    public void onContentReceived(ContentList contentList) {
        // A response that arrives after the fragment is detached or being removed only hides the
        // overlay and touches no view.
        if ((getActivity() == null) || !isAdded() || isRemoving()) {
            LoadingViewMaterial.hide();
            return;
        }
        rv.getRecycledViewPool().clear();
        if (contentList.getResults().isEmpty()) {
            noDataTitle.setVisibility(View.VISIBLE);
        } else {
            noDataTitle.setVisibility(View.INVISIBLE);
        }
        // Items are removed only when the first page arrives; for later pages the existing items
        // stay in place before setTextLessons runs.
        if (currentOffset == 0) {
            adapter.getTextLessons().clear();
        }
        adapter.setTextLessons(contentList.getResults());
        // Reopens paging for the scroll listener; isNextPageExist then decides whether the next
        // scroll to the end asks for another page.
        loading = true;
        isNextPageExist = contentList.getNext() != null;
        progressBar.setVisibility(View.GONE);
        // Only the first page is saved, so offline mode shows at most that one page.
        if (currentOffset == 0) {
            Offline.Content.saveContent(contentList, "/offline_university/universityTextLessons.json");
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        LoadingViewMaterial.hide();

    }

    @Override
    public void onContentReceiveFail() {
        if ((getActivity() == null) || !isAdded() || isRemoving()) {
            LoadingViewMaterial.hide();
            return;
        }
        Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.GONE);
        // loading is false only while a scroll-triggered page is outstanding, so only that case
        // rolls the offset back. A failed request at offset 20 returns it to 10, and the next
        // scroll to the end asks for 20 again; a failed first load stays at 0.
        if (!loading) {
            loading = true;
            currentOffset = Math.max(0, currentOffset - currentLimit);
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        LoadingViewMaterial.hide();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Without a logout, the static instance, with its view and loaded pages, outlives
        // onDestroy and is handed out again by getInstance.
        if (App.isLogOut) fragment = null;
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        if (refreshLayout != null) {
            if (App.getInstance().isOnline()) {
                // Resetting to 0 makes onContentReceived clear the list and cache the fresh first
                // page.
                currentOffset = 0;
                getData(currentLimit, currentOffset);
            } else {
                // Offline, the spinner is stopped here because no callback will arrive to stop it.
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
        final ScrollingLinearLayoutManager mLayoutManager = new ScrollingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false, 1000);
        rv.setLayoutManager(mLayoutManager);
        fastScroller.setRecyclerView(rv);
        // The adapter must exist before onCreateView starts its first load, which runs right after
        // this method.
        setupAdapter();
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked, and nothing happens while blockScroll is set.
                if (!blockScroll && dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    // The end counts as reached once the first visible position plus the visible
                    // row count covers every item: with 10 items, first visible 6 and 4 on screen,
                    // 6 + 4 >= 10 triggers. loading must also be true, so only one page request is
                    // outstanding at a time.
                    if (loading && (visibleItemCount + pastVisibleItems >= totalItemCount)) {
                        if (isNextPageExist) {
                            if (App.getInstance().isOnline()) {
                                showToastCount = 0;
                                loading = false;
                                // For example, offset 0 becomes 10, and the request asks for 10
                                // items starting at offset 10.
                                currentOffset += currentLimit;
                                progressBar.setVisibility(View.VISIBLE);
                                getData(currentLimit, currentOffset);
                            }
                        } else {
                            // With no further page, every scroll at the end raises the counter,
                            // but only the first one shows the toast.
                            showToastCount++;
                            if (showToastCount == 1)
                                Toast.makeText(getActivity(), R.string.title_all_data_is_loaded, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.clearAnimation();
        }
    }

}
