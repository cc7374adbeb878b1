/*
 * Base for paged list screens. It inflates one content layout once, wires up a RecyclerView with
 * fast scrolling and pull-to-refresh, and asks subclasses for data through getData(limit, offset),
 * or through getDataOffline when there is no connection. Scrolling down to the last item requests
 * the next page of ten while loading and isNextPageExist allow it, and pull-to-refresh restarts
 * from offset zero. Nothing in this class sets loading back to true after a page request, so the
 * subclass's fetch path must do so for paging to continue.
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

public abstract class BaseContentFragment extends BaseAudioPlayerFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.no_data_title)
    TextView noDataTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    protected static volatile int singletonCount = 0;
    @BindView(R.id.loadingProgress)
    ProgressBar progressBar;
    @BindView(R.id.fastscroller)
    FastScroller fastScroller;
    /**
     * Page size; offsets advance by this amount, for example 0, 10, 20.
     */
    protected final int currentLimit = 10;
    /**
     * loading is true while a new page may be requested, and blockScroll turns paging off
     * entirely. isNextPageExist starts false, so no page after the first is requested until
     * something sets it.
     */
    protected boolean blockScroll = false, loading = true, isNextPageExist;
    protected int currentOffset = 0;
    /**
     * Counts scroll events at the end of the list so the all-loaded toast shows only on the first
     * one; it is reset whenever a new page is requested.
     */
    private int showToastCount = 0;
    protected static final int NEED_MESSAGE_TYPE = 0;
    protected static final int THANK_MESSAGE_TYPE = 1;
    protected static final int IMAGE_MESSAGE_TYPE = 2;
    protected static final int POST_MESSAGE_TYPE = 3;

    // Kept and reused on later onCreateView calls
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reusing the kept view means the layout inflation, view binding and first data load
        // happen only once per fragment instance, even when the view is created again.
        if (rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_content, container, false);
            ButterKnife.bind(this, rootView);
            noDataTitle.setTypeface(App.getInstance().fontHelveticaRegular);

            // A loading overlay is shown before the first fetch; hiding it is left to the
            // data-loading code.
            LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));

            // configureList runs before the refresh setup and the fetch, so the adapter from
            // setupAdapter is already attached when data arrives.
            configureList();
            initRefreshLayout();
            if (!App.getInstance().isOnline()) {
                getDataOffline();
            } else {
                getData(currentLimit, currentOffset);
            }
        }
        ((MainActivityUniversity) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityUniversity) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
        return rootView;
    }

    void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(App.getInstance(), R.color.first_load),
                ContextCompat.getColor(App.getInstance(), R.color.second_load),
                ContextCompat.getColor(App.getInstance(), R.color.third_load),
                ContextCompat.getColor(App.getInstance(), R.color.fourth_load));
    }

    void configureList(){
        rv.setHasFixedSize(true);
        rv.setDrawingCacheEnabled(true);
        rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        final ScrollingLinearLayoutManager mLayoutManager = new ScrollingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false, 1000);
        rv.setLayoutManager(mLayoutManager);
        fastScroller.setRecyclerView(rv);
        setupAdapter();
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Only downward scrolls can trigger paging; upward scrolls and a blocked list are
                // ignored.
                if (!blockScroll && dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // The end is reached when the visible count plus the first visible
                        // position meets the item count. For example, with 10 items, first visible
                        // position 6 and 4 items on screen, 6 + 4 >= 10.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                            if (isNextPageExist) {
                                // When offline the offset is not advanced and the lock is not
                                // taken, so a later scroll retries the same page.
                                if (App.getInstance().isOnline()) {
                                    showToastCount = 0;
                                    // Taking the lock stops further scroll events from firing
                                    // duplicate requests for the same page.
                                    loading = false; // lock
                                    currentOffset += currentLimit;
                                    progressBar.setVisibility(View.VISIBLE);
                                    getData(currentLimit, currentOffset);
                                }
                            } else {
                                // Without a next page, each scroll at the end increments the
                                // counter, but only the first one shows the toast.
                                showToastCount++;
                                if (showToastCount == 1) {
                                    Toast.makeText(getActivity(), R.string.title_all_data_is_loaded, Toast.LENGTH_SHORT).show();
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
        // refreshLayout is null until binding has run, hence the check.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.destroyDrawingCache();
            refreshLayout.clearAnimation();
        }
    }

    @Override
    public void onRefresh() {
        if (refreshLayout != null) {
            if (App.getInstance().isOnline()) {
                // Refresh reloads from the first page; showToastCount and loading are left as they
                // are.
                currentOffset = 0;
                getData(currentLimit, currentOffset);
            } else {
                Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                // Stops the spinner right away, since no fetch will run to end it.
                refreshLayout.setRefreshing(false);
            }
        }
    }

    abstract void setupAdapter();
    abstract void getData(int currentLimit, int currentOffset);
    abstract void getDataOffline();
    /**
     * Hooks with empty bodies that subclasses may override.
     */
    protected void updateItem(int index, boolean isLiked) {};
    protected void updateLessonViewed (int id) {};
}
