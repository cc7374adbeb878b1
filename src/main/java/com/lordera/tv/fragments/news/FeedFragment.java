/*
 * Shows a paged news feed that adds rows as the user scrolls and can be filtered by chosen tags
 * and sections. With no filter, pages come from the Retrofit service; with a filter, they come
 * through SearchByTagsHelper, whose callbacks handle the result the same way. Both paths share
 * currentOffset, which moves in steps of 20, and the loading flag, which allows only one page
 * request at a time. When offline, the feed falls back to news cached by OfflineTv or switches to
 * a no-internet page. Broadcast receivers keep like and comment counts in step with other screens.
 * The filter popup opens only after the tag and section lists have been downloaded in turn.
 */
package com.lordera.tv.fragments.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.BaseMainActivity;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.adapters.FeedsAdapter;
import com.lordera.tv.adapters.tags.ChosenTagsAdapter;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.fragments.MultilingualFragment;
import com.lordera.tv.models.feed.FeedItem;
import com.lordera.tv.models.feed.FeedList;
import com.lordera.tv.models.tags.SectionItem;
import com.lordera.tv.models.tags.SectionsResponse;
import com.lordera.tv.models.tags.TagItem;
import com.lordera.tv.models.tags.TagsResponse;
import com.lordera.tv.mvp.views.popups.TagFilterPopUp;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.SearchByTagsHelper;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.lordera.tv.view.LoadingViewMaterial;
import com.lordera.tv.view.recyclerview.WrapContentLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedFragment extends MultilingualFragment implements SwipeRefreshLayout.OnRefreshListener,
        SearchByTagsHelper.TagsCallback, SearchByTagsHelper.SectionsCallback, TagFilterPopUp.OnTagsAccept,
        ChosenTagsAdapter.ChosenTagsListener, SearchByTagsHelper.FeedsSearchByTagsCallback {
    /**
     * Argument key for a TagItem that starts as the only filter entry.
     */
    public static final String TAG_ITEM = "TAG_ITEM";
    /**
     * Broadcast action for like changes; the payload carries the feed id and the new like state.
     */
    public static final String BROADCAST_LIKE = "com.urii.tv.feedfragmentbroadcastlike";
    public static final String BROADCAST_LIKE_FEED_ID = "BROADCAST_LIKE_FEED_ID";
    public static final String BROADCAST_LIKE_BOOLEAN = "BROADCAST_LIKE_BOOLEAN";
    public static final String BROADCAST_COMMENTS = "com.urii.tv.feedfragmentbroadcastcomments";
    public static final String BROADCAST_COMMENT_FEED_ID = "BROADCAST_COMMENT_FEED_ID";
    public static final String BROADCAST_COMMENT_NUMBER = "BROADCAST_COMMENT_NUMBER";
    @BindView(R.id.rv_news)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.loaddata)
    ProgressBar loadingView;
    @BindView(R.id.chosenTagList)
    RecyclerView chosenTagList;
    @BindView(R.id.view_flipper)
    ViewFlipper vFlipper;
    @BindView(R.id.normal_layout)
    CoordinatorLayout normalLayout;
    private FeedsAdapter adapter;
    private ChosenTagsAdapter chosenTagsAdapter;
    private FeedList feeds;
    private RetrofitService mService;
    /**
     * Offset of the most recently requested page. It is reset to 0 when the list is replaced and
     * moved back by 20 when a later page fails.
     */
    private int currentOffset = 0;
    public ArrayList<TagItem> currentTagList;
    private boolean blockScroll = false;
    /**
     * True when another page may be requested. The scroll listener clears it before a request, and
     * every response or failure path sets it back.
     */
    private boolean loading = true;
    private String tagList;
    /**
     * Blocks a second popup or a second tag download while one is open or pending. Popup dismissal
     * and download failures set it back to true.
     */
    private boolean canShowPopUp = true;
    private SearchByTagsHelper searchHelper;
    /**
     * onResume compares this with the all-news string: an equal value clears the toolbar subtitle,
     * and any other value is shown as the subtitle.
     */
    private String lastChosenTag;

    /**
     * Stores the tag as a Serializable argument; onCreate reads it back as the first filter entry.
     */
    public static FeedFragment getInstance(TagItem tag) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putSerializable(TAG_ITEM, tag);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mService = RetrofitFactory.getInstanceWithSessionId(getContext()).create(RetrofitService.class);
        feeds = new FeedList();
        // The adapter is built from feeds.getObjects(); later code changes that list and then
        // calls notify methods on this adapter.
        adapter = new FeedsAdapter((BaseMainActivity) getActivity(), feeds.getObjects());
        lastChosenTag = getString(R.string.all_news);
        currentTagList = new ArrayList<>();
        if (getArguments() != null && getArguments().getSerializable(TAG_ITEM) != null) {
            currentTagList.add((TagItem) getArguments().getSerializable(TAG_ITEM));
        }
        chosenTagsAdapter = new ChosenTagsAdapter(currentTagList, this, true, false);
        searchHelper = new SearchByTagsHelper();
        // Registered in onCreate and removed in onDestroy, so updates still arrive while the view
        // is being recreated.
        getActivity().registerReceiver(likeReciever, new IntentFilter(BROADCAST_LIKE));
        getActivity().registerReceiver(commentsReciever, new IntentFilter(BROADCAST_COMMENTS));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(likeReciever);
        getActivity().unregisterReceiver(commentsReciever);
    }

    private BroadcastReceiver likeReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing id extra defaults to 0. Every item with a matching id is updated, not just
            // the first.
            int id = intent.getIntExtra(BROADCAST_LIKE_FEED_ID, 0);
            boolean like = intent.getBooleanExtra(BROADCAST_LIKE_BOOLEAN, false);
            for (FeedItem item : feeds.getObjects()) {
                if (item.getId() == id) {
                    item.setIs_favorite(like);
                    if (adapter != null)
                        adapter.notifyItemChanged(feeds.getObjects().indexOf(item));
                }
            }
        }
    };

    private BroadcastReceiver commentsReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int id = intent.getIntExtra(BROADCAST_COMMENT_FEED_ID, 0);
            int commentsCount = intent.getIntExtra(BROADCAST_COMMENT_NUMBER, 0);
            for (FeedItem item : feeds.getObjects()) {
                if (item.getId() == id) {
                    item.setCommentsCount(commentsCount);
                    if (adapter != null)
                        adapter.notifyItemChanged(feeds.getObjects().indexOf(item));
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_feed, container, false);

        setUnbinder(ButterKnife.bind(this, v));
        setBackNavigation(false);
        setHasOptionsMenu(true);
        loadingView.setVisibility(View.GONE);
        // Must run before any loading, because loadFeedsList and its callbacks use the swipe
        // layout and the list.
        configureList();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawer_feed_title);
        // Offline: show saved news or the no-internet page. Online: reload from offset 0 only when
        // the list is empty or the app language has changed; otherwise the items already held are
        // shown again.
        if(!App.getInstance().isOnline()){
            showSavedNewsOrSwitchLayout();
        } else if (feeds.getObjects().size() == 0
                || getLastLangCode() != App.getInstance().getAppLanguage()) {
            lastChosenTag = getString(R.string.all_news);
            currentOffset = 0;
            feeds.getObjects().clear();
            LoadingViewMaterial.show(getActivity());
            loadFeedsList();
        }
        // Set after the branch above so that cached items loaded while offline are shown right
        // away.
        recyclerView.setAdapter(adapter);
        refreshList();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getInstance().mFirebaseAnalytics.setCurrentScreen(
                getActivity(),"Экран ленты новостей",null);

        if (getString(R.string.all_news).equals(lastChosenTag)) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(lastChosenTag);
        }

        ((MainActivity) getActivity()).getToolbar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });
    }

    void configureList() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        chosenTagList.setLayoutManager(manager);
        chosenTagList.setAdapter(chosenTagsAdapter);
        final WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked, and only while no page request is in flight.
                if (!blockScroll) {
                    if (dy > 0) {

                        int visibleItemCount = mLayoutManager.getChildCount();
                        int totalItemCount = mLayoutManager.getItemCount();
                        int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                        // load the next page once the end of the list is reached
                        if (loading) {
                            // The end is reached when the first visible position plus the visible
                            // child count covers the total. For example, first visible 15 plus 5
                            // children is at least 20 items.
                            if ((visibleItemCount + pastVisibleItems) >= (totalItemCount)) {
                                loading = false;
                                currentOffset += 20;
                                // With a total count of 45, offsets 20 and 40 load, but 60 does
                                // not. In that case loading stays false, so paging stops until a
                                // refresh or filter change starts a new load from offset 0.
                                if (currentOffset <= (feeds.getTotalCount()))
                                    loadFeedsList();
                            }
                        }
                    }
                }
            }
        });

        initRefreshLayout();
    }

    void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(App.getInstance(), R.color.first_load),
                ContextCompat.getColor(App.getInstance(), R.color.second_load),
                ContextCompat.getColor(App.getInstance(), R.color.third_load),
                ContextCompat.getColor(App.getInstance(), R.color.fourth_load));
    }

    private Date unixTimestampToDate(long date) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Converts seconds to milliseconds; for example, 86400 gives 86,400,000 ms, which is one
        // day after the epoch.
        cal.setTimeInMillis(date *1000);
        return cal.getTime();

    }

    private String dateToString(Date date) {
        // Formats using the device's default time zone, not UTC.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);

    }
    private void showSavedNewsOrSwitchLayout(){
        List<FeedItem> feedList;
        feedList = OfflineTv.News.loadNews();
        // Cached news is not shown after a language change; the no-internet page is shown instead.
        if(feedList.isEmpty() || (getLastLangCode() != App.getInstance().getAppLanguage())) {
            vFlipper.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            flipToLayout(R.id.no_internet_layout);
        }else {
            // Leaves loading false so that scrolling the cached list does not trigger page
            // requests.
            loading = false;
            feeds.getObjects().clear();
            feeds.addAllFeedsToList(feedList);
        }
    }
    /**
     * Moves the flipper forward until the child with this id is current. The id must belong to one
     * of the flipper's children, or the loop never ends.
     */
    private void flipToLayout(int layoutId) {
        while (vFlipper.getCurrentView().getId() != layoutId) {
            vFlipper.showNext();
        }
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();

    }

    private void loadFeedsList() {
        if(App.getInstance().isOnline()) {
            // The first page uses the full-screen loader unless the swipe spinner is already
            // showing. Later pages use the small bar below the list.
            if (currentOffset == 0) {
                if (!swipeRefreshLayout.isRefreshing()) {
                    LoadingViewMaterial.show(getActivity());
                }
            } else {
                loadingView.setVisibility(View.VISIBLE);
            }

            if (currentTagList.isEmpty()) {
                mService.getFeedList(currentOffset).enqueue(new Callback<FeedList>() {
                    @Override
                    public void onResponse(Call<FeedList> call, Response<FeedList> response) {
                        // The callback can arrive after the fragment has left its activity; the
                        // views and getString need it to be attached. The hide() after this block
                        // runs either way, so the loader is never left on screen.
                        if (isAdded() && !isRemoving()) {
                            if (response.code() != 200) {
                                Toast.makeText(getContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                            } else {
                                recyclerView.getRecycledViewPool().clear();
                                // Offset 0 means a fresh first page, so the old items are removed
                                // before the new ones are added.
                                if (currentOffset == 0) {
                                    adapter.clearItems();

                                }
                                Set<String> savedTags = App.getNewsTags().keySet();
                                for (FeedItem item : response.body().getObjects()) {
                                    Set<String> contained = new HashSet<>();
                                    for (TagItem tag : item.getTags()) {
                                        if (savedTags.contains(tag.getTitle())) {
                                            contained.add(tag.getTitle());
                                        }
                                    }
                                }
                                feeds.addAllFeedsToList(response.body().getObjects());
                                feeds.setTotalPagesCount(response.body().getTotalCount());
                                refreshList();

                                // Saves the whole accumulated list after each successful page;
                                // this is the list shown later when offline.
                                OfflineTv.News.saveNews(feeds.getObjects());
                            }
                            // Set back even after a non-200 response, so a later scroll can try
                            // again.
                            loading = true;
                            if (currentOffset == 0) {
                                LoadingViewMaterial.hide();
                            } else {
                                if (loadingView != null)
                                    loadingView.setVisibility(View.GONE);
                            }
                            stopLayoutRefresh();
                        }
                        LoadingViewMaterial.hide();
                    }

                    @Override
                    public void onFailure(Call<FeedList> call, Throwable t) {
                        if (isAdded() && !isRemoving()) {
                            Toast.makeText(getContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                            loading = true;
                            if (currentOffset == 0) {
                                LoadingViewMaterial.hide();
                            } else {
                                // Moves back to the failed page so that the next scroll requests
                                // it again. For example, 40 fails, the offset drops to 20, and the
                                // next scroll asks for 40 again.
                                currentOffset -= 20;
                                loadingView.setVisibility(View.GONE);
                            }
                            stopLayoutRefresh();
                        }
                        LoadingViewMaterial.hide();
                    }
                });
            } else {
                // Splits the filter into two comma-joined id strings. Tags 3 and 7 plus section 2
                // give "3,7" and "2"; a kind with no entries gives an empty string.
                StringBuilder tagIds = new StringBuilder();
                StringBuilder sectionIds = new StringBuilder();
                for (TagItem tag : currentTagList) {
                    if (!tag.getSection()) {
                        tagIds.append(tag.getId()).append(",");
                    } else {
                        sectionIds.append(tag.getId()).append(",");
                    }
                }
                // Removes only the trailing comma left by the loop.
                if (tagIds.lastIndexOf(",") != -1) {
                    tagIds.delete(tagIds.lastIndexOf(","), tagIds.lastIndexOf(",") + 1);
                }
                if (sectionIds.lastIndexOf(",") != -1) {
                    sectionIds.delete(sectionIds.lastIndexOf(","), sectionIds.lastIndexOf(",") + 1);
                }
                // The result comes back through onFeedsReceived or onFeedsNotReceived, which share
                // the offset and loading state with the unfiltered path.
                searchHelper.getFeedsByTags(tagIds.toString(), sectionIds.toString(), currentOffset, this);
            }
        }else if (currentOffset == 0)
            showSavedNewsOrSwitchLayout();
        else{
            Toast.makeText(getActivity(), getString(R.string.no_internet_for_download), Toast.LENGTH_SHORT).show();
            currentOffset -= 20;
            loading = true;
        }
    }

    @Override
    public void onFeedsReceived(Response<FeedList> response) {
        if (isAdded() && !isRemoving()) {
            if (response.code() != 200) {
                Toast.makeText(getContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            } else {

                recyclerView.getRecycledViewPool().clear();
                if (currentOffset == 0) {
                    adapter.clearItems();

                }
                feeds.addAllFeedsToList(response.body().getObjects());
                feeds.setTotalPagesCount(response.body().getTotalCount());
                refreshList();
                if (response.body().getObjects().isEmpty()) {
                    Toast.makeText(getContext(), getString(R.string.no_feeds_with_these_tags), Toast.LENGTH_SHORT).show();
                }
            }
            loading = true;
            if (currentOffset == 0) {
                LoadingViewMaterial.hide();
            } else {
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
            }
            stopLayoutRefresh();
        }
        LoadingViewMaterial.hide();
    }

    @Override
    public void onFeedsNotReceived() {
        if (isAdded() && !isRemoving()) {
            Toast.makeText(getContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            loading = true;
            if (currentOffset == 0) {
                LoadingViewMaterial.hide();
            } else {
                currentOffset -= 20;
                loadingView.setVisibility(View.GONE);
            }
            stopLayoutRefresh();
        }
        LoadingViewMaterial.hide();
    }

    /**
     * Stops the swipe spinner only if it is running; the null check covers callbacks that arrive
     * after the view is gone.
     */
    private void stopLayoutRefresh() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected NavigationView getNavigationView() {

        return (NavigationView) getActivity().findViewById(R.id.navigation_view);
    }

    @Override
    protected MenuItem getMenuItem(Menu menu) {
        return menu.findItem(R.id.news);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).getToolbar().setOnClickListener(null);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onRefresh() {
        if (swipeRefreshLayout != null) {
            if (App.getInstance().isOnline()) {
                currentOffset = 0;
                loadFeedsList();
            } else {
                Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_feeds, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.sort_by_tag:
                if (canShowPopUp) {
                    // If either cached list is empty, the tags are downloaded first and then the
                    // sections, and the popup opens from onSectionsReceived. Otherwise the popup
                    // opens at once.
                    if (App.getInstance().getSearchTags().isEmpty() || App.getInstance().getSearchSections().isEmpty()) {
                        if (App.getInstance().isOnline()) {
                            canShowPopUp = false;
                            searchHelper.downloadTagsForSearch(this);
                        } else
                            Toast.makeText(App.getInstance().getApplicationContext(),
                                    getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    } else {
                        showPopUpFilter();
                        canShowPopUp = false;
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onTagsReceived(TagsResponse response) {
        App.getInstance().clearSearchTags();
        for (TagItem tag : response.getTags()) {
            // Turns the &quot; entity in titles into a literal double quote before caching.
            if (tag.getTitle().indexOf("&quot;") != -1) {
                tag.setTitle(tag.getTitle().replaceAll("&quot;", "\""));
            }
            App.getInstance().addSearchTag(tag);
        }
        searchHelper.downloadSectionsForSearch(this);
    }

    @Override
    public void onTagsFailed() {
        LoadingViewMaterial.hide();
        canShowPopUp = true;
        Toast.makeText(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
    }

    private void showPopUpFilter() {
        // The popup is given the current filter, and the accepted selection returns through
        // updateTagList. Dismissing the popup opens the gate again.
        TagFilterPopUp popup = new TagFilterPopUp(getContext(), this, currentTagList);
        popup.getPopupWindow().showAtLocation(normalLayout, Gravity.CENTER, 0, 0);
        popup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                canShowPopUp = true;
            }
        });
    }

    @Override
    public void onChosenTagClick(TagItem tag) {
        if (currentTagList.contains(tag)) {
            currentTagList.remove(tag);
            chosenTagsAdapter.notifyDataSetChanged();
            currentOffset = 0;
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            loadFeedsList();
        }
    }

    @Override
    public void updateTagList(ArrayList<TagItem> tagList) {
        currentTagList.clear();
        currentTagList.addAll(tagList);
        chosenTagsAdapter.notifyDataSetChanged();
        currentOffset = 0;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        loadFeedsList();
    }

    @Override
    public void onSectionsReceived(SectionsResponse response) {
        App.getInstance().clearSearchSections();
        for (SectionItem tag : response.getSections()) {
            if (tag.getTitle().indexOf("&quot;") != -1) {
                tag.setTitle(tag.getTitle().replaceAll("&quot;", "\""));
            }
            App.getInstance().addSearchSection(tag);
        }
        LoadingViewMaterial.hide();
        // Opens the popup only if the fragment is still attached and its layout is bound.
        // Otherwise it opens the gate again so the user can retry.
        if (isAdded() && !isRemoving() && normalLayout != null) {
            showPopUpFilter();
            canShowPopUp = false;
        } else {
            canShowPopUp = true;
        }
    }

    @Override
    public void onSectionsFailed() {
        LoadingViewMaterial.hide();
        canShowPopUp = true;
        Toast.makeText(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected boolean shouldShowBottomBanner() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Removes every filter entry and reloads the unfiltered feed from offset 0.
     */
    public void clearFeedTags() {
            currentTagList.clear();
            chosenTagsAdapter.notifyDataSetChanged();
            currentOffset = 0;
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            loadFeedsList();
    }

    public boolean isTagListEmpty() {
        return currentTagList.isEmpty();
    }
}
