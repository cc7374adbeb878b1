/*
 * Paged list of the user's favourite text lessons on top of BaseContentFragment, whose rv,
 * refreshLayout, progressBar, noDataTitle and paging fields are used here. Online pages come from
 * ContentHelper.getFavouriteLessons into onContentReceived, and the first page is also saved to a
 * JSON file that getDataOffline reads back. Marking a lesson viewed goes through LessonsHelper,
 * and toggling a like goes through ContentHelper. Success callbacks push the change into the
 * MainFragment and TextLessonsFragment instances; error callbacks undo the local change on the
 * item and redraw its row.
 */
package com.lordera.tv.clw.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.adapters.TextLessonsAdapter;
import com.lordera.tv.clw.adapters.viewholders.TextLessonViewHolder;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.model.content.ContentList;
import com.lordera.tv.clw.model.content.ContentModel;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.retrofit2.LessonsHelper;
import com.lordera.tv.clw.utils.ContentType;
import com.lordera.tv.clw.views.LoadingViewMaterial;

public class FavouriteTextLessonsFragment extends BaseContentFragment implements TextLessonViewHolder.FavouritesListener,
        LessonsHelper.TextLessonViewer, ContentHelper.LikesHandler, ContentHelper.ContentReceiver {

    private TextLessonsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivityClw) getActivity()).showBackButton(true);
        ((MainActivityClw) getActivity()).getSupportActionBar().setTitle(R.string.title_favourites);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setupAdapter() {
        // This fragment is passed for both listener parameters of the adapter.
        adapter = new TextLessonsAdapter(this, this, true);
        rv.setAdapter(adapter);
    }

    @Override
    public void getData(int limit, int offset) {
        // limit and offset are forwarded unchanged; the result comes back through
        // onContentReceived or onContentReceiveFail.
        ContentHelper.getInstance().getFavouriteLessons(ContentType.TYPE_TEXT_LESSON, this, limit, offset);
    }

    @Override
    public void getDataOffline() {
        // Reads the first page that onContentReceived saved. A missing file or an empty result
        // list shows the no-data title, and isNextPageExist follows the cached next link.
        ContentList offlineFavouriteTextLessons = Offline.Content.getContent("/offline/favouriteTextLessons.json");
        if (offlineFavouriteTextLessons != null) {
            if (offlineFavouriteTextLessons.getResults().size() != 0) {
                noDataTitle.setVisibility(View.GONE);
                adapter.setTextLessons(offlineFavouriteTextLessons.getResults());
                isNextPageExist = offlineFavouriteTextLessons.getNext() != null;
            } else {
                noDataTitle.setVisibility(View.VISIBLE);
            }
        } else {
            noDataTitle.setVisibility(View.VISIBLE);
        }
        // The refresh spinner and loading overlay are cleared whichever branch ran above.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        LoadingViewMaterial.hide();
    }

    @Override
    public void onTextLessonView(ContentModel textLessonContentData) {
        // The result arrives at onTextLessonViewSuccess or onTextLessonViewError with the same
        // model.
        LessonsHelper.getInstance().setTextLessonCompleted(true, textLessonContentData, this);
    }

    @Override
    public void onTextLessonViewSuccess(ContentModel textLessonContentData) {
        MainFragment.getInstance().updateLessonViewed(textLessonContentData.getId());
        TextLessonsFragment.getInstance().updateLessonViewed(textLessonContentData.getId());
    }

    @Override
    public void onTextLessonViewError(ContentModel textLessonContentData) {
        // Undoes the view locally: viewed goes back to false and the seen count drops by one, for
        // example from 5 to 4, and then the row at the item's index is redrawn.
        int position = adapter.getItemIndex(textLessonContentData);
        textLessonContentData.setViewed(false);
        textLessonContentData.setSeenCount(textLessonContentData.getSeenCount() - 1);
        adapter.notifyItemChanged(position);
    }

    /*TextLessonViewHolder.FavouritesListener impl start*/
    @Override
    public void onFavouritesAdd(ContentModel textLessonContentData) {
        ContentHelper.getInstance().postLike(textLessonContentData, this);
    }

    @Override
    public void onFavouritesRemove(ContentModel textLessonContentData) {
        ContentHelper.getInstance().deleteLike(textLessonContentData, this);
    }
    /*TextLessonViewHolder.FavouritesListener impl end*/

    /*ContentHelper.ContentReceiver impl start*/
    @Override
    public void onContentReceived(ContentList response) {
        // Recycled row views are discarded before the new data is bound.
        rv.getRecycledViewPool().clear();
        if (response.getResults().isEmpty()) {
            noDataTitle.setVisibility(View.VISIBLE);
        } else {
            noDataTitle.setVisibility(View.INVISIBLE);
        }
        // At offset 0, a first page or a refresh, the existing items are cleared so this page
        // replaces them; later pages do not clear the list.
        if (currentOffset == 0)
            adapter.getTextLessons().clear();
        adapter.setTextLessons(response.getResults());
        loading = true;
        // isNextPageExist is true while the response carries a next link.
        isNextPageExist = response.getNext() != null;
        progressBar.setVisibility(View.GONE);
        // Only the first page is written, so the offline file holds what getDataOffline shows as
        // one page.
        if (currentOffset == 0)
            Offline.Content.saveContent(response, "/offline/favouriteTextLessons.json");
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        LoadingViewMaterial.hide();
    }

    @Override
    public void onContentReceiveFail() {
        // Subtracts currentLimit from currentOffset only while loading is false, so offset 20 with
        // limit 10 becomes 10; setting loading to true stops a second failure from subtracting
        // again.
        if (!loading) {
            loading = true;
            currentOffset -= currentLimit;
            progressBar.setVisibility(View.GONE);
        }
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        LoadingViewMaterial.hide();
    }
    /*ContentHelper.ContentReceiver impl end*/

    /*ContentHelper.LikesHandler impl start*/
    @Override
    public void onPostLikeSuccess(ContentModel textLessonContentData) {
        // On success the other screens' copies are updated and the processing flag is cleared.
        TextLessonsFragment.getInstance().updateItem(textLessonContentData.getId(), true);
        MainFragment.getInstance().updateLesson(textLessonContentData.getId(), true);
        textLessonContentData.setProcessing(false);
        Toast.makeText(App.getInstance(), R.string.message_favourite_added, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPostLikeError(ContentModel textLessonContentData) {
        // A failed add turns hasLike back to false and redraws the row.
        textLessonContentData.setHasLike(false);
        textLessonContentData.setProcessing(false);
        adapter.notifyItemChanged(adapter.getItemIndex(textLessonContentData));
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteLikeSuccess(ContentModel textLessonContentData) {
        TextLessonsFragment.getInstance().updateItem(textLessonContentData.getId(), false);
        MainFragment.getInstance().updateLesson(textLessonContentData.getId(), false);
        textLessonContentData.setProcessing(false);
        Toast.makeText(App.getInstance(), R.string.message_favourite_removed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteLikeError(ContentModel textLessonContentData) {
        // A failed remove turns hasLike back to true and redraws the row.
        textLessonContentData.setHasLike(true);
        textLessonContentData.setProcessing(false);
        adapter.notifyItemChanged(adapter.getItemIndex(textLessonContentData));
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }
    /*ContentHelper.LikesHandler impl end*/
}
