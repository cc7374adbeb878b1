/*
 * Keeps the views of one text lesson row: name, title, favourite icon, view count, description and
 * date, looked up by the same ids as InfoUniversityViewHolder. The constructor binds them through
 * ButterKnife first and styles them second; every text view gets the bold face except the
 * description, which gets the regular one. The nested interface declares add and remove callbacks,
 * each given a ContentModel.
 */
package com.lordera.tv.university.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.university.model.content.ContentModel;

public class TextLessonViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvLessonName)     public TextView lessonName;
    @BindView(R.id.text_lesson_title)           public TextView title;
    @BindView(R.id.text_lesson_isFavorite)      public ImageView isFavourite;
    @BindView(R.id.text_lesson_seenCount)       public TextView seenCount;
    @BindView(R.id.text_lesson_description)     public TextView description;
    @BindView(R.id.text_lesson_date)            public TextView date;

    public TextLessonViewHolder(View itemView) {
        super(itemView);
        // The fields stay null until this returns, so initFontStyles cannot be called earlier.
        ButterKnife.bind(this, itemView);
        initFontStyles();
    }

    private void initFontStyles() {
        lessonName.setTypeface(App.getInstance().fontHelveticaBold);
        title.setTypeface(App.getInstance().fontHelveticaBold);
        description.setTypeface(App.getInstance().fontHelveticaRegular);
        date.setTypeface(App.getInstance().fontHelveticaBold);
        seenCount.setTypeface(App.getInstance().fontHelveticaBold);
    }

    public interface FavouritesListener {
        void onFavouritesAdd(ContentModel videoContent);

        void onFavouritesRemove(ContentModel videoContent);
    }
}
