package com.lordera.tv.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Fills all five comment row fields by id. A missing view, or one of another class, makes the
 * lookup throw, so item_comment must contain every id.
 */
public class CommentsAdapter$CommentsViewHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.CommentsViewHolder target;

  public CommentsAdapter$CommentsViewHolder_ViewBinding(CommentsAdapter.CommentsViewHolder target,
      View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.commentatorsAvatar, "field 'avatar'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.commentatorsName, "field 'name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.commentDate, "field 'date'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.commentText, "field 'comment'", TextView.class);
    target.deleteOrReport = Utils.findRequiredViewAsType(source, R.id.deleteOrReport, "field 'deleteOrReport'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommentsAdapter.CommentsViewHolder target = this.target;
    // unbind works only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled so the holder no longer refers to the views.
    target.avatar = null;
    target.name = null;
    target.date = null;
    target.comment = null;
    target.deleteOrReport = null;
  }
}
