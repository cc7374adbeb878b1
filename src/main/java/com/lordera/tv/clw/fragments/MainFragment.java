/*
 * Shows the main feed: a paged list of mixed content items with pull-to-refresh, likes,
 * lesson-view tracking and an offline fallback. Creating the view requests the first page through
 * ContentHelper. When online it also fetches the user through UserHelper; offline it fills the
 * adapter from the saved user and the cached first page instead. The user callback stores the
 * user, may start the token service, and syncs motivation phrases into the local database.
 * Scrolling to the end requests the next page by offset, and the content callbacks append or
 * replace items, or roll the offset back on failure. Like and lesson callbacks update the models,
 * redraw their rows and pass the same change on to other content fragments.
 */
package com.lordera.tv.clw.fragments;

import android.content.Intent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.AppPref;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.adapters.FeedAdapter;
import com.lordera.tv.clw.adapters.viewholders.NeedThankViewHolder;
import com.lordera.tv.clw.adapters.viewholders.VideoLessonViewHolder;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.db.DataSource;
import com.lordera.tv.clw.dialogs.VideoQualityDialog;
import com.lordera.tv.clw.firebase.CheckFirebaseTokenService;
import com.lordera.tv.clw.model.LikeNotification;
import com.lordera.tv.clw.model.Phrase;
import com.lordera.tv.clw.model.PhraseResponse;
import com.lordera.tv.clw.model.auth.User;
import com.lordera.tv.clw.model.content.ContentList;
import com.lordera.tv.clw.model.content.ContentModel;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.retrofit2.LessonsHelper;
import com.lordera.tv.clw.retrofit2.UserHelper;
import com.lordera.tv.clw.utils.ContentType;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.lordera.tv.clw.views.fastscroll.FastScroller;
import com.lordera.tv.clw.views.fastscroll.ScrollingLinearLayoutManager;

