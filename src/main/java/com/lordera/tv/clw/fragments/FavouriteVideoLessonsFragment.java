/*
 * Shows the user's favourite video lessons in a paged list. Pages are fetched through
 * ContentHelper, and a JSON copy on disk is read instead when offline. Responses come back through
 * onContentReceived and onContentReceiveFail, which fill the adapter, update the paging state
 * shared with BaseContentFragment (currentOffset, loading, isNextPageExist) and rewrite the
 * offline copy. Adding or removing a favourite goes through postLike or deleteLike: success passes
 * the new state to MainFragment by lesson id, and failure flips the lesson's flag back and redraws
 * its row. A failed view record likewise undoes the viewed flag and the seen count.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.Toast;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.adapters.VideoLessonsAdapter;
import com.lordera.tv.clw.adapters.viewholders.VideoLessonViewHolder;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.dialogs.VideoQualityDialog;
import com.lordera.tv.clw.model.content.ContentList;
import com.lordera.tv.clw.model.content.ContentModel;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.retrofit2.LessonsHelper;
import com.lordera.tv.clw.utils.ContentType;
import com.lordera.tv.clw.views.LoadingViewMaterial;

public class FavouriteVideoLessonsFragment extends BaseContentFragment implements VideoLessonViewHolder.FavouritesListener, ContentHelper.LikesHandler, ContentHelper.ContentReceiver,
        VideoLessonViewHolder.QualityListener, LessonsHelper.VideoLessonViewer {
    private VideoLessonsAdapter adapter;


    @Override
    public void setupAdapter() {
        // This fragment is passed twice because it implements the listener interfaces the adapter
        // calls back into for its rows.
        adapter = new VideoLessonsAdapter(this, this, true);
        rv.setAdapter(adapter);
    }

    @Override
    public void getData(int limit, int offset) {
        // The request takes this fragment as its receiver, so the page arrives later in
        // onContentReceived or onContentReceiveFail rather than being returned here.
        ContentHelper.getInstance().getFavouriteLessons(ContentType.TYPE_VIDEO_LESSON, this, limit, offset);
    }

    @Override
    public void getDataOffline() {
        // Reads the copy that onContentReceived writes, so offline the list shows whatever pages
        // were last fetched online. A null result is handled like an empty list.
        ContentList videoModel = Offline.Content.getContent("/offline/favouriteVideoLessons.json");
        if (videoModel != null) {
            if (videoModel.getResults().size() == 0) {
                noDataTitle.setVisibility(View.VISIBLE);
            } else {
                noDataTitle.setVisibility(View.GONE);
                // The next-page flag follows the cached next link, just as it does for a live
                // response.
                isNextPageExist = videoModel.getNext() != null;
                adapter.setVideoLessons(videoModel.getResults());
            }
        } else {
            noDataTitle.setVisibility(View.VISIBLE);
        }
        // The refresh spinner and the global loading view are cleared whichever branch ran above.
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        LoadingViewMaterial.hide();
    }


    @Override
    public void onFavouritesAdd(ContentModel lesson) {
        ContentHelper.getInstance().postLike(lesson, this);
    }

    @Override
    public void onFavouritesRemove(ContentModel lesson) {
        ContentHelper.getInstance().deleteLike(lesson, this);
    }

    @Override
    public void onContentReceived(ContentList content) {
        rv.getRecycledViewPool().clear();
        if (content.getResults().isEmpty()) {
            noDataTitle.setVisibility(View.VISIBLE);
        } else {
            noDataTitle.setVisibility(View.INVISIBLE);
        }
        // An offset of 0 means a first load or a refresh, so the old rows are dropped and the new
        // results replace them rather than follow them.
        if (currentOffset == 0) {
            adapter.getVideoLessons().clear();
        }
        adapter.setVideoLessons(content.getResults());
        // Setting loading to true marks the page request as finished; onContentReceiveFail reads
        // the same flag.
        loading = true;
        isNextPageExist = content.getNext() != null;
        progressBar.setVisibility(View.GONE);
        // A first load or refresh replaces the offline copy read by getDataOffline; later pages
        // are appended to it.
        ContentList cached = currentOffset == 0 ? null : Offline.Content.getContent("/offline/favouriteVideoLessons.json");
        // When no earlier copy is used, only this page is written, so the file then holds just the
        // latest results.
        if (cached != null) {
            cached.getResults().addAll(content.getResults());
            Offline.Content.saveContent(cached, "/offline/favouriteVideoLessons.json");
        } else {
            Offline.Content.saveContent(content, "/offline/favouriteVideoLessons.json");
        }
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        LoadingViewMaterial.hide();
    }

    @Override
    public void onContentReceiveFail() {
        // A false loading flag is treated as a pending page request whose offset was already moved
        // ahead. That step is rolled back by currentLimit: with a limit of 20, an offset of 40
        // returns to 20, so the same page is asked for again.
        if (!loading) {
            loading = true;
            currentOffset -= currentLimit;
            progressBar.setVisibility(View.GONE);
        }
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        LoadingViewMaterial.hide();
    }

    @Override
    public void onPostLikeSuccess(ContentModel lesson) {
        // MainFragment's copy of the lesson is updated by id. Only the error paths redraw the row;
        // on success the lesson keeps the like state it already has.
        MainFragment.getInstance().updateLesson(lesson.getId(), true);
        lesson.setProcessing(false);
        Toast.makeText(App.getInstance(), R.string.message_favourite_added, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPostLikeError(ContentModel lesson) {
        // Adding failed, so the like flag is set back to false and the row is redrawn at the
        // lesson's index in the adapter.
        lesson.setHasLike(false);
        lesson.setProcessing(false);
        adapter.notifyItemChanged(adapter.getItemIndex(lesson));
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteLikeSuccess(ContentModel lesson) {
        MainFragment.getInstance().updateLesson(lesson.getId(), false);
        lesson.setProcessing(false);
        Toast.makeText(App.getInstance(), R.string.message_favourite_removed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteLikeError(ContentModel lesson) {
        // Removing failed, so the like flag is restored to true and the row is redrawn.
        lesson.setHasLike(true);
        lesson.setProcessing(false);
        adapter.notifyItemChanged(adapter.getItemIndex(lesson));
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onChooseQuality(ContentModel videoLesson) {
        // The dialog gets this fragment as its VideoLessonViewer, so the outcome of recording a
        // view returns to the two callbacks below.
        new VideoQualityDialog(videoLesson, adapter, true, this).show();
    }

    @Override
    public void onVideoLessonViewSuccess(ContentModel lesson) {
        MainFragment.getInstance().updateLessonViewed(lesson.getId());
    }

    @Override
    public void onVideoLessonViewError(ContentModel lesson) {
        // Undoes the viewed mark and one seen count, for example 5 back to 4, then redraws the
        // row.
        lesson.setViewed(false);
        lesson.setSeenCount(lesson.getSeenCount() - 1);
        adapter.notifyItemChanged(adapter.getItemIndex(lesson));
    }
}
