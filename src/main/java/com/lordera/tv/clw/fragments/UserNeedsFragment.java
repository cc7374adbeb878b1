/*
 * Lists the current user's needs, using the list views and paging fields inherited from
 * BaseContentFragment and fetching pages through ContentHelper.getUserContent. The first page is
 * cached to a file, and getDataOffline reads it back when there is no connection. Likes and
 * unlikes go through ContentHelper: success passes the change to the AllNeedsFragment and
 * MainFragment instances, and failure undoes a one-step change to the model's like count and flag.
 * One instance is kept in a static field until a user change or logout drops it.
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

public class UserNeedsFragment extends BaseContentFragment implements ContentHelper.ContentReceiver, NeedThankViewHolder.LikeHandler, ContentHelper.LikesHandler {

    private static UserNeedsFragment fragment;
    private NeedsThanksAdapter adapter;

    /**
     * While App.isUserChanged is set, each call builds a new instance, and the sixth such call
     * also clears the flag and resets singletonCount to 0.
     */
    public static UserNeedsFragment getInstance() {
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
            fragment = new UserNeedsFragment();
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
        // Asks for the user's own needs; the reply comes to onContentReceived or
        // onContentReceiveFail.
        ContentHelper.getInstance().getUserContent(ContentType.TYPE_NEED, this, limit, offset);
    }


    @Override
    public void updateItem(int itemId, boolean isLiked) {
        if ((adapter != null) && (!adapter.getItems().isEmpty())) {
            for (ContentModel contentModel : adapter.getItems()) {
                if (contentModel.getId() == itemId) {
                    int position = adapter.getItemIndex(contentModel);
                    if (isLiked) {
                        contentModel.setHasLike(true);
                        contentModel.setLikesCount(contentModel.getLikesCount() + 1);
                    } else {
                        contentModel.setHasLike(false);
                        contentModel.setLikesCount(contentModel.getLikesCount() - 1);
                    }
                    adapter.notifyItemChanged(position);
                    break;
                }
            }
        }
    }


    @Override
    public void getDataOffline() {
        ContentList contentList = Offline.Content.getContent("/offline/userNeeds.json");
        if (contentList != null) {
            if (contentList.getResults().size() == 0) {
                noDataTitle.setVisibility(View.VISIBLE);
            } else {
                noDataTitle.setVisibility(View.GONE);
                adapter.setItems(contentList.getResults());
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
    public void onContentReceived(ContentList contentList) {
        rv.getRecycledViewPool().clear();
        if (contentList.getResults().isEmpty()) {
            noDataTitle.setVisibility(View.VISIBLE);
        } else {
            noDataTitle.setVisibility(View.INVISIBLE);
        }
        // At offset 0 (first load or refresh) the list is emptied before the new results are set.
        if (currentOffset == 0) {
            adapter.getItems().clear();
        }
        adapter.setItems(contentList.getResults());
        // Reopens paging for the next scroll to the end.
        loading = true;
        isNextPageExist = contentList.getNext() != null;
        progressBar.setVisibility(View.GONE);
        // Written to the same path that getDataOffline reads. Only the first page is cached.
        if (currentOffset == 0) {
            Offline.Content.saveContent(contentList, "/offline/userNeeds.json");
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        LoadingViewMaterial.hide();
    }

    @Override
    public void onContentReceiveFail() {
        // When loading is false, a request for a page past the first has failed; the offset goes
        // back one page, for example from 20 to 10, so the same page is requested again.
        if (!loading) {
            loading = true;
            currentOffset -= currentLimit;
            progressBar.setVisibility(View.GONE);
        }
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLike(ContentModel contentModel) {
        ContentHelper.getInstance().postLike(contentModel, this);
    }

    @Override
    public void onDisLike(ContentModel contentModel) {
        ContentHelper.getInstance().deleteLike(contentModel, this);
    }

    @Override
    public void onPostLikeSuccess(ContentModel contentModel) {
        // The local model already shows the like; the two other screens are updated by id.
        AllNeedsFragment.getInstance().updateItem(contentModel.getId(), true);
        MainFragment.getInstance().updateContent(contentModel.getId(), true);
        contentModel.setProcessing(false);
        Toast.makeText(App.getInstance(), R.string.message_need_like, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPostLikeError(ContentModel contentModel) {
        // Undoes the like: one fewer like and the flag cleared, then the row is redrawn.
        contentModel.setLikesCount(contentModel.getLikesCount() - 1);
        contentModel.setHasLike(false);
        contentModel.setProcessing(false);
        adapter.notifyItemChanged(adapter.getItemIndex(contentModel));
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteLikeSuccess(ContentModel contentModel) {
        // The two other screens drop the like by id; no toast is shown on this path.
        AllNeedsFragment.getInstance().updateItem(contentModel.getId(), false);
        MainFragment.getInstance().updateContent(contentModel.getId(), false);
        contentModel.setProcessing(false);
    }

    @Override
    public void onDeleteLikeError(ContentModel contentModel) {
        // Undoes the unlike: one more like and the flag set back, then the row is redrawn.
        contentModel.setLikesCount(contentModel.getLikesCount() + 1);
        contentModel.setHasLike(true);
        contentModel.setProcessing(false);
        adapter.notifyItemChanged(adapter.getItemIndex(contentModel));
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // Except on logout, the instance is kept for getInstance to hand out again.
        if (App.isLogOut) {
            fragment = null;
        }
        super.onDestroy();
    }
}
