/*
 * Assigns each @BindView field of NeedThankViewHolder from the card's root view and releases them
 * on unbind. Each id is resolved under source and checked against the field's declared type by
 * Utils.findRequiredViewAsType. That call throws IllegalStateException naming the field when the
 * view is missing or of the wrong type. unbind clears the holder reference and nulls every field,
 * and it throws if the binding was already cleared.
 */
package com.lordera.tv.clw.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NeedThankViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder, kept only so unbind can reach its fields. Null means the binding is already
   * released.
   */
  private NeedThankViewHolder target;

  public NeedThankViewHolder_ViewBinding(NeedThankViewHolder target, View source) {
    this.target = target;

    // The quoted description appears only in the error thrown for a missing view.
    target.image = Utils.findRequiredViewAsType(source, R.id.ivContentImage, "field 'image'", ImageView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tagLayout, "field 'tagLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tvContentTitle, "field 'title'", TextView.class);
    // The profile id is expected to be a CircleImageView, so a plain ImageView in the layout fails
    // the type check here.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.civUserProfileImage, "field 'userImage'", CircleImageView.class);
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.likeLayout, "field 'likeLayout'", LinearLayout.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'like'", ImageView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.tvLikeCount, "field 'likeCount'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'userName'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'description'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    NeedThankViewHolder target = this.target;
    // A double unbind is treated as an error and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, while the local variable keeps access to the
    // holder for the nulling below.
    this.target = null;

    // With the fields nulled, the holder no longer keeps its views alive, and any later access
    // throws NullPointerException.
    target.image = null;
    target.tagLayout = null;
    target.title = null;
    target.userImage = null;
    target.likeLayout = null;
    target.like = null;
    target.likeCount = null;
    target.userName = null;
    target.description = null;
    target.date = null;
  }
}
