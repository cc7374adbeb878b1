/*
 * Holds the views of one video lesson row: name, a progress bar, a preview image, title, date,
 * favourite icon and view count. The constructor binds them by id through ButterKnife, sets bold
 * fonts on the four text views, then gives the preview a fixed size taken from App. Two nested
 * interfaces declare callbacks that take a ContentModel: add and remove for favourites, and one
 * for choosing quality.
 */
package com.lordera.tv.university.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.university.model.content.ContentModel;

public class VideoLessonViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvLessonName)         public TextView lessonName;
    @BindView(R.id.imageLoadingProgress) public ProgressBar imageLoadingProgress;
    @BindView(R.id.video_lesson_preview)    public ImageView preview;
    @BindView(R.id.video_lesson_title)      public TextView title;
    @BindView(R.id.video_lesson_date)       public TextView date;
    @BindView(R.id.video_lesson_isFavorite) public ImageView isFavourite;
    @BindView(R.id.video_lesson_seenCount)  public TextView seenCont;

    public VideoLessonViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        initFontStyles();
        // Replaces whatever size the layout gave the preview with App.previewWidth by
        // App.previewHeight, so each preview in the list gets the same box; this runs after
        // binding, because preview is null before it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(App.previewWidth, App.previewHeight);
        preview.setLayoutParams(params);
    }

    private void initFontStyles() {
        lessonName.setTypeface(App.getInstance().fontHelveticaBold);
        title.setTypeface(App.getInstance().fontHelveticaBold);
        date.setTypeface(App.getInstance().fontHelveticaBold);
        seenCont.setTypeface(App.getInstance().fontHelveticaBold);
    }

    public interface FavouritesListener {
        void onFavouritesAdd(ContentModel videoContent);

        void onFavouritesRemove(ContentModel videoContent);
    }

    public interface QualityListener {
        void onChooseQuality(ContentModel videoContent);
    }
}
