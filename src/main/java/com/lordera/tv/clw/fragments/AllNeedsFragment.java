/*
 * Paged list of needs, held as a static singleton that is rebuilt after a user change or a logout.
 * getData asks ContentHelper for TYPE_NEED pages. onContentReceived replaces the list on offset 0
 * and otherwise adds the page, saving the first page to an offline JSON file that getDataOffline
 * later restores. Liking and unliking go through ContentHelper. Success pushes the new state to
 * the UserNeedsFragment and MainFragment singletons, and a like on another user's item sends them
 * a notification. Error callbacks undo the item's like flag and count by one, then redraw the row.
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

import java.util.ArrayList;

public class AllNeedsFragment extends BaseContentFragment implements ContentHelper.ContentReceiver, NeedThankViewHolder.LikeHandler, ContentHelper.LikesHandler
{
	/**
	 * Cached instance that getInstance returns. It is dropped after a user change or a logout.
	 */
	private static AllNeedsFragment fragment;
	private NeedsThanksAdapter adapter;

	/**
	 * While App.isUserChanged is set, each call discards the cached fragment and counts up
	 * singletonCount. On the sixth counted call, both the flag and the counter reset. For example,
	 * calls one to six each build a new fragment, and the seventh returns the sixth one.
	 */
	public static synchronized AllNeedsFragment getInstance() {
		if (App.isUserChanged) {
			fragment = null;
			singletonCount++;
			if (singletonCount == 6) {
				App.isUserChanged = false;
				singletonCount = 0;
			}
		}
		if (fragment == null)
			fragment = new AllNeedsFragment();
		return fragment;
	}

	@Override public void setupAdapter()
	{
		adapter = new NeedsThanksAdapter(this);
		rv.setAdapter(adapter);
	}

	@Override public void getData(int limit, int offset)
	{
		ContentHelper.getInstance().getContentByType(ContentType.TYPE_NEED, this, limit, offset);
	}

	/**
	 * Finds the first item with the given id, sets its like flag and moves its count by one, then
	 * redraws that row. A count of 4 with isLiked true becomes 5. A null adapter, an empty list or
	 * an unknown id changes nothing.
	 */
	@Override
	public void updateItem(int id, boolean isLiked) {
		if (adapter == null || adapter.getItems().isEmpty())
			return;
		for (ContentModel contentModel : adapter.getItems()) {
			if (contentModel.getId() == id) {
				int index = adapter.getItemIndex(contentModel);
				if (isLiked) {
					contentModel.setHasLike(true);
					contentModel.setLikesCount(contentModel.getLikesCount() + 1);
				} else {
					contentModel.setHasLike(false);
					contentModel.setLikesCount(contentModel.getLikesCount() - 1);
				}
				adapter.notifyItemChanged(index);
				break;
			}
		}
	}

	@Override public void getDataOffline()
	{
		// Restores the first page saved by onContentReceived. A missing file or an empty list
		// shows the no-data title.
		ContentList result = Offline.Content.getContent("/offline/allNeeds.json");
		if (result != null)
		{
			ArrayList<ContentModel> items = result.getResults();
			if (items.size() != 0)
			{
				noDataTitle.setVisibility(View.GONE);
				// A non-null next link means more pages can be loaded.
				isNextPageExist = result.getNext() != null;
				adapter.setItems(items);
			}
			else
			{
				noDataTitle.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			noDataTitle.setVisibility(View.VISIBLE);
		}
		if (refreshLayout.isRefreshing())
			refreshLayout.setRefreshing(false);
		LoadingViewMaterial.hide();
	}

	@Override public void onContentReceived(ContentList result)
	{
		// Clears recycled views so that rows bound to old data are not reused for the new result.
		rv.getRecycledViewPool().clear();
		if (result.getResults().isEmpty())
			noDataTitle.setVisibility(View.VISIBLE);
		else
			noDataTitle.setVisibility(View.INVISIBLE);
		// Offset 0 means a fresh first page, so the current items are dropped before the result is
		// set.
		if (currentOffset == 0)
			adapter.getItems().clear();
		adapter.setItems(result.getResults());
		loading = true;
		isNextPageExist = result.getNext() != null;
		progressBar.setVisibility(View.GONE);
		// Only the first page is written to disk, which matches what getDataOffline restores.
		if (currentOffset == 0)
			Offline.Content.saveContent(result, "/offline/allNeeds.json");
		if (refreshLayout.isRefreshing())
			refreshLayout.setRefreshing(false);
		LoadingViewMaterial.hide();
	}

	@Override public void onContentReceiveFail()
	{
		// loading is false only while a page request is pending. The offset then steps back one
		// page, so 40 with limit 20 returns to 20 and the same page is requested again.
		if (!loading)
		{
			loading = true;
			currentOffset -= currentLimit;
			progressBar.setVisibility(View.GONE);
		}
		Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
	}

	@Override public void onLike(ContentModel item)
	{
		ContentHelper.getInstance().postLike(item, this);
	}

	@Override public void onDisLike(ContentModel item)
	{
		ContentHelper.getInstance().deleteLike(item, this);
	}

	@Override public void onPostLikeSuccess(ContentModel item)
	{
		// Keeps the other lists that show this item consistent with the new like.
		UserNeedsFragment.getInstance().updateItem(item.getId(), true);
		MainFragment.getInstance().updateContent(item.getId(), true);
		item.setProcessing(false);
		Toast.makeText(App.getInstance(), R.string.message_need_like, Toast.LENGTH_SHORT).show();
		User user = Offline.SavedUser.getUser();
		// Skips the notification when no user is saved or the liker is the item's author.
		if (user != null && user.getId() != item.getUserId()) {
			LikeNotification notification = new LikeNotification();
			notification.setMessageType(NEED_MESSAGE_TYPE);
			notification.setUserId(item.getUserId());
			// Both names empty give an empty name. Otherwise the name is "first last", so a first
			// name "Ann" with an empty last name gives "Ann ".
			if (user.getLastName().isEmpty() && user.getFirstName().isEmpty())
				notification.setUserName("");
			else
				notification.setUserName(user.getFirstName() + " " + user.getLastName());
			ContentHelper.getInstance().sendLikeNotification(notification);
		}
	}

	@Override public void onPostLikeError(ContentModel item)
	{
		// Undoes one like on the item, since the server rejected it.
		item.setLikesCount(item.getLikesCount() - 1);
		item.setHasLike(false);
		item.setProcessing(false);
		adapter.notifyItemChanged(adapter.getItemIndex(item));
		Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
	}

	@Override public void onDeleteLikeSuccess(ContentModel item)
	{
		UserNeedsFragment.getInstance().updateItem(item.getId(), false);
		MainFragment.getInstance().updateContent(item.getId(), false);
		item.setProcessing(false);
	}

	@Override public void onDeleteLikeError(ContentModel item)
	{
		// Restores the like that the server failed to remove.
		item.setLikesCount(item.getLikesCount() + 1);
		item.setHasLike(true);
		item.setProcessing(false);
		adapter.notifyItemChanged(adapter.getItemIndex(item));
		Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		// The cached instance is dropped only on logout, so the next getInstance call builds a new
		// fragment.
		if (App.isLogOut)
			fragment = null;
		super.onDestroy();
	}
}
