/*
 * Shows video lessons through the paging, refresh and loading flow inherited from
 * BaseContentFragment. It supplies the video content type, a VideoLessonsAdapter and the cache
 * file universityVideoLessons.json. The ContentReceiver callbacks replace the list on the first
 * page, cache that page, and roll the offset back after a failed page request. As the adapter's
 * QualityListener, it opens a quality dialog for a chosen video. getInstance keeps one static
 * instance and swaps it for a new one while App.isUserChanged is set.
 */
package com.lordera.tv.university.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.lordera.tv.university.activities.MainActivityUniversity;
import com.lordera.tv.university.adapters.VideoLessonsAdapter;
import com.lordera.tv.university.adapters.viewholders.VideoLessonViewHolder;
import com.lordera.tv.university.cache.Offline;
import com.lordera.tv.university.dialogs.VideoQualityDialog;
import com.lordera.tv.university.model.content.ContentList;
import com.lordera.tv.university.model.content.ContentModel;
import com.lordera.tv.university.retrofit2.ContentHelper;
import com.lordera.tv.university.utils.ContentType;

public class VideoLessonsFragment extends BaseContentFragment implements ContentHelper.ContentReceiver, VideoLessonViewHolder.QualityListener {

    private VideoLessonsAdapter adapter;
    private static VideoLessonsFragment fragment;

    /**
     * Uses the inherited singletonCount: each call while App.isUserChanged is set returns a new
     * instance, and the sixth such call also clears the flag and the counter.
     */
    public static VideoLessonsFragment getInstance() {
        if (App.isUserChanged) {
            fragment = null;
            singletonCount++;
            if (singletonCount == 6) {
                App.isUserChanged = false;
                singletonCount = 0;
            }
        }
        if (fragment == null) {
            fragment = new VideoLessonsFragment();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivityUniversity) getActivity()).showBackButton(true);
        ((MainActivityUniversity) getActivity()).getSupportActionBar().setTitle(R.string.university_title_video_lessons);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setupAdapter() {
        // Passes this fragment as the listener that receives onChooseQuality.
        adapter = new VideoLessonsAdapter(VideoLessonsFragment.this, false);
        rv.setAdapter(adapter);
    }

    @Override
    public void getData(int limit, int offset) {
        ContentHelper.getInstance().getContentByType(ContentType.TYPE_UNIVERSITY_VIDEO, this, limit, offset);
    }

    /**
     * Only the first lesson with a matching id changes, and it is redrawn at the position the
     * adapter reports. A null or empty list changes nothing.
     */
    @Override
    public void updateItem(int itemId, boolean like) {
        VideoLessonsAdapter adapter = this.adapter;
        if (adapter != null && !adapter.getVideoLessons().isEmpty()) {
            for (ContentModel item : adapter.getVideoLessons()) {
                if (item.getItemId() == itemId) {
                    int index = adapter.getItemIndex(item);
                    if (like) {
                        item.setHasLike(true);
                    } else {
                        item.setHasLike(false);
                    }
                    adapter.notifyItemChanged(index);
                    break;
                }
            }
        }
    }

    @Override
    public void updateLessonViewed(int itemId) {
        VideoLessonsAdapter adapter = this.adapter;
        if (adapter != null && !adapter.getVideoLessons().isEmpty()) {
            for (ContentModel item : adapter.getVideoLessons()) {
                if (item.getItemId() == itemId) {
                    int index = adapter.getItemIndex(item);
                    item.setViewed(true);
                    // Every call adds one view, even for a lesson already marked as viewed.
                    item.setSeenCount(item.getSeenCount() + 1);
                    adapter.notifyItemChanged(index);
                    break;
                }
            }
        }
    }

    @Override
    public void getDataOffline() {
        ContentList contentList = Offline.Content.getContent("/offline_university/universityVideoLessons.json");
        // A null cache, or one with no results, only shows the no-data label. The spinner and
        // overlay are hidden either way.
        if (contentList != null) {
            if (contentList.getResults().size() != 0) {
                noDataTitle.setVisibility(View.GONE);
                adapter.setVideoLessons(contentList.getResults());
                isNextPageExist = contentList.getNext() != null;
            } else {
                noDataTitle.setVisibility(View.VISIBLE);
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
        // Items are removed only for the first page; later pages leave the existing items in place
        // before setVideoLessons runs.
        if (currentOffset == 0) {
            adapter.getVideoLessons().clear();
        }
        adapter.setVideoLessons(contentList.getResults());
        loading = true;
        isNextPageExist = contentList.getNext() != null;
        progressBar.setVisibility(View.GONE);
        // Only the first page from the network is written to the file that getDataOffline reads.
        if (currentOffset == 0) {
            Offline.Content.saveContent(contentList, "/offline_university/universityVideoLessons.json");
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        LoadingViewMaterial.hide();
    }

    @Override
    public void onContentReceiveFail() {
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.GONE);
        // The offset rolls back one page only when a scroll-triggered request failed. Offset 10
        // goes back to 0, and Math.max keeps it from going below 0.
        if (!loading) {
            loading = true;
            currentOffset = Math.max(0, currentOffset - currentLimit);
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        LoadingViewMaterial.hide();
    }

    @Override
    public void onChooseQuality(ContentModel video) {
        // The dialog receives the adapter as well as the chosen video, together with the flag
        // false.
        new VideoQualityDialog(video, adapter, false).show();
    }

    @Override
    public void onDestroy() {
        // Without a logout, the static instance is kept and getInstance returns it again.
        if (App.isLogOut) fragment = null;
        super.onDestroy();
    }
}
