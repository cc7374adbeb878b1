/*
 * Holds the views of one video lesson row in a RecyclerView. Construction binds the annotated
 * fields through ButterKnife, gives the four text views the app's bold Helvetica typeface, and
 * sizes the preview image from the app-wide preview width and height. Two callback interfaces are
 * declared here: one for adding a ContentModel to favourites or removing it, and one for choosing
 * its quality.
 */
package com.lordera.tv.clw.adapters.viewholders;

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
import com.lordera.tv.clw.model.content.ContentModel;

public class VideoLessonViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tvLessonName)
    public TextView lessonName;

    @BindView(R.id.imageLoadingProgress)
    public ProgressBar imageLoadingProgress;

    @BindView(R.id.video_lesson_preview)
    public ImageView preview;

    @BindView(R.id.video_lesson_title)
    public TextView title;

    @BindView(R.id.video_lesson_date)
    public TextView date;

    @BindView(R.id.video_lesson_isFavorite)
    public ImageView isFavourite;

    @BindView(R.id.video_lesson_seenCount)
    public TextView seenCont;

    public interface FavouritesListener {
        void onFavouritesAdd(ContentModel data);
        void onFavouritesRemove(ContentModel data);
    }

    public interface QualityListener{
        void onChooseQuality(ContentModel data);
    }

    public VideoLessonViewHolder(View itemView) {
        super(itemView);
        // Binding must come first, because initFontStyles and the preview sizing below use the
        // fields it fills.
        ButterKnife.bind(this, itemView);
        initFontStyles();
        // These params suit a preview whose parent is a RelativeLayout, and they take the place of
        // the params the preview had before.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(App.previewWidth, App.previewHeight);
        preview.setLayoutParams(params);
    }

    private void initFontStyles() {
        lessonName.setTypeface(App.getInstance().fontHelveticaBold);
        title.setTypeface(App.getInstance().fontHelveticaBold);
        date.setTypeface(App.getInstance().fontHelveticaBold);
        seenCont.setTypeface(App.getInstance().fontHelveticaBold);
    }

}