public class MainFragment extends BaseAudioPlayerFragment implements
        UserHelper.UserListener,
        SwipeRefreshLayout.OnRefreshListener,
        NeedThankViewHolder.LikeHandler,
        ContentHelper.ContentReceiver,
        ContentHelper.LikesHandler,
        VideoLessonViewHolder.QualityListener,
        LessonsHelper.VideoLessonViewer,
        LessonsHelper.TextLessonViewer,
        ContentHelper.BaseResponseHandler<PhraseResponse>
{
    public static final String OPEN_MAIN = "OPEN_MAIN";
    /**
     * Single shared instance handed out by getInstance. It is only cleared in onDestroy after
     * logout, so otherwise the same fragment, with its kept view and adapter, is reused.
     */
    private static MainFragment fragment;
    /**
     * Inflated once and kept. Later onCreateView calls reuse it, so binding, list setup and the
     * first feed request happen only on the first call.
     */
    private View rootView;
    private FeedAdapter adapter;
    private SharedPreferences prefs;
    private User user;
    /**
     * Page size sent with each feed request. currentOffset is where the last requested page
     * starts; zero means the first page, which replaces the list and is cached.
     */
    private int currentLimit = 10;
    private int currentOffset = 0;
    /**
     * Set from whether the last page received had a next link; scrolling to the end only requests
     * more while it is true.
     */
    private boolean isNextPageExist;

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
     * Lazily creates the shared instance; later calls return that same object until onDestroy
     * clears it on logout.
     */
    public static MainFragment getInstance() {
        if(fragment == null) {
            fragment = new MainFragment();
        }
        return fragment;
    }

    private DataSource datasource;
    private String lastPhraseDate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Database helper that onResponseReceivedSuccess uses to store motivation phrases.
        datasource = new DataSource(getContext());

    }

    /**
     * Counts end-of-list scrolls after the last page so the "all loaded" toast shows only once. It
     * is reset whenever a new page is requested.
     */
    private int showToastCount = 0;
    /**
     * While true, the scroll listener ignores every event, so no paging happens.
     */
    private boolean blockScroll = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main, container, false);
            ButterKnife.bind(this, rootView);
            LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));
            initRefreshLayout();
            configureList();
            // Получаем общие данные
            ContentHelper.getInstance().getFeed(this, currentLimit, currentOffset);
        }
        // Prefs are set before the user request below, because onSuccessUserInfoReceived and
        // downloadMotivations read them.
        prefs = AppPref.INSTANCE.getInstance();
        setTitle(getString(R.string.title_feed));
        setSubtitle(null);
        ((MainActivityClw)getActivity()).showBackButton(false);
        ((MainActivityClw)getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw)getActivity()).getBottomBar().setVisibility(View.VISIBLE);

        // Runs on every view creation, not just the first. Online, the user is fetched again;
        // offline, the code falls back to saved data.
        if(App.getInstance().isOnline()) {
            // Если установлено соединение с интернетом
            UserHelper.getInstance().getUserInfo(this);
        } else {
            // Если соединение с интернетом не установлено
            loadDataOffline();
        }
        return rootView;
    }

    private void loadDataOffline() {
        // The saved user is read only when none is loaded yet. If nothing was saved either, a
        // toast asks the user to go online.
        if(user == null) {
            user = Offline.SavedUser.getUser();
            if(user != null) {
                adapter.setUserData(user);
                ((MainActivityClw)getActivity()).setUpNavigationViewWithUser(user);
            } else {
                Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
            }
        }
        // The cache is applied only to an empty list, so items already shown are kept. The cached
        // copy is the first page saved by onContentReceived, and its next link decides whether
        // scrolling may load more.
        if(adapter.getItems().isEmpty()) {
            ContentList content = Offline.Content.getContent("/offline/feed.json");
            if (content != null && content.getResults().size() != 0) {
                isNextPageExist = content.getNext() != null;
                adapter.setItems(content.getResults());
            }
        }
        // The layout is shown and the overlay hidden even when nothing was loaded, so the screen
        // always leaves the loading state offline.
        mainLayout.setVisibility(View.VISIBLE);
        LoadingViewMaterial.hide();
    }

    /**
     * True when no page request from the scroll listener is pending. It is set false when a page
     * is requested and back to true by the content callbacks.
     */
    private boolean loading = true;
    void configureList() {
        rv.setHasFixedSize(true);
        rv.setDrawingCacheEnabled(true);
        rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        ScrollingLinearLayoutManager layoutManager = new ScrollingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false, 1000);
        rv.setLayoutManager(layoutManager);
        fastScroller.setRecyclerView(rv);
        adapter = new FeedAdapter(this, this, this, getActivity());
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(blockScroll) {
                    return;
                }
                // Only downward scrolls (positive dy) can trigger paging.
                if(dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if(loading) {
                        // End test: the first visible position plus the visible count reaching the
                        // total means the last item is on screen. Example: 10 items, first visible
                        // 7, 3 visible: 7 + 3 = 10, so the next page is requested.
                        if(visibleItemCount + pastVisibleItems >= totalItemCount) {
                            if(isNextPageExist) {
                                // When offline nothing is sent and the flags stay unchanged, so a
                                // later scroll tries again.
                                if(App.getInstance().isOnline()) {
                                    showToastCount = 0;
                                    // Cleared before the request so further scroll events cannot
                                    // send a second one before this page returns.
                                    loading = false;
                                    currentOffset = currentOffset + 10;
                                    progressBar.setVisibility(View.VISIBLE);
                                    ContentHelper.getInstance().getFeed(MainFragment.this, currentLimit, currentOffset);
                                }
                            } else {
                                // Every further end-of-list scroll raises the counter, but only
                                // the first one shows the toast.
                                showToastCount++;
                                if(showToastCount == 1) {
                                    Toast.makeText(getActivity(), R.string.title_all_data_is_loaded, Toast.LENGTH_SHORT).show();
                                }
                            }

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
    public void onSuccessUserInfoReceived(User user) {
        // Network callbacks can arrive after the fragment is detached. The isAdded check keeps
        // getActivity and the views from being used then.
        if(isAdded()) {
            if (user != null) {
                this.user = user;
                Offline.SavedUser.saveUser(user);
                adapter.setUserData(user);
                ((MainActivityClw) getActivity()).setUpNavigationViewWithUser(user);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // A stored id (0 when none is stored) that differs from this user's id marks a new
                // user. The id is saved and the token service is started for that user.
                int savedUserId = prefs.getInt("CURRENT_USER_ID", 0);
                if (savedUserId != this.user.getId()) {
                    prefs.edit().putInt("CURRENT_USER_ID", this.user.getId()).apply();
                    Intent intent = new Intent(getActivity(), CheckFirebaseTokenService.class);
                    intent.putExtra("USER_ID", this.user.getId());
                    getActivity().startService(intent);
                }
                // The flag key includes the version code, so each new build runs the check again.
                // The flag is not written here but by the token services, in the default prefs. If
                // the user has changed and the flag is unset, the service is started twice in one call.
                if (!android.preference.PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("FIREBASE_TOKEN_UPDATED".concat(App.getInstance().getVersionCode()), false)) {
                    Intent intent = new Intent(getActivity(), CheckFirebaseTokenService.class);
                    intent.putExtra("USER_ID", this.user.getId());
                    getActivity().startService(intent);
                }
                // Загружаем мотивации
                downloadMotivations(user);
            }
        }
    }

    private void downloadMotivations(User user) {
        // Reads the stored sync date into the field that onResponseReceivedSuccess checks, so it
        // must be set before the request goes out.
        lastPhraseDate = prefs.getString("last_phrase_date", "");
        ContentHelper.getInstance().getMotivationPhrases(this, user.getId(), lastPhraseDate);
    }

    @Override
    public void onResponseReceivedSuccess(PhraseResponse response) {
        // Если достались мотивации
        if(lastPhraseDate.isEmpty()) {
            // With no stored date, prefs return the empty default and all phrases are inserted as
            // one batch, without checking whether they exist.
            datasource.insertPhrases(response.getObjects());
        } else {
            // Merge: a known phrase is rewritten only when flagged as updated, an unknown one is
            // inserted, and a known, unflagged one is left alone.
            for(Phrase phrase : response.getObjects()) {
                if(datasource.getPhrase(phrase.getId()) != null) {
                    if(phrase.isUpdated()) {
                        datasource.updatePhrase(phrase);
                    }
                } else {
                    datasource.insertPhrase(phrase);
                }
            }
        }
        // The updatedAt of the last phrase in the response becomes the next sync point. An empty
        // response keeps the old date.
        if(!response.getObjects().isEmpty()) {
            lastPhraseDate = response.getObjects().get(response.getObjects().size() - 1).getUpdatedAt();
            prefs.edit().putString("last_phrase_date", lastPhraseDate).apply();
        }
    }

    @Override
    public void onErrorInfoReceived(String message) {

    }

    @Override
    public void onErrorInfoReceived() {
        // Shows a generic error and stops a running refresh spinner, but only while the fragment
        // is attached.
        if(isAdded()) {
            Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onResponseReceivedFail() {

    }

    @Override
    public void onContentReceived(ContentList content) {
        if(isAdded()) {
            rv.getRecycledViewPool().clear();
            // At offset zero (first load or refresh) the current items are cleared first, so a
            // refresh does not keep the old list.
            if(currentOffset == 0) {
                adapter.getItems().clear();
            }
            adapter.setItems(content.getResults());
            // Re-enables paging and records whether the server reported another page.
            loading = true;
            isNextPageExist = content.getNext() != null;
            // Сохраняем в кэш
            if(currentOffset == 0) {
                // Only the first page is cached, and that is the file loadDataOffline reads back.
                Offline.Content.saveContent(content, "/offline/feed.json");
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            mainLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            LoadingViewMaterial.hide();
        }
    }

    @Override
    public void onContentReceiveFail() {
        // A false flag means a page request from the scroll listener was pending, so the offset
        // step is undone and the same page is asked for next time. Example: offset 20 after a
        // failed request goes back to 10. This runs even when detached, so the paging state stays
        // consistent.
        if(!loading) {
            loading = true;
            currentOffset = currentOffset - 10;
        }
        if(isAdded()) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            mainLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            LoadingViewMaterial.hide();
        }
    }

    @Override
    public void onChooseQuality(ContentModel model) {
        // Opens the quality dialog for this item, passing the adapter along with the model.
        new VideoQualityDialog(model, adapter, false, this).show();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a running refresh spinner when leaving, so it is not still spinning when the kept
        // view is shown again.
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.destroyDrawingCache();
            refreshLayout.clearAnimation();
        }
    }

    @Override
    public void onRefresh() {
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            if(App.getInstance().isOnline()) {
                // Resetting the offset makes onContentReceived clear the list and rewrite the
                // cache. The user is fetched again too, and success on that request also stops the
                // spinner.
                currentOffset = 0;
                UserHelper.getInstance().getUserInfo(this);
                ContentHelper.getInstance().getFeed(this, currentLimit, currentOffset);
            } else {
                Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }
    }

    @Override
    public void onLike(ContentModel model) {
        ContentHelper.getInstance().postLike(model, this);
    }

    @Override
    public void onDisLike(ContentModel model) {
        ContentHelper.getInstance().deleteLike(model, this);
    }

    @Override
    public void onPostLikeSuccess(ContentModel model) {
        // Keeps other content fragments in step with the new like. For needs, thanks, images and
        // posts, it also notifies the content's author. Text lessons are matched by item id, the
        // other types by content id.
        switch (model.getType()) {
            case ContentType.TYPE_TEXT_LESSON:
                TextLessonsFragment.getInstance().updateItem(model.getItemId(), true);
                Toast.makeText(App.getInstance(), R.string.message_favourite_added, Toast.LENGTH_SHORT).show();
                break;
            case ContentType.TYPE_VIDEO_LESSON:
                Toast.makeText(App.getInstance(), R.string.message_favourite_added, Toast.LENGTH_SHORT).show();
                break;
            case ContentType.TYPE_NEED:
                AllNeedsFragment.getInstance().updateItem(model.getId(), true);
                UserNeedsFragment.getInstance().updateItem(model.getId(), true);
                Toast.makeText(App.getInstance(), R.string.message_need_like, Toast.LENGTH_SHORT).show();
                sendLikeNotification(BaseContentFragment.NEED_MESSAGE_TYPE, model);
                break;
            case ContentType.TYPE_THANKS:
                AllThanksFragment.getInstance().updateItem(model.getId(), true);
                UserThanksFragment.getInstance().updateItem(model.getId(), true);
                Toast.makeText(App.getInstance(), R.string.message_like, Toast.LENGTH_SHORT).show();
                sendLikeNotification(BaseContentFragment.THANK_MESSAGE_TYPE, model);
                break;
            case ContentType.TYPE_IMAGE:
                Toast.makeText(App.getInstance(), R.string.message_like, Toast.LENGTH_SHORT).show();
                sendLikeNotification(BaseContentFragment.IMAGE_MESSAGE_TYPE, model);
                break;
            case ContentType.TYPE_POST:
                Toast.makeText(App.getInstance(), R.string.message_like, Toast.LENGTH_SHORT).show();
                sendLikeNotification(BaseContentFragment.POST_MESSAGE_TYPE, model);
                break;
        }
        // The processing flag is cleared for any type, including types with no case above.
        model.setProcessing(false);
    }

    @Override
    public void onPostLikeError(ContentModel model) {
        // The code takes the adapter position to be the item's list index plus one. The like is
        // set back to false and the row redrawn.
        int position = adapter.getItemIndex(model) + 1;
        model.setHasLike(false);
        model.setProcessing(false);
        adapter.notifyItemChanged(position);
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteLikeSuccess(ContentModel model) {
        // Mirrors onPostLikeSuccess but sends no notifications. Needs get no toast and posts have
        // no case, so for them only the processing flag is cleared.
        switch (model.getType()) {
            case ContentType.TYPE_TEXT_LESSON:
                TextLessonsFragment.getInstance().updateItem(model.getItemId(), false);
                Toast.makeText(App.getInstance(), R.string.message_favourite_removed, Toast.LENGTH_SHORT).show();
                break;
            case ContentType.TYPE_VIDEO_LESSON:
                Toast.makeText(App.getInstance(), R.string.message_favourite_removed, Toast.LENGTH_SHORT).show();
                break;
            case ContentType.TYPE_NEED:
                AllNeedsFragment.getInstance().updateItem(model.getId(), false);
                UserNeedsFragment.getInstance().updateItem(model.getId(), false);
                break;
            case ContentType.TYPE_THANKS:
                AllThanksFragment.getInstance().updateItem(model.getId(), false);
                UserThanksFragment.getInstance().updateItem(model.getId(), false);
                Toast.makeText(App.getInstance(), R.string.message_dislike, Toast.LENGTH_SHORT).show();
                break;
            case ContentType.TYPE_IMAGE:
                Toast.makeText(App.getInstance(), R.string.message_dislike, Toast.LENGTH_SHORT).show();
                break;
        }
        model.setProcessing(false);
    }

    @Override
    public void onDeleteLikeError(ContentModel model) {
        int position = adapter.getItemIndex(model) + 1;
        // Removing the like failed, so the model is marked as liked again and its row redrawn.
        model.setHasLike(true);
        model.setProcessing(false);
        adapter.notifyItemChanged(position);
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Finds the first feed item with a matching item id and shows it as liked exactly when
     * isCompleted is true. Ids not in the feed are ignored, and nothing happens if the adapter
     * does not exist yet.
     */
    public void updateLesson(int lessonId, boolean isCompleted) {
        if(adapter != null) {
            for (ContentModel content : adapter.getItems()) {
                if (content.getItemId() == lessonId) {
                    int position = adapter.getItemIndex(content) + 1;
                    if (isCompleted) {
                        content.setHasLike(true);
                    } else {
                        content.setHasLike(false);
                    }
                    adapter.notifyItemChanged(position);
                    break;
                }
            }
        }
    }

    /**
     * Matches by content id, not item id, and moves the like count by one along with the flag.
     * Example: a count of 4 becomes 5 for true and 3 for false. Two calls with the same value
     * change it twice.
     */
    public void updateContent(int contentId, boolean hasLike) {
        if(adapter != null) {
            for (ContentModel content : adapter.getItems()) {
                if (content.getId() == contentId) {
                    int position = adapter.getItemIndex(content) + 1;
                    if (hasLike) {
                        content.setHasLike(true);
                        content.setLikesCount(content.getLikesCount() + 1);
                    } else {
                        content.setHasLike(false);
                        content.setLikesCount(content.getLikesCount() - 1);
                    }
                    adapter.notifyItemChanged(position);
                    break;
                }
            }
        }
    }

    /**
     * Marks the first lesson with this item id as viewed and adds one to its view count.
     */
    public void updateLessonViewed(int lessonId) {
        if(adapter != null) {
            for(ContentModel content : adapter.getItems()) {
                if(content.getItemId() == lessonId) {
                    int position = adapter.getItemIndex(content) + 1;
                    content.setViewed(true);
                    content.setSeenCount(content.getSeenCount() + 1);
                    adapter.notifyItemChanged(position);
                    break;
                }
            }
        }
    }

    @Override
    public void onVideoLessonViewSuccess(ContentModel model) {

    }

    @Override
    public void onVideoLessonViewError(ContentModel model) {
        // Undoes a view mark: viewed is cleared and the seen count lowered by one, the reverse of
        // updateLessonViewed.
        model.setViewed(false);
        model.setSeenCount(model.getSeenCount() - 1);
        adapter.notifyItemChanged(adapter.getItemIndex(model) + 1);
    }

    @Override
    public void onTextLessonView(ContentModel model) {
        // Asks LessonsHelper to record the view; the result comes back through the two callbacks
        // below.
        LessonsHelper.getInstance().setTextLessonCompleted(false, model, this);
    }

    @Override
    public void onTextLessonViewSuccess(ContentModel model) {
        // Only the text lessons screen is told here; this feed row is not changed.
        TextLessonsFragment.getInstance().updateLessonViewed(model.getItemId());
    }

    @Override
    public void onTextLessonViewError(ContentModel model) {
        // Same rollback as onVideoLessonViewError.
        model.setViewed(false);
        model.setSeenCount(model.getSeenCount() - 1);
        adapter.notifyItemChanged(adapter.getItemIndex(model) + 1);
    }

    private void sendLikeNotification(int messageType, ContentModel data){
        // No notification is sent when the user is not loaded or likes their own content.
        if(this.user != null && this.user.getId() != data.getUserId()) {
            LikeNotification notification = new LikeNotification();
            notification.setMessageType(messageType);
            notification.setUserId(data.getUserId());
            // The name is first and last name joined by a space, or empty when both are empty. If
            // only one is set, a space is left at one end.
            if(this.user.getFirstName().isEmpty() && this.user.getLastName().isEmpty()) {
                notification.setUserName("");
            } else {
                notification.setUserName(this.user.getFirstName() + " " + this.user.getLastName());
            }
            ContentHelper.getInstance().sendLikeNotification(notification);
        }
    }

    @Override
    public void onDestroy() {
        // The shared instance is dropped only after logout, so the next getInstance builds a fresh
        // fragment. Otherwise it is kept with its view and data.
        if(App.isLogOut) {
            fragment = null;
        }
        super.onDestroy();
    }
}
