/*
 * Base for paged content lists with pull-to-refresh, fast scrolling and offline fallback. The view
 * is inflated and bound only once per instance, and the first fetch happens then. Subclasses
 * provide setupAdapter, getData and getDataOffline. Their data callbacks are expected to reset
 * loading and the spinners. Paging works through currentOffset and a fixed limit of 10: the scroll
 * listener moves the offset forward and clears loading, and onRefresh sets the offset back to 0.
 */
package com.lordera.tv.clw.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.lordera.tv.clw.views.fastscroll.FastScroller;
import com.lordera.tv.clw.views.fastscroll.ScrollingLinearLayoutManager;

public abstract class BaseContentFragment extends BaseAudioPlayerFragment implements SwipeRefreshLayout.OnRefreshListener{
    //Messages types
    protected static final int NEED_MESSAGE_TYPE = 0;
    protected static final int THANK_MESSAGE_TYPE = 1;
    protected static final int IMAGE_MESSAGE_TYPE = 2;
    protected static final int POST_MESSAGE_TYPE = 3;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.no_data_title)
    TextView noDataTitle;
    @BindView(R.id.recyclerView)
    RecyclerView rv;
    @BindView(R.id.loadingProgress)
    ProgressBar progressBar;
    @BindView(R.id.fastscroller)
    FastScroller fastScroller;

    /**
     * Set by subclasses from the response's next link; it decides whether scrolling to the end
     * asks for another page.
     */
    protected boolean isNextPageExist;
    protected final int currentLimit = 10;
    protected boolean blockScroll = false;
    /**
     * True when no next-page request is in flight. The scroll listener sets it to false when it
     * sends one.
     */
    protected boolean loading = true;
    protected int currentOffset = 0;
    private int showToastCount = 0;
    /**
     * Static, so one count is shared by every subclass's getInstance.
     */
    protected static volatile int singletonCount = 0;
    public View rootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reusing rootView means returning to the fragment keeps its list and does not fetch
        // again. Only the bottom bar below is set up each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_content, container, false);
            ButterKnife.bind(this, rootView);
            noDataTitle.setTypeface(App.getInstance().fontHelveticaRegular);
            //Show waiting title
            LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));
            // configureList runs setupAdapter, so the adapter exists before getData or
            // getDataOffline can deliver results to it.
            configureList();
            initRefreshLayout();
            if (!App.getInstance().isOnline()) {
                getDataOffline();
            } else {
                getData(currentLimit, currentOffset);
            }
        }
        ((MainActivityClw) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
        return rootView;
    }

    abstract void setupAdapter();

    abstract void getData(int currentLimit, int currentOffset);

    abstract void getDataOffline();

    /**
     * No-op by default. Subclasses that show likes override it so other screens can sync like
     * state.
     */
    protected void updateItem(int id, boolean isLiked) {

    }

    protected void updateLessonViewed(int id) {

    }

    void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(
                ContextCompat.getColor(App.getInstance(), R.color.first_load),
                ContextCompat.getColor(App.getInstance(), R.color.second_load),
                ContextCompat.getColor(App.getInstance(), R.color.third_load),
                ContextCompat.getColor(App.getInstance(), R.color.fourth_load)
        );
    }

    void configureList() {
        rv.setHasFixedSize(true);
        rv.setDrawingCacheEnabled(true);
        rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        final ScrollingLinearLayoutManager mLayoutManager = new ScrollingLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false, 1000);
        rv.setLayoutManager(mLayoutManager);
        fastScroller.setRecyclerView(rv);
        // Subclasses create and attach their adapter here, after the layout manager is set.
        setupAdapter();
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls, and only when not blocked, can trigger the next page.
                if (!blockScroll && dy > 0) {
                    final int visibleItemCount = mLayoutManager.getChildCount();
                    final int totalItemCount = mLayoutManager.getItemCount();
                    final int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // The end is reached when the visible rows plus the first visible position
                        // cover the total. Example: 4 visible, first at 8, total 12 gives 12 >=
                        // 12, so a page is requested.
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            if (isNextPageExist) {
                                if (App.getInstance().isOnline()) {
                                    showToastCount = 0;
                                    // Clearing loading stops a second request for the same page
                                    // while this one is pending. The offset goes from 0 to 10 on
                                    // the first extra page.
                                    loading = false;
                                    currentOffset += currentLimit;
                                    //Show progressBar
                                    progressBar.setVisibility(View.VISIBLE);
                                    getData(currentLimit, currentOffset);
                                }
                            } else {
                                showToastCount++;
                                // The "all loaded" toast shows only on the first end-of-list
                                // scroll. The count is reset whenever a new page is requested.
                                if (showToastCount == 1)
                                    Toast.makeText(getActivity(), R.string.title_all_data_is_loaded, Toast.LENGTH_SHORT).show();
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
        // Stops the refresh spinner when leaving, so it is not still spinning on return.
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
                // A refresh reloads from the first page. The subclass sees offset 0 and replaces
                // the list.
                currentOffset = 0;
                getData(currentLimit, currentOffset);
            } else {
                Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                refreshLayout.setRefreshing(false);
            }
        }
    }
}
