/*
 * Shows a paged list of partner-book comments using BaseContentFragment's list, paging and refresh
 * state. getData asks ContentHelper for one page, and the result arrives in
 * onCommentsReceiveSuccess or onCommentsReceiveFail; getDataOffline fills the list from the stored
 * copy instead. Only the page at offset 0 is saved offline, and it clears the list first, while
 * for later pages the existing comments are kept before setComments is called.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.Toast;

import com.lordera.tv.R;
import com.lordera.tv.clw.adapters.PartnersBookAdapter;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.model.partnersbook.CommentsList;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.views.LoadingViewMaterial;

public class PartnersBookFragment extends BaseContentFragment implements ContentHelper.CommentReceiver{

    private PartnersBookAdapter adapter;

    @Override
    void setupAdapter() {
        adapter = new PartnersBookAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    void getData(int currentPage, int pageSize) {
        ContentHelper.getInstance().getComments(this, currentPage, pageSize);
    }

    @Override
    void getDataOffline() {
        CommentsList commentsList = Offline.Content.getComments();
        if (commentsList != null) {
            // Missing or empty stored data shows the no-data title; paging stays possible only
            // when the stored page's meta has a next link.
            if (commentsList.getComments().size() != 0){
                noDataTitle.setVisibility(View.GONE);
                adapter.setComments(commentsList.getComments());
                isNextPageExist = commentsList.getMeta().getNext() != null;
            } else {
                noDataTitle.setVisibility(View.VISIBLE);
            }
        } else {
            noDataTitle.setVisibility(View.VISIBLE);
        }
        // Ends a pull-to-refresh spinner whether or not stored data was found.
        if (refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        LoadingViewMaterial.hide();
    }

    @Override
    public void onCommentsReceiveSuccess(CommentsList commentsList) {
        if (isAdded()){
            rv.getRecycledViewPool().clear();
            if (commentsList.getComments().isEmpty()){
                noDataTitle.setVisibility(View.VISIBLE);
            } else {
                noDataTitle.setVisibility(View.INVISIBLE);
            }

            if (currentOffset == 0){
                adapter.getComments().clear();
            }
            adapter.setComments(commentsList.getComments());
            // Set back to true once a response is handled; onCommentsReceiveFail treats a false
            // value as a page request still in progress.
            loading = true;
            isNextPageExist = commentsList.getMeta().getNext() != null;

            progressBar.setVisibility(View.GONE);

            if (currentOffset == 0){
                Offline.Content.saveComments(commentsList);
            }

            if (refreshLayout.isRefreshing()){
                refreshLayout.setRefreshing(false);
            }
            LoadingViewMaterial.hide();
        }
    }

    @Override
    public void onCommentsReceiveFail() {
        // Runs even when detached, so the paging state stays consistent for the next request.
        if (!loading){
            loading = true;
            // Steps the offset back by one page, e.g. 40 with limit 20 becomes 20, so the next
            // load asks for the same page again.
            currentOffset -= currentLimit;
            progressBar.setVisibility(View.GONE);
        }
        if (isAdded()){
            Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
            if (refreshLayout.isRefreshing()){
                refreshLayout.setRefreshing(false);
            }
            LoadingViewMaterial.hide();
        }
    }
}
