/*
 * Fills each @BindView field of AdsPostViewHolder from the item's root view and later releases
 * them. The constructor looks up each id under source and casts it to the field's declared type.
 * Utils.findRequiredViewAsType throws IllegalStateException if an id is absent, or the view is of
 * another type, and names the field in the message. unbind clears the holder reference and then
 * nulls every field, and calling it twice throws, so each binding is released exactly once.
 */
package com.lordera.tv.clw.adapters.viewholders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AdsPostViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder. It becomes null after unbind, which is the only state this class keeps to
   * reject a second unbind.
   */
  private AdsPostViewHolder target;

  public AdsPostViewHolder_ViewBinding(AdsPostViewHolder target, View source) {
    this.target = target;

    // The quoted text serves only as the field description in the error thrown when a view is
    // missing.
    target.image = Utils.findRequiredViewAsType(source, R.id.ivContentImage, "field 'image'", ImageView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tagLayout, "field 'tagLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tvContentTitle, "field 'title'", TextView.class);
    target.imageLoadingProgress = Utils.findRequiredViewAsType(source, R.id.imageLoadingProgress, "field 'imageLoadingProgress'", ProgressBar.class);
    target.ivMainImage = Utils.findRequiredViewAsType(source, R.id.ivMainImage, "field 'ivMainImage'", ImageView.class);
    target.tvContentDate = Utils.findRequiredViewAsType(source, R.id.tvContentDate, "field 'tvContentDate'", TextView.class);
    // findRequiredView is used without a cast, since userInfoLayout is declared as a plain View.
    target.userInfoLayout = Utils.findRequiredView(source, R.id.userInfoLayout, "field 'userInfoLayout'");
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.ivUserAvatar, "field 'ivUserAvatar'", CircleImageView.class);
    // Both buttons are checked as ImageButton, so a layout that uses a plain ImageView for either
    // id fails here.
    target.tvContentVideo = Utils.findRequiredViewAsType(source, R.id.tvContentVideo, "field 'tvContentVideo'", ImageButton.class);
    target.tvContentAudio = Utils.findRequiredViewAsType(source, R.id.tvContentAudio, "field 'tvContentAudio'", ImageButton.class);
    target.tvContentAuthor = Utils.findRequiredViewAsType(source, R.id.tvContentAuthor, "field 'tvContentAuthor'", TextView.class);
    target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.likeLayout, "field 'likeLayout'", LinearLayout.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'like'", ImageView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tvLikeCount, "field 'tvLikeCount'", TextView.class);
  }

  @Override
  public void unbind() {
    AdsPostViewHolder target = this.target;
    // A second call throws rather than returning quietly, which surfaces double-release bugs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, while the local copy is used to reach the fields being
    // nulled.
    this.target = null;

    // After these assignments the holder no longer keeps its views alive, and touching any field
    // throws NullPointerException.
    target.image = null;
    target.tagLayout = null;
    target.title = null;
    target.imageLoadingProgress = null;
    target.ivMainImage = null;
    target.tvContentDate = null;
    target.userInfoLayout = null;
    target.ivUserAvatar = null;
    target.tvContentVideo = null;
    target.tvContentAudio = null;
    target.tvContentAuthor = null;
    target.tvAuthorName = null;
    target.likeLayout = null;
    target.like = null;
    target.tvLikeCount = null;
  }
}
