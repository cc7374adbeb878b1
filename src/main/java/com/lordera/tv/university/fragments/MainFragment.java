/*
 * Shows a paged content feed in a RecyclerView, and also merges motivation phrases into the local
 * database. The view is inflated once and kept in rootView, so the first ContentHelper.getFeed
 * request (limit 10, offset 0) runs only when the view is first created. Scrolling to the end
 * advances currentOffset and requests the next page, and onContentReceived or onContentReceiveFail
 * closes each request. The first page is cached to a JSON file, which loadDataOffline reads when
 * there is no connection. Phrase responses share the LAST_PHRASE_DATE preference with
 * MotivationPhrasesFragment.
 */
package com.lordera.tv.university.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.lordera.tv.clw.views.fastscroll.FastScroller;
import com.lordera.tv.clw.views.fastscroll.ScrollingLinearLayoutManager;
import com.lordera.tv.university.AppPref;
import com.lordera.tv.university.activities.MainActivityUniversity;
import com.lordera.tv.university.adapters.FeedAdapter;
import com.lordera.tv.university.adapters.viewholders.VideoLessonViewHolder;
import com.lordera.tv.university.cache.Offline;
import com.lordera.tv.university.db.DataSource;
import com.lordera.tv.university.dialogs.VideoQualityDialog;
import com.lordera.tv.clw.model.Phrase;
import com.lordera.tv.clw.model.PhraseResponse;
import com.lordera.tv.university.model.content.ContentList;
import com.lordera.tv.university.model.content.ContentModel;
import com.lordera.tv.university.retrofit2.ContentHelper;

public class MainFragment extends BaseAudioPlayerFragment implements SwipeRefreshLayout.OnRefreshListener, ContentHelper.ContentReceiver, VideoLessonViewHolder.QualityListener, ContentHelper.BaseResponseHandler<PhraseResponse> {

    public static final String OPEN_MAIN = "OPEN_MAIN";
    /**
     * Kept across onCreateView calls so the bound views, the adapter and the loaded items survive
     * view re-creation.
     */
    private View rootView;
    private FeedAdapter adapter;

