/*
 * Holds the views of one advert card with a picture, author row and like counter, so an adapter
 * can fill them without repeated lookups. The constructor has ButterKnife bind every @BindView
 * field from itemView first, then caps the main image height and sets typefaces, and both of those
 * steps need the bound fields to be non-null. Nothing here sets text, images or listeners; that is
 * left to whoever receives the holder.
 */
package com.lordera.tv.clw.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AdsPicturesViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ivContentImage) public ImageView image;
    @BindView(R.id.tagLayout) public LinearLayout tagLayout;
    @BindView(R.id.tvContentTitle) public TextView title;
    @BindView(R.id.imageLoadingProgress) public ProgressBar imageLoadingProgress;
    @BindView(R.id.ivMainImage) public ImageView ivMainImage;
    @BindView(R.id.tvContentDate) public TextView tvContentDate;

    @BindView(R.id.userInfoLayout) public View userInfoLayout;
    @BindView(R.id.ivUserAvatar) public CircleImageView ivUserAvatar;
    @BindView(R.id.tvContentAuthor) public TextView tvContentAuthor;
    @BindView(R.id.tvAuthorName) public TextView tvAuthorName;
    @BindView(R.id.likeLayout) public LinearLayout likeLayout;
    @BindView(R.id.ivLike) public ImageView like;
    @BindView(R.id.tvLikeCount) public TextView tvLikeCount;

    public AdsPicturesViewHolder(View itemView) {
        super(itemView);
        // Every field below is null until this call, and binding throws if a required id is absent
        // from itemView, so it must come before any field is used.
        ButterKnife.bind(this, itemView);
        // The cap comes from a value shared by the whole app. ImageView applies maxHeight only
        // when adjustViewBounds is enabled on the view.
        ivMainImage.setMaxHeight(App.maxCardImageHeight);
        initFontStyles();
    }

    /**
     * Bold goes to the title, date and author name, and regular to the author label and like
     * count. The typefaces are read from the App singleton, so it must already hold them when a
     * holder is built.
     */
    private void initFontStyles(){
        title.setTypeface(App.getInstance().fontHelveticaBold);
        tvContentDate.setTypeface(App.getInstance().fontHelveticaBold);
        tvContentAuthor.setTypeface(App.getInstance().fontHelveticaRegular);
        tvAuthorName.setTypeface(App.getInstance().fontHelveticaBold);
        tvLikeCount.setTypeface(App.getInstance().fontHelveticaRegular);
    }
}
