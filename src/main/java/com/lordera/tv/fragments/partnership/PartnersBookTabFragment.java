/*
 * Shows partner comments in a list that loads pages of 20 from the server as the user scrolls to
 * its end. Fetched comments are appended to one list shared with the adapter. offset,
 * downloadedAllComments and isDownloading stop a new page from being requested while one is
 * pending or after the last one. The first page is also saved for offline use and shown when the
 * tab opens without network. A menu item opens the add-comment dialog as a child fragment, which
 * reports success back through onActivityResult.
 */
package com.lordera.tv.fragments.partnership;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.adapters.partnership.PartnerCommentsAdapter;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.fragments.FragmentWithUnbinder;
import com.lordera.tv.models.partnership.Comment;
import com.lordera.tv.models.partnership.CommentsList;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PartnersBookTabFragment extends FragmentWithUnbinder {

    @BindView(R.id.comments) RecyclerView commentsRv;
    @BindView(R.id.loaddata) ProgressBar loadData;
    @BindView(R.id.view_switcher) ViewFlipper viewFlipper;

    private PartnerCommentsAdapter adapter;
    /**
     * The same list instance is handed to the adapter; loads only add to it and then call
     * notifyDataSetChanged, so it must never be replaced.
     */
    private List<Comment> comments;
    private final int LIMIT = 20; // одновременно берем столько комментариев
    /**
     * Advances by LIMIT after each non-empty page, e.g. 0 → 20 → 40; after an offline restore it
     * is set to the number of saved comments.
     */
    private int offset = 0; // стартовая позиция отсчета для получения комментариев
    private boolean downloadedAllComments = false; // если уже скачали все комментарии
    private volatile boolean isDownloading = false;  // флаг что проверяет на уже скачали/скачивается ли только что-то
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comments = new ArrayList<>();
        adapter = new PartnerCommentsAdapter(comments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_partners_book, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        // Prepared up front, but shown only when the first page is loaded online.
        prepareProgressDialog();

        final LinearLayoutManager llm = new LinearLayoutManager(App.getInstance().getApplicationContext());
        commentsRv.setLayoutManager(llm);
        commentsRv.setAdapter(adapter);
        commentsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Fires once the last row becomes visible: with 20 items, a last visible position
                // of 19 is ≥ 19, so the page at offset 20 is requested unless one is pending or
                // the end was reached.
                if (llm.findLastVisibleItemPosition() >= adapter.getItemCount() - 1 && !downloadedAllComments && !isDownloading) {
                    loadData.setVisibility(View.VISIBLE);
                    isDownloading = true;
                    loadData();
                }
            }
        });

        // Online, the tab shows the blocking dialog and fetches the next page; offline, it falls
        // back to the saved first page only if nothing is loaded yet.
        if(App.getInstance().isOnline()) {
            showProgressDialog();
            loadData();
        } else if (comments.isEmpty()) {
            tryToShowSavedData();
        }

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgressDialog();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_bonus_comments, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_new_comment) {
            AddPartnerCommentDialogFragment addPartnerCommentDialogFragment = new AddPartnerCommentDialogFragment();
            addPartnerCommentDialogFragment.show(getChildFragmentManager().beginTransaction(),
                    AddPartnerCommentDialogFragment.ADD_PARTNER_COMMENT_DIALOG_TAG);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadData() {
        // Also set here because the first call from onCreateView does not go through the scroll
        // listener.
        isDownloading = true;
        RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT)
                .create(RetrofitService.class)
                .getPartnerComments(offset, LIMIT)
                .enqueue(new Callback<CommentsList>() {
                    @Override
                    public void onResponse(Call<CommentsList> call, Response<CommentsList> response) {
                        if (response.isSuccessful()) {
                            // A missing or empty page is treated as the end of the list.
                            if (response.body().getComments() != null && response.body().getComments().size() != 0) {
                                comments.addAll(response.body().getComments());
                                // The first page is what the tab shows offline
                                if (offset == 0) {
                                    OfflineTv.PartnershipComments.save(response.body());
                                }
                                // Moves by a full LIMIT even if the server returned fewer items
                                // than that.
                                offset += LIMIT;
                                if (isAdded()) {
                                    adapter.notifyDataSetChanged();
                                }
                                // The server's total count ends paging early; for example, with a
                                // total of 45, the third page brings the list to 45 and no further
                                // request is made.
                                if (response.body().getMeta().getTotalCount() <= comments.size()) {
                                    downloadedAllComments = true;
                                }
                            } else {
                                downloadedAllComments = true;
                                // The no-data layout is used only when nothing was ever loaded;
                                // pages already shown stay visible.
                                if (comments.size() == 0 && isAdded()) {
                                    flipToLayout(R.id.no_data_layout);
                                }
                            }
                        } else {
                            // A failing status sets no end flag, so the next scroll to the bottom
                            // tries the same offset again.
                            if (comments.size() == 0 && isAdded()) {
                                flipToLayout(R.id.no_data_layout);
                            }
                        }
                        if (isAdded()) {
                            hideProgressDialog();
                            // Checked for null because the bound views may have been cleared while
                            // the request was pending.
                            if (loadData != null) {
                                loadData.setVisibility(View.GONE);
                            }
                        }
                        isDownloading = false;
                    }

                    @Override
                    public void onFailure(Call<CommentsList> call, Throwable t) {
                        // A failure with an empty list switches to the no-internet layout; with
                        // comments already shown, only the footer spinner is hidden.
                        if (comments.size() == 0 && isAdded()) {
                            hideProgressDialog();
                            loadData.setVisibility(View.GONE);
                            flipToLayout(R.id.no_internet_layout);
                        }
                        if (isAdded() && loadData != null) {
                            loadData.setVisibility(View.GONE);
                        }
                        // Cleared on failure too, so a later scroll can retry.
                        isDownloading = false;
                    }
                });
    }

    private void tryToShowSavedData() {
        CommentsList savedCommentsList = OfflineTv.PartnershipComments.load();
        if (savedCommentsList != null && savedCommentsList.getComments() != null && savedCommentsList.getComments().size() > 0) {
            comments.addAll(savedCommentsList.getComments());
            // Starts the next online page after the saved ones; for example, 20 saved comments
            // give offset 20.
            offset = comments.size();
            adapter.notifyDataSetChanged();
        } else {
            flipToLayout(R.id.no_internet_layout);
        }
    }

    /**
     * Steps through the flipper's children until the one with this id is current; the id must
     * belong to one of them, or the loop never ends.
     */
    private void flipToLayout(int id) {
        while (viewFlipper.getCurrentView().getId() != id) {
            viewFlipper.showNext();
        }
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            prepareProgressDialog();
        }
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulling the field makes repeated hides harmless and makes showProgressDialog build a
            // new dialog next time.
            progressDialog = null;
        }
    }

    private void prepareProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case AddPartnerCommentDialogFragment.ADD_PARTNER_COMMENT_DIALOG_ID:
                // A successful send only shows a toast; the comment list is not reloaded here.
                if (resultCode == Activity.RESULT_OK && getActivity() != null) {
                    Toast.makeText(getActivity(), getString(R.string.comment_was_sent), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
