/*
 * Lists video lessons in a RecyclerView with a preview image loaded through the shared Picasso
 * instance, a title colored by viewed state, a date, a favourite tint and a view count. A spinner
 * shows while the preview loads and is hidden when the load succeeds or fails, or when no preview
 * URL exists. Tapping a row asks the QualityListener to choose a quality for that lesson when App
 * reports the device online, and otherwise shows a toast. isFavourites is only stored and returned
 * here.
 */
package com.lordera.tv.university.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.university.adapters.viewholders.VideoLessonViewHolder;
import com.lordera.tv.university.model.content.ContentModel;
import com.lordera.tv.university.utils.FormatHelper;
import com.lordera.tv.clw.utils.PicassoSingleton;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoLessonsAdapter extends RecyclerView.Adapter<VideoLessonViewHolder> {

    private ArrayList<ContentModel> videoLessons;
    /**
     * Receives the tapped lesson, and only while the device is online.
     */
    private VideoLessonViewHolder.QualityListener qualityListener;
    /**
     * Fixed at construction; drawing rows does not read it.
     */
    private boolean isFavourites;

    public VideoLessonsAdapter(VideoLessonViewHolder.QualityListener listener, boolean isFavourites) {
        qualityListener = listener;
        this.isFavourites = isFavourites;
        videoLessons = new ArrayList<>();
    }

    public ArrayList<ContentModel> getVideoLessons() {
        return videoLessons;
    }

    /**
     * Appends the batch, then sorts the whole list by ContentModel's natural ordering. Existing
     * items can move, so the whole list is notified as changed after the sort.
     */
    public void setVideoLessons(List<ContentModel> videoLessons) {
        if(this.videoLessons.isEmpty()) {
            this.videoLessons.addAll(videoLessons);
            Collections.sort(this.videoLessons);
            notifyDataSetChanged();
        } else {
            this.videoLessons.addAll(videoLessons);
            Collections.sort(this.videoLessons);
            notifyDataSetChanged();
        }
    }

    public boolean isFavourites() {
        return isFavourites;
    }

    /**
     * Matches by equals and returns -1 if absent; the index can change after each setVideoLessons
     * because of the sort.
     */
    public int getItemIndex(ContentModel model) {
        return this.videoLessons.indexOf(model);
    }

    @Override
    public VideoLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_lesson_university, parent, false);

        return new VideoLessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoLessonViewHolder holder, int position) {
        final ContentModel videoLesson = videoLessons.get(position);

        // The spinner is shown on every bind because a reused holder may have hidden it for an
        // earlier row.
        holder.imageLoadingProgress.setVisibility(View.VISIBLE);
        if (videoLesson.getPreviewImageFullUrl() == null) {
            // Cancels any load still running into this view for an earlier row, so it cannot
            // replace the default image afterwards.
            PicassoSingleton.getSharedInstance(App.getInstance()).cancelRequest(holder.preview);
            holder.preview.setImageResource(R.drawable.default_video_preview);
            holder.imageLoadingProgress.setVisibility(View.GONE);
        } else {
            // On failure Picasso places the default preview in the view; both callbacks hide the
            // spinner once this load finishes.
            PicassoSingleton.getSharedInstance(App.getInstance())
                    .load(videoLesson.getPreviewImageFullUrl())
                    .error(R.drawable.default_video_preview)
                    .into(holder.preview, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.imageLoadingProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.imageLoadingProgress.setVisibility(View.GONE);
                        }
                    });
        }

        holder.title.setText(videoLesson.getTitle());
        if (!videoLesson.isViewed()) {
            holder.title.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.title_lesson_color));
        } else {
            holder.title.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.title_lesson_color_viewed));
        }
        holder.date.setText(formatDate(videoLesson.getCreatedAt()));
        holder.isFavourite.setImageResource(R.drawable.svg_favourite);
        if(!videoLesson.isHasLike()) {
            holder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
        } else {
            holder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
        }
        holder.seenCont.setText(String.valueOf(videoLesson.getSeenCount()));
        // Set on every bind and captures this row's lesson, replacing the listener left from the
        // holder's earlier row.
        holder.itemView.setOnClickListener(v -> {
            if(App.getInstance().isOnline()) {
                qualityListener.onChooseQuality(videoLesson);
            } else {
                Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public String formatDate(String date) {
        // Same date format as the text lessons list.
        return FormatHelper.getInstance().formatDate(date, App.getInstance());
    }

    @Override
    public int getItemCount() {
        return this.videoLessons.size();
    }
}
