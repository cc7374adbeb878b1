package com.lordera.tv.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the views of CommentsFragment and sends the refresh and send button clicks to
 * refreshComments and sendComment. unbind() may run only once.
 */
public class CommentsFragment_ViewBinding implements Unbinder {
  private CommentsFragment target;

  private View viewRefreshButton;

  private View viewSendCommentButton;

  public CommentsFragment_ViewBinding(final CommentsFragment target, View source) {
    this.target = target;

    View view;
    target.titleComments = Utils.findRequiredViewAsType(source, R.id.title_comments, "field 'titleComments'", TextView.class);
    target.titleCommentsNumber = Utils.findRequiredViewAsType(source, R.id.title_comments_number, "field 'titleCommentsNumber'", TextView.class);
    target.noDataTitle = Utils.findRequiredViewAsType(source, R.id.no_data_title, "field 'noDataTitle'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", CircleImageView.class);
    target.newComment = Utils.findRequiredViewAsType(source, R.id.newComment, "field 'newComment'", MaterialEditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
    target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.tagsLayout, "field 'tagsLayout'", LinearLayout.class);
    target.tagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.tagsRecyclerView, "field 'tagsRecyclerView'", RecyclerView.class);
    target.feedsLayout = Utils.findRequiredViewAsType(source, R.id.feedsLayout, "field 'feedsLayout'", LinearLayout.class);
    target.feedsRecyclerView = Utils.findRequiredViewAsType(source, R.id.feedsRecyclerView, "field 'feedsRecyclerView'", RecyclerView.class);
    target.feedsProgressBar = Utils.findRequiredViewAsType(source, R.id.feedsProgressBar, "field 'feedsProgressBar'", ProgressBar.class);
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normal_layout, "field 'normalLayout'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.refresh_button, "method 'refreshComments'");
    viewRefreshButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshComments();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_comment_button, "method 'sendComment'");
    viewSendCommentButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
  }

  @Override
  public void unbind() {
    CommentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleComments = null;
    target.titleCommentsNumber = null;
    target.noDataTitle = null;
    target.userAvatar = null;
    target.newComment = null;
    target.recyclerView = null;
    target.loadingProgress = null;
    target.tagsLayout = null;
    target.tagsRecyclerView = null;
    target.feedsLayout = null;
    target.feedsRecyclerView = null;
    target.feedsProgressBar = null;
    target.normalLayout = null;

    viewRefreshButton.setOnClickListener(null);
    viewRefreshButton = null;
    viewSendCommentButton.setOnClickListener(null);
    viewSendCommentButton = null;
  }
}
