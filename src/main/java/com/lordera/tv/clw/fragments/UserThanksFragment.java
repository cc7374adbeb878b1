/*
 * Shows the signed-in user's thanks content as a paged list and keeps its like state in step with
 * other screens. getInstance hands out one shared instance, which is rebuilt after a user change.
 * getData asks ContentHelper for a page, and the answer comes back through onContentReceived or
 * onContentReceiveFail. getDataOffline fills the list from the first page saved to a JSON file.
 * Likes go to the server through onLike and onDisLike, and the success callbacks pass the new
 * state to AllThanksFragment and MainFragment.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.Toast;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.adapters.NeedsThanksAdapter;
import com.lordera.tv.clw.adapters.viewholders.NeedThankViewHolder;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.model.content.ContentList;
import com.lordera.tv.clw.model.content.ContentModel;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.utils.ContentType;
import com.lordera.tv.clw.views.LoadingViewMaterial;

public class UserThanksFragment extends BaseContentFragment implements ContentHelper.ContentReceiver,
        NeedThankViewHolder.LikeHandler, ContentHelper.LikesHandler {

    private static UserThanksFragment fragment;

    /**
     * While App.isUserChanged is set, each call drops the cached instance and counts up the shared
     * static counter. On the sixth such call the flag and counter are reset, so those six calls
     * each return a new fragment and later calls reuse the cached one.
     */
    public static UserThanksFragment getInstance() {
        if (App.isUserChanged) {
            fragment = null;
            singletonCount++;
            if (singletonCount == 6) {
                App.isUserChanged = false;
                singletonCount = 0;
            }
        }
        if (fragment == null) {
            fragment = new UserThanksFragment();
        }
        return fragment;
    }

    private NeedsThanksAdapter adapter;

    @Override
    public void setupAdapter() {
        adapter = new NeedsThanksAdapter(this);
        rv.setAdapter(adapter);
    }

    @Override
    public void getData(int limit, int offset) {
        ContentHelper.getInstance().getUserContent(ContentType.TYPE_THANKS, this, limit, offset);
    }

    @Override
    public void updateItem(int pkContent, boolean isLiked) {
        if (adapter != null && !adapter.getItems().isEmpty()) {
            for (ContentModel item : adapter.getItems()) {
                if (item.getId() == pkContent) {
                    int indexToUpdate = adapter.getItemIndex(item);
                    if (isLiked) {
                        item.setHasLike(true);
                        int likes = item.getLikesCount();
                        item.setLikesCount(likes + 1);
                    } else {
                        item.setHasLike(false);
                        int likes = item.getLikesCount();
                        item.setLikesCount(likes - 1);
                    }
                    adapter.notifyItemChanged(indexToUpdate);
                    break;
                }
            }
        }
    }

    @Override
    public void getDataOffline() {
        ContentList list = Offline.Content.getContent("/offline/userThanks.json");
        if (list != null) {
            if (list.getResults().size() != 0) {
                noDataTitle.setVisibility(View.GONE);
                adapter.setItems(list.getResults());
                isNextPageExist = list.getNext() != null;
            } else {
                noDataTitle.setVisibility(View.VISIBLE);
            }
        } else {
            noDataTitle.setVisibility(View.VISIBLE);
        }
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        LoadingViewMaterial.hide();
    }

    @Override
    public void onContentReceived(ContentList contentList) {
        rv.getRecycledViewPool().clear();
        if (contentList.getResults().isEmpty()) {
            noDataTitle.setVisibility(View.VISIBLE);
        } else {
            noDataTitle.setVisibility(View.INVISIBLE);
        }
        // A first page or a refresh starts from an empty adapter, while later pages keep the items
        // already loaded.
        if (currentOffset == 0) {
            adapter.getItems().clear();
        }
        adapter.setItems(contentList.getResults());
        // Marks the request as finished and records whether the response points to a further page.
        loading = true;
        isNextPageExist = contentList.getNext() != null;
        progressBar.setVisibility(View.GONE);
        // Only the first page is saved to the file that getDataOffline reads.
        if (currentOffset == 0)
            Offline.Content.saveContent(contentList, "/offline/userThanks.json");
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        LoadingViewMaterial.hide();
    }

    @Override
    public void onContentReceiveFail() {
        // loading is false only while a page request is pending, since a reply sets it back to
        // true. In that case the offset moves back one page, for example from 40 to 20 with a
        // limit of 20, so it points again at the page that failed.
        if (!loading) {
            loading = true;
            currentOffset -= currentLimit;
            progressBar.setVisibility(View.GONE);
        }
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLike(ContentModel item) {
        ContentHelper.getInstance().postLike(item, this);
    }

    @Override
    public void onDisLike(ContentModel item) {
        ContentHelper.getInstance().deleteLike(item, this);
    }

    @Override
    public void onPostLikeSuccess(ContentModel item) {
        // The server stored the like, so the other thanks list and the main feed mark the same
        // content id as liked, and processing is cleared now that the request is done.
        AllThanksFragment.getInstance().updateItem(item.getId(), true);
        MainFragment.getInstance().updateContent(item.getId(), true);
        item.setProcessing(false);
        Toast.makeText(App.getInstance(), R.string.message_like, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPostLikeError(ContentModel item) {
        // The like was not stored, so the item loses one like and hasLike, and its row is redrawn.
        int likes = item.getLikesCount();
        item.setLikesCount(likes - 1);
        item.setHasLike(false);
        item.setProcessing(false);
        adapter.notifyItemChanged(adapter.getItemIndex(item));
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteLikeSuccess(ContentModel item) {
        AllThanksFragment.getInstance().updateItem(item.getId(), false);
        MainFragment.getInstance().updateContent(item.getId(), false);
        item.setProcessing(false);
        Toast.makeText(App.getInstance(), R.string.message_dislike, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteLikeError(ContentModel item) {
        // The server did not remove the like, so the item gets back one like and hasLike, and its
        // row is redrawn.
        int likes = item.getLikesCount();
        item.setLikesCount(likes + 1);
        item.setHasLike(true);
        item.setProcessing(false);
        adapter.notifyItemChanged(adapter.getItemIndex(item));
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // The shared instance is dropped only on logout; otherwise getInstance keeps handing out
        // the same instance.
        if (App.isLogOut)
            fragment = null;
        super.onDestroy();
    }
}
