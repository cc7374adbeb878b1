/*
 * Holds the views of a list header showing a background, a profile picture, a user's full name and
 * two lesson counters, each with its own caption. The constructor binds all fields through
 * ButterKnife and then applies typefaces, which relies on the text fields already being bound. The
 * two image fields get no setup here, and unlike the advert cards there is no height cap on any
 * image.
 */
package com.lordera.tv.clw.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.top_background) public ImageView topBackground;
    @BindView(R.id.civUserProfileImage) public CircleImageView profileImage;

    @BindView(R.id.lessons_available_title) public TextView lessonAvailableTitle;
    @BindView(R.id.lessons_available) public TextView lessonAvailable;
    @BindView(R.id.lessons_completed_title) public TextView lessonCompletedTitle;
    @BindView(R.id.lessons_completed) public TextView lessonCompleted;
    @BindView(R.id.userFullName) public TextView userFullName;


    public MainHeaderViewHolder(View itemView) {
        super(itemView);
        // Must precede initFontStyles, since the fields are null until bound, and it throws if the
        // layout lacks a required id.
        ButterKnife.bind(this, itemView);
        initFontStyles();
    }

    /**
     * The two captions are set regular and the two counts and the full name bold, so the numbers
     * stand out from their labels. Fonts come from the App singleton, which must hold them before
     * the first header is built.
     */
    private void initFontStyles(){
        lessonAvailableTitle.setTypeface(App.getInstance().fontHelveticaRegular);
        lessonAvailable.setTypeface(App.getInstance().fontHelveticaBold);
        lessonCompletedTitle.setTypeface(App.getInstance().fontHelveticaRegular);
        lessonCompleted.setTypeface(App.getInstance().fontHelveticaBold);
        userFullName.setTypeface(App.getInstance().fontHelveticaBold);
    }
}
