/*
 * Connects each @BindView field of AdsPicturesViewHolder to its view under the item's root view,
 * and detaches them again. The constructor finds each id under source and casts the result to the
 * field's type. Utils.findRequiredViewAsType throws IllegalStateException if the id is missing, or
 * if the view is not of that type, so a layout that lacks one of these views fails at
 * construction. unbind nulls every field and drops the holder reference, and a binding can be
 * undone only once.
 */
package com.lordera.tv.clw.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AdsPicturesViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is set to null by unbind, and that null is how a second unbind is
   * detected.
   */
  private AdsPicturesViewHolder target;

  public AdsPicturesViewHolder_ViewBinding(AdsPicturesViewHolder target, View source) {
    this.target = target;

    // The quoted field description is used only in the exception message when the lookup fails.
    target.image = Utils.findRequiredViewAsType(source, R.id.ivContentImage, "field 'image'", ImageView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tagLayout, "field 'tagLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tvContentTitle, "field 'title'", TextView.class);
    target.imageLoadingProgress = Utils.findRequiredViewAsType(source, R.id.imageLoadingProgress, "field 'imageLoadingProgress'", ProgressBar.class);
    target.ivMainImage = Utils.findRequiredViewAsType(source, R.id.ivMainImage, "field 'ivMainImage'", ImageView.class);
    target.tvContentDate = Utils.findRequiredViewAsType(source, R.id.tvContentDate, "field 'tvContentDate'", TextView.class);
    // The plain View lookup needs no type check, because the field is declared as View.
    target.userInfoLayout = Utils.findRequiredView(source, R.id.userInfoLayout, "field 'userInfoLayout'");
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.ivUserAvatar, "field 'ivUserAvatar'", CircleImageView.class);
    target.tvContentAuthor = Utils.findRequiredViewAsType(source, R.id.tvContentAuthor, "field 'tvContentAuthor'", TextView.class);
    target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.likeLayout, "field 'likeLayout'", LinearLayout.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'like'", ImageView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tvLikeCount, "field 'tvLikeCount'", TextView.class);
  }

  @Override
  public void unbind() {
    AdsPicturesViewHolder target = this.target;
    // A repeated unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so this binding no longer points at
    // the holder even though the local copy is still used below.
    this.target = null;

    // Nulling the fields lets the views be collected even if the holder object lives on; any later
    // use of these fields will throw NullPointerException.
    target.image = null;
    target.tagLayout = null;
    target.title = null;
    target.imageLoadingProgress = null;
    target.ivMainImage = null;
    target.tvContentDate = null;
    target.userInfoLayout = null;
    target.ivUserAvatar = null;
    target.tvContentAuthor = null;
    target.tvAuthorName = null;
    target.likeLayout = null;
    target.like = null;
    target.tvLikeCount = null;
  }
}
