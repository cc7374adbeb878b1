/*
 * Holds the views of one "need thank" card: an image, tags, title, author picture and name, a
 * description, a date and a like counter. The constructor binds the fields through ButterKnife and
 * then applies typefaces to the text views. LikeHandler is a nested callback contract taking the
 * content item, which this class declares but never calls.
 */
package com.lordera.tv.clw.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.model.content.ContentModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class NeedThankViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ivContentImage) public ImageView image;
    @BindView(R.id.tagLayout) public LinearLayout tagLayout;
    @BindView(R.id.tvContentTitle) public TextView title;
    @BindView(R.id.civUserProfileImage) public CircleImageView userImage;
    @BindView(R.id.likeLayout) public LinearLayout likeLayout;
    @BindView(R.id.ivLike) public ImageView like;
    @BindView(R.id.tvLikeCount) public TextView likeCount;

    @BindView(R.id.tvUserName) public TextView userName;
    @BindView(R.id.tvDescription) public TextView description;
    @BindView(R.id.tvDate) public TextView date;

    public NeedThankViewHolder(View itemView) {
        super(itemView);
        // Binding has to come first, because initFontStyles dereferences the bound fields, and it
        // throws if any required id is absent.
        ButterKnife.bind(this, itemView);
        initFontStyles();
    }

    /**
     * The title, user name and date are set bold, and the description and like count regular.
     * Fonts are read from App.getInstance(), so that instance must already hold them.
     */
    private void initFontStyles(){
        title.setTypeface(App.getInstance().fontHelveticaBold);
        description.setTypeface(App.getInstance().fontHelveticaRegular);
        likeCount.setTypeface(App.getInstance().fontHelveticaRegular);
        userName.setTypeface(App.getInstance().fontHelveticaBold);
        date.setTypeface(App.getInstance().fontHelveticaBold);
    }

    /**
     * The callbacks receive the ContentModel the card shows. Like and dislike are separate
     * methods, so an implementer gets no toggle state and must handle each direction on its own.
     */
    public interface LikeHandler{
        void onLike(ContentModel content);
        void onDisLike(ContentModel content);
    }

}
