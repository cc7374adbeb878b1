/*
 * Holds the views of one text lesson row: a lesson name, title, description, date, seen count and
 * favourite icon. The constructor binds the fields with ButterKnife and then sets typefaces on the
 * text views. FavouritesListener is a nested callback contract for adding or removing a content
 * item from favourites; the holder declares it but never calls it.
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
import com.lordera.tv.clw.model.content.ContentModel;

public class TextLessonViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tvLessonName) public TextView lessonName;
    @BindView(R.id.text_lesson_title) public TextView title;
    @BindView(R.id.text_lesson_description) public TextView description;
    @BindView(R.id.text_lesson_date) public TextView date;
    @BindView(R.id.text_lesson_seenCount) public TextView seenCount;
    @BindView(R.id.text_lesson_isFavorite) public ImageView isFavourite;

    public TextLessonViewHolder(View itemView) {
        super(itemView);
        // Must run before initFontStyles, because every field is null until bound, and it throws
        // if the layout lacks one of the ids.
        ButterKnife.bind(this, itemView);
        initFontStyles();
    }

    /**
     * The description is regular and the other four text views are bold. isFavourite is an image,
     * so it takes no typeface.
     */
    private void initFontStyles(){
        lessonName.setTypeface(App.getInstance().fontHelveticaBold);
        title.setTypeface(App.getInstance().fontHelveticaBold);
        description.setTypeface(App.getInstance().fontHelveticaRegular);
        date.setTypeface(App.getInstance().fontHelveticaBold);
        seenCount.setTypeface(App.getInstance().fontHelveticaBold);
    }

    /**
     * Adding and removing are separate callbacks, each given the ContentModel concerned, so the
     * implementer decides which to call from the item's current favourite state.
     */
    public interface FavouritesListener{
        void onFavouritesAdd(ContentModel content);
        void onFavouritesRemove(ContentModel content);
    }
}