    private DataSource datasource;
    private String lastPhraseDate;
    private SharedPreferences prefs;

    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.loadingProgress)
    ProgressBar progressBar;
    @BindView(R.id.mainRecyclerView)
    RecyclerView rv;
    @BindView(R.id.fastscroller)
    FastScroller fastScroller;

    /**
     * Shared instance handed out by getInstance; onDestroy clears it only when App.isLogOut is
     * set.
     */
    private static MainFragment fragment;

    public static MainFragment getInstance() {
        if (fragment == null)
            fragment = new MainFragment();
        return fragment;
    }

    /**
     * Page size; currentOffset is the start of the last page requested, e.g. 0, then 10, then 20.
     */
    private int currentLimit = 10;
    private int currentOffset = 0;
    /**
     * Set from whether the last response had a next link; the scroll listener requests more only
     * while this is true.
     */
    private boolean isNextPageExist;
    /**
     * Counts end-of-list scrolls when there is no next page, so the "all loaded" toast appears
     * once; it is reset only when a page is requested.
     */
    private int showToastCount = 0;
    /**
     * True while no next-page request is in flight; it is cleared when a request starts and set
     * again by either content callback, so a burst of scroll events cannot request the same page
     * twice.
     */
    private boolean loading = true;
    /**
     * When true, the scroll listener returns at once and no paging happens.
     */
    private boolean blockScroll = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datasource = new DataSource(getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Only the first call sets up the list and requests page one; the title, back button and
        // bottom bar lines below run on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main, container, false);
            ButterKnife.bind(this, rootView);

            LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));

            initRefreshLayout();
            configureList();
            ContentHelper.getInstance().getFeed(this, currentLimit, currentOffset);
        }

        prefs = AppPref.INSTANCE.getInstance();
        setTitle(getString(R.string.title_feed));
        setSubtitle(null);
        ((MainActivityUniversity)getActivity()).showBackButton(false);

        ((MainActivityUniversity)getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityUniversity)getActivity()).getBottomBar().setVisibility(View.VISIBLE);

        // When offline, each view creation falls back to the cache, which fills the list only if
        // it is empty.
        if (!App.getInstance().isOnline()) loadDataOffline();

        return rootView;
    }

    /**
     * Reads the first page saved by onContentReceived. A null cache or one with no results leaves
     * the list empty, but the layout is still shown and the loading overlay hidden, so the screen
     * is not left blocked.
     */
    private void loadDataOffline() {
        if (adapter.getItems().isEmpty()) {
            ContentList contentList = Offline.Content.getContent("/offline_university/feed.json");

            if (contentList != null && !(contentList.getResults().size() == 0)) {
                // Taken from the cached next link, but the scroll listener will not request more
                // until the device is online.
                isNextPageExist = contentList.getNext() != null;
                adapter.setItems(contentList.getResults());
            }
        }

        mainLayout.setVisibility(View.VISIBLE);
        LoadingViewMaterial.hide();
    }

    ScrollingLinearLayoutManager mLayoutManager;
    void configureList() {
        rv.setHasFixedSize(true);
        rv.setDrawingCacheEnabled(true);
        rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        mLayoutManager = new ScrollingLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false, 1000);
        rv.setLayoutManager(mLayoutManager);

        fastScroller.setRecyclerView(rv);

        adapter = new FeedAdapter(this, getActivity());
        rv.setAdapter(adapter);

        // Example: with 10 items loaded, 4 children laid out and the first visible at position 6,
        // 4 + 6 >= 10. If there is a next page and a connection, the offset goes from 0 to 10 and
        // page two is requested with limit 10.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (blockScroll) return;

                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        if (isNextPageExist) {
                            // When offline nothing is changed, so a later scroll at the end tries
                            // again.
                            if (!App.getInstance().isOnline()) return;

                            showToastCount = 0;
                            loading = false;
                            currentOffset += currentLimit;
                            progressBar.setVisibility(View.VISIBLE);
                            ContentHelper.getInstance().getFeed(MainFragment.this, currentLimit, currentOffset);
                        } else {
                            // Only the first end-of-list hit shows the toast; later hits just add
                            // to the count.
                            showToastCount++;
                            if (showToastCount == 1)
                                Toast.makeText(getActivity(), R.string.title_all_data_is_loaded, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(App.getInstance(), R.color.first_load),
                ContextCompat.getColor(App.getInstance(), R.color.second_load),
                ContextCompat.getColor(App.getInstance(), R.color.third_load),
                ContextCompat.getColor(App.getInstance(), R.color.fourth_load));
    }

    @Override
    public void onResponseReceivedSuccess(PhraseResponse response) {
        // An empty stored date means no sync has happened, so the whole response is bulk inserted.
        // Otherwise existing ids are updated only when flagged as updated, and unknown ids are
        // inserted. This method touches no views.
        lastPhraseDate = prefs.getString(MotivationPhrasesFragment.LAST_PHRASE_DATE, "");
        if (lastPhraseDate.isEmpty()) datasource.insertPhrases(response.getObjects());
        else {
            for (Phrase phrase : response.getObjects()) {
                if (datasource.getPhrase(phrase.getId()) != null) {
                    if (phrase.isUpdated()) datasource.updatePhrase(phrase);
                } else datasource.insertPhrase(phrase);
            }
        }
        // The last object's date becomes the sync point shared under LAST_PHRASE_DATE. An empty
        // response keeps the previous one.
        if (!response.getObjects().isEmpty()) {
            int position = response.getObjects().size() - 1;
            lastPhraseDate = response.getObjects().get(position).getUpdatedAt();
            prefs.edit().putString(MotivationPhrasesFragment.LAST_PHRASE_DATE, lastPhraseDate).apply();
        }
    }

    /**
     * A failed phrase request leaves the database and the stored date unchanged.
     */
    @Override
    public void onResponseReceivedFail() {
    }

    @Override
    public void onContentReceived(ContentList contentList) {
        // Responses that arrive after the fragment is detached are dropped before any view is
        // touched.
        if (!isAdded()) return;

        // Discards recycled view holders before the item list changes.
        rv.getRecycledViewPool().clear();

        // Offset 0 means a first load or a refresh, so the old items are removed and the page
        // replaces the feed; for later pages nothing is cleared before setItems.
        if (currentOffset == 0) adapter.getItems().clear();

        adapter.setItems(contentList.getResults());

        // Re-enables paging and records whether the server reported a further page.
        loading = true; isNextPageExist = (contentList.getNext() != null);

        // Only the first page is cached, which matches what loadDataOffline restores.
        if (currentOffset == 0) Offline.Content.saveContent(contentList, "/offline_university/feed.json");

        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);

        mainLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        LoadingViewMaterial.hide();
    }

    /**
     * A failed next-page request steps the offset back and re-enables paging; the loading
     * indicators are cleared.
     */
    @Override
    public void onContentReceiveFail() {
        if (!isAdded()) return;

        // A false loading flag means a next-page request was in flight, so its offset is undone.
        // For example, a failed request at offset 20 drops it to 10, and the next end-of-list
        // scroll asks for offset 20 again. A failed refresh at offset 0 changes nothing here.
        if (!loading && currentOffset > 0) { currentOffset -= currentLimit; loading = true; }

        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);

        mainLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        LoadingViewMaterial.hide();
    }

    @Override
    public void onChooseQuality(ContentModel content) {
        // Opens the quality dialog for the chosen content and hands it the feed adapter.
        new VideoQualityDialog(content, adapter, false).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The field is null before the first view is bound; otherwise the refresh spinner is
        // stopped so it does not keep running off screen.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.destroyDrawingCache();
            refreshLayout.clearAnimation();
        }
    }

    @Override
    public void onRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);

            if (App.getInstance().isOnline()) {
                // Offset 0 makes onContentReceived replace the feed and refresh the offline cache.
                currentOffset = 0;
                ContentHelper.getInstance().getFeed(this, currentLimit, currentOffset);
            } else {
                // When offline, the spinner set above is turned straight back off.
                Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Outside logout, the instance and its cached rootView survive for the next getInstance;
        // after logout a fresh fragment is built.
        if (App.isLogOut) fragment = null;
        super.onDestroy();
    }
}
