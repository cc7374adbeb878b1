/*
 * Shows video lessons with a preview image, title, date, view count and favourite icon, and hands
 * a row tap to a QualityListener so the caller can choose a playback quality. setVideoLessons
 * appends and re-sorts the list. Each bind loads the preview through the shared Picasso instance,
 * shows a spinner until the load ends, and attaches the favourite and row taps. The isFavourites
 * flag given to the constructor decides how preview addresses are formed. Every tap needs the
 * device to be online and otherwise shows a toast.
 */
package com.lordera.tv.clw.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.adapters.viewholders.VideoLessonViewHolder;
import com.lordera.tv.clw.model.content.ContentModel;
import com.lordera.tv.clw.utils.FormatHelper;
import com.lordera.tv.clw.utils.PicassoSingleton;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoLessonsAdapter extends RecyclerView.Adapter<VideoLessonViewHolder> {

    private ArrayList<ContentModel> videoLessons;
    private VideoLessonViewHolder.FavouritesListener listener;
    private VideoLessonViewHolder.QualityListener qualityListener;
    private boolean isFavourites;

    public VideoLessonsAdapter(VideoLessonViewHolder.FavouritesListener listener,
                               VideoLessonViewHolder.QualityListener qualityListener, boolean isFavourites) {
        this.listener = listener;
        this.qualityListener = qualityListener;
        this.isFavourites = isFavourites;
        videoLessons = new ArrayList<>();
    }

    public ArrayList<ContentModel> getVideoLessons() {
        // Returns the live backing list, not a copy.
        return videoLessons;
    }

    public void setVideoLessons(List<ContentModel> lessons) {
        // Both branches append and request a full refresh. The whole list is then sorted by
        // ContentModel's natural order, so a new batch is merged into the existing order.
        if (videoLessons.isEmpty()) {
            videoLessons.addAll(lessons);
            notifyDataSetChanged();
        } else {
            videoLessons.addAll(lessons);
            notifyDataSetChanged();
        }
        Collections.sort(videoLessons);
    }

    public boolean isFavourites() {
        // Reports the mode chosen at construction, which also decides how preview addresses are
        // built in onBindViewHolder.
        return isFavourites;
    }

    public int getItemIndex(ContentModel lesson) {
        // Matches with equals and returns the first equal lesson's index, or -1 if none is held.
        return videoLessons.indexOf(lesson);
    }

    @Override
    public VideoLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_lesson_clw, parent, false);
        return new VideoLessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoLessonViewHolder holder, int position) {
        final ContentModel videoLesson = videoLessons.get(position);
        // The spinner is shown first and hidden on every path below: right away when there is no
        // preview, and in both the success and error callbacks of the load.
        holder.imageLoadingProgress.setVisibility(View.VISIBLE);
        if (videoLesson.getPreviewImage() == null) {
            holder.preview.setImageResource(R.drawable.default_video_preview);
            holder.imageLoadingProgress.setVisibility(View.GONE);
        } else {
            // In favourites mode the stored preview value is used as a complete address. Otherwise
            // it is treated as a path and a fixed base address is put in front of it.
            String url = (isFavourites) ? videoLesson.getPreviewImage() : "http://lessons.example/" + videoLesson.getPreviewImage();
            // If the load fails, the default preview image is shown, the same image used when no
            // preview is set.
            PicassoSingleton.getSharedInstance(App.getInstance()).load(url)
                    .error(R.drawable.default_video_preview)
                    .into((holder.preview), new Callback() {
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
        if (!videoLesson.isHasLike())
            holder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
        else
            holder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
        holder.seenCont.setText(String.valueOf(videoLesson.getSeenCount()));
        holder.isFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().isOnline()) {
                    // Once a change is marked as processing, further taps on this lesson only show
                    // the still-processing toast. The flag is set here and is not cleared anywhere
                    // in this adapter.
                    if (!videoLesson.isProcessing()) {
                        videoLesson.setProcessing(true);
                        // The listener is told first. The local like flag and icon colour then
                        // flip at once, without waiting for any result.
                        if (videoLesson.isHasLike()) {
                            listener.onFavouritesRemove(videoLesson);
                            videoLesson.setHasLike(false);
                            holder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_not_favourite));
                        } else {
                            listener.onFavouritesAdd(videoLesson);
                            videoLesson.setHasLike(true);
                            holder.isFavourite.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.lessons_favourite));
                        }
                    } else {
                        Toast.makeText(App.getInstance(), R.string.still_processing, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A row tap passes the lesson to the quality listener. Unlike the text lesson list, it
        // does not change the viewed state or the seen count here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().isOnline()) {
                    qualityListener.onChooseQuality(videoLesson);
                } else {
                    Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public String formatDate(String date) {
        return FormatHelper.getInstance().formatDate(date, App.getInstance());
    }

    @Override
    public int getItemCount() {
        return videoLessons.size();
    }
}
