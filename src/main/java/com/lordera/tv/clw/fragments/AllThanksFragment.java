/*
 * Shows a paged list of thanks posts and handles likes on them, as a singleton fragment on top of
 * BaseContentFragment's paging and refresh. Pages come from ContentHelper into onContentReceived,
 * and a failed fetch rolls the paging offset back. The first page is also written to an offline
 * JSON file, which getDataOffline reads when there is no network. A like or dislike tapped in a
 * row goes to ContentHelper, and the result comes back through the LikesHandler callbacks. Those
 * callbacks update this list and the matching items in UserThanksFragment and MainFragment.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.Toast;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.adapters.NeedsThanksAdapter;
import com.lordera.tv.clw.adapters.viewholders.NeedThankViewHolder;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.model.LikeNotification;
import com.lordera.tv.clw.model.auth.User;
import com.lordera.tv.clw.model.content.ContentList;
import com.lordera.tv.clw.model.content.ContentModel;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.utils.ContentType;
import com.lordera.tv.clw.views.LoadingViewMaterial;

public class AllThanksFragment extends BaseContentFragment implements ContentHelper.ContentReceiver, NeedThankViewHolder.LikeHandler, ContentHelper.LikesHandler {
    /**
     * Shared instance handed out by getInstance; it is kept across onDestroy unless the user is
     * logging out.
     */
    private static AllThanksFragment fragment;
    private NeedsThanksAdapter adapter;

    public static synchronized AllThanksFragment getInstance() {
        // When the user has changed, the cached instance is dropped so new data is loaded.
        // singletonCount is a static field of BaseContentFragment, so every class that increments
        // it shares the same count. The flag is cleared only when that shared count reaches 6.
        if (App.isUserChanged) {
            fragment = null;
            singletonCount++;
            if (singletonCount == 6) {
                App.isUserChanged = false;
                singletonCount = 0;
            }
        }
        if (fragment == null) {
            fragment = new AllThanksFragment();
        }
        return fragment;
    }

    @Override
    public void setupAdapter() {
        adapter = new NeedsThanksAdapter(this);
        rv.setAdapter(adapter);
    }

    @Override
    public void getData(int limit, int offset) {
        ContentHelper.getInstance().getContentByType(ContentType.TYPE_THANKS, AllThanksFragment.this, limit, offset);
    }

    @Override
    public void updateItem(int id, boolean isLiked) {
        // Finds the row by content id, changes its like flag and count by one, and redraws just
        // that row. It stops at the first match. Example: a post with 4 likes and isLiked true
        // becomes 5 likes with hasLike set.
        if (adapter != null && !adapter.getItems().isEmpty()) {
            for (ContentModel model : adapter.getItems()) {
                if (model.getId() == id) {
                    int index = adapter.getItemIndex(model);
                    if (isLiked) {
                        model.setHasLike(true);
                        model.setLikesCount(model.getLikesCount() + 1);
                    } else {
                        model.setHasLike(false);
                        model.setLikesCount(model.getLikesCount() - 1);
                    }
                    adapter.notifyItemChanged(index);
                    return;
                }
            }
        }
    }

    @Override
    public void getDataOffline() {
        // Reads the cache that onContentReceived writes for the first page. A missing file and an
        // empty result both show the no-data title.
        ContentList contentList = Offline.Content.getContent("/offline/allThanks.json");
        if (contentList != null) {
            if (contentList.getResults().size() == 0) {
                noDataTitle.setVisibility(View.VISIBLE);
            } else {
                noDataTitle.setVisibility(View.GONE);
                isNextPageExist = contentList.getNext() != null;
                adapter.setItems(contentList.getResults());
            }
        } else {
            noDataTitle.setVisibility(View.VISIBLE);
        }
        // Stops the pull-to-refresh spinner and hides the loading overlay that BaseContentFragment
        // showed on first inflate.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        LoadingViewMaterial.hide();
    }

    @Override
    public void onContentReceived(ContentList contentList) {
        // Dropping recycled views keeps old row views from being reused for the new data.
        rv.getRecycledViewPool().clear();
        if (contentList.getResults().isEmpty()) {
            noDataTitle.setVisibility(View.VISIBLE);
        } else {
            noDataTitle.setVisibility(View.INVISIBLE);
        }
        // Offset 0 means the first page or a pull-to-refresh, so the existing items are cleared
        // before the new results are handed to the adapter.
        if (currentOffset == 0) {
            adapter.getItems().clear();
        }
        adapter.setItems(contentList.getResults());

        // Setting loading back to true lets the scroll listener ask for the next page again.
        loading = true;
        isNextPageExist = contentList.getNext() != null;
        progressBar.setVisibility(View.GONE);
        //Save offline
        if (currentOffset == 0) {
            Offline.Content.saveContent(contentList, "/offline/allThanks.json");
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        LoadingViewMaterial.hide();
    }

    @Override
    public void onContentReceiveFail() {
        // loading is false only while a next-page request is in flight. Rolling the offset back
        // lets the next scroll ask for the same page again, for example offset 20 returns to 10.
        if (!loading) {
            loading = true;
            currentOffset -= currentLimit;
            progressBar.setVisibility(View.GONE);
        }
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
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
        // Keeps the same post in sync in the other two lists.
        UserThanksFragment.getInstance().updateItem(model.getId(), true);
        MainFragment.getInstance().updateContent(model.getId(), true);
        Toast.makeText(App.getInstance(), R.string.message_like, Toast.LENGTH_SHORT).show();
        model.setProcessing(false);
        User user = Offline.SavedUser.getUser();
        // No notification is sent when the user likes their own post. If both names are empty, the
        // name is sent as an empty string rather than a lone space.
        if (user != null && user.getId() != model.getUserId()) {
            LikeNotification notification = new LikeNotification();
            notification.setMessageType(THANK_MESSAGE_TYPE);
            notification.setUserId(model.getUserId());
            if (user.getLastName().isEmpty() && user.getFirstName().isEmpty()) {
                notification.setUserName("");
            } else {
                notification.setUserName(user.getFirstName() + " " + user.getLastName());
            }
            ContentHelper.getInstance().sendLikeNotification(notification);
        }
    }

    @Override
    public void onPostLikeError(ContentModel model) {
        // Reverses a like on failure by taking one from the count and clearing the flag, then
        // redraws the row.
        model.setLikesCount(model.getLikesCount() - 1);
        model.setHasLike(false);
        model.setProcessing(false);
        adapter.notifyItemChanged(adapter.getItemIndex(model));
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteLikeSuccess(ContentModel model) {
        UserThanksFragment.getInstance().updateItem(model.getId(), false);
        MainFragment.getInstance().updateContent(model.getId(), false);
        model.setProcessing(false);
        Toast.makeText(App.getInstance(), R.string.message_dislike, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteLikeError(ContentModel model) {
        // Reverses a dislike on failure by adding one back to the count and restoring the flag.
        model.setLikesCount(model.getLikesCount() + 1);
        model.setHasLike(true);
        model.setProcessing(false);
        adapter.notifyItemChanged(adapter.getItemIndex(model));
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // The singleton survives destruction so getInstance can reuse it. It is dropped only on
        // logout.
        if (App.isLogOut)
            fragment = null;
        super.onDestroy();
    }
}
