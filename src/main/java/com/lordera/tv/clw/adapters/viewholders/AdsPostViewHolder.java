/*
 * Holds the views of one advert post card: picture, title, date, author row, like counter and two
 * image buttons. On construction it binds all fields from itemView through ButterKnife, then
 * limits the main image height and applies typefaces, in that order, because both steps read bound
 * fields. Content, images and click handling are not set in this class, so the holder stays
 * reusable for any post bound to it later.
 */
package com.lordera.tv.clw.adapters.viewholders;

import android.view.View;
import android.widget.ImageButton;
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

public class AdsPostViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ivContentImage) public ImageView image;
    @BindView(R.id.tagLayout) public LinearLayout tagLayout;
    @BindView(R.id.tvContentTitle) public TextView title;
    @BindView(R.id.imageLoadingProgress) public ProgressBar imageLoadingProgress;
    @BindView(R.id.ivMainImage) public ImageView ivMainImage;
    @BindView(R.id.tvContentDate) public TextView tvContentDate;

    @BindView(R.id.userInfoLayout) public View userInfoLayout;
    @BindView(R.id.ivUserAvatar) public CircleImageView ivUserAvatar;
    /**
     * These two are ImageButton fields with no text, so initFontStyles leaves them out, and no
     * click listener is attached to them here.
     */
    @BindView(R.id.tvContentVideo) public ImageButton tvContentVideo;
    @BindView(R.id.tvContentAudio) public ImageButton tvContentAudio;
    @BindView(R.id.tvContentAuthor) public TextView tvContentAuthor;
    @BindView(R.id.tvAuthorName) public TextView tvAuthorName;
    @BindView(R.id.likeLayout) public LinearLayout likeLayout;
    @BindView(R.id.ivLike) public ImageView like;
    @BindView(R.id.tvLikeCount) public TextView tvLikeCount;


    public AdsPostViewHolder(View itemView) {
        super(itemView);
        // Binding must run first, since every @BindView field is null until then, and it throws if
        // itemView lacks any required id.
        ButterKnife.bind(this, itemView);
        // The limit is shared across the app through App. ImageView honours maxHeight only while
        // adjustViewBounds is true for this view.
        ivMainImage.setMaxHeight(App.maxCardImageHeight);
        initFontStyles();
    }

    /**
     * The title, date and author name are set bold, and the author label and like count regular.
     * Each font comes from App.getInstance(), which must already be initialised when the adapter
     * creates holders.
     */
    private void initFontStyles(){
        title.setTypeface(App.getInstance().fontHelveticaBold);
        tvContentDate.setTypeface(App.getInstance().fontHelveticaBold);
        tvContentAuthor.setTypeface(App.getInstance().fontHelveticaRegular);
        tvAuthorName.setTypeface(App.getInstance().fontHelveticaBold);
        tvLikeCount.setTypeface(App.getInstance().fontHelveticaRegular);
    }
}
