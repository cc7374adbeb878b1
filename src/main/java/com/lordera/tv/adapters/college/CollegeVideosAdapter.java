/*
 * Lists GroupItem videos as item_video_lesson rows and opens TVActivity for the one tapped. The
 * click handler packs the item and the adapter's content type into one Bundle, and the available
 * stream URLs in HIGH, MEDIUM, LOW order into another, each stored under a TVActivity companion
 * key. onBindViewHolder fills title and duration, shows or hides the view count from a preference,
 * and loads the preview with Picasso.
 */
package com.lordera.tv.adapters.college;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.TVActivity;
import com.lordera.tv.models.college.GroupItem;
import com.lordera.tv.models.video.QualityType;
import com.lordera.tv.models.video.VideoResolution;
import com.lordera.tv.models.video.VideoStreamURL;
import com.lordera.tv.models.video.VideoType;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CollegeVideosAdapter extends RecyclerView.Adapter<CollegeVideosAdapter.MyViewHolder> {
    private List<GroupItem> videoItems;
    /**
     * The content type is passed unchanged to TVActivity under its CONTENT_TYPE key.
     */
    private int type;
    /**
     * Static and shared by all instances; every stream URL built here is tagged LESSON.
     */
    private static VideoType VIDEO_TYPE = VideoType.LESSON;
    /**
     * Used both to inflate rows and to start TVActivity; starting from an Activity needs no
     * new-task flag.
     */
    private Activity context;

    public CollegeVideosAdapter(Activity context, int type) {
        this.context = context;
        this.type = type;
        // Starts empty so that getItemCount works before setVideoItems is called.
        videoItems = new ArrayList<>();
    }

    /**
     * Keeps the given list by reference; a null list is accepted and shows zero rows through
     * getItemCount.
     */
    public void setVideoItems(List<GroupItem> list) {
        this.videoItems = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_lesson, parent, false);
        final MyViewHolder vh = new MyViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = vh.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                final GroupItem item = videoItems.get(position);

                Intent intent = new Intent(context, TVActivity.class);
                Bundle bundle = new Bundle();
                // The item and type go into a nested Bundle stored as a single extra, so
                // TVActivity must unwrap it under VIDEO_ITEM before it can read either value.
                bundle.putSerializable(TVActivity.Companion.getVIDEO_ITEM(), item);
                bundle.putInt(TVActivity.Companion.getCONTENT_TYPE(), type);
                intent.putExtra(TVActivity.Companion.getVIDEO_ITEM(), bundle);

                // Example: a resolution with only r720 and r360 set gives [HIGH, LOW]; with none
                // set, the list is empty but the activity still starts.
                ArrayList<VideoStreamURL> list = new ArrayList<>(3);
                VideoResolution resolution = item.getVideoResolution();
                if (resolution.getr720() != null)
                    list.add(new VideoStreamURL(QualityType.HIGH, resolution.getr720(), VIDEO_TYPE));
                if (resolution.getr480() != null)
                    list.add(new VideoStreamURL(QualityType.MEDIUM, resolution.getr480(), VIDEO_TYPE));
                if (resolution.getr360() != null)
                    list.add(new VideoStreamURL(QualityType.LOW, resolution.getr360(), VIDEO_TYPE));

                Bundle bundleUrl = new Bundle();
                bundleUrl.putSerializable(TVActivity.Companion.getKEY_URL(), list);
                intent.putExtra(TVActivity.Companion.getKEY_URL(), bundleUrl);

                context.startActivity(intent);
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GroupItem item = videoItems.get(position);

        holder.title.setText(item.getTitle());
        holder.duration.setText(item.getDurationToString());

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        boolean viewCountSetting = preferences.getBoolean("VIEW_COUNT_VALUE", false);
        // The preference is read on every bind. When it is off the count and its icon are hidden.
        if (viewCountSetting) {
            holder.viewCount.setText(String.valueOf(item.getViewCount()));
            holder.imageViewCount.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared because the holder may be recycled from a row where the count
            // was shown.
            holder.viewCount.setText("");
            holder.imageViewCount.setVisibility(View.GONE);
        }

        // The preview is resized to 256x256 before it reaches the ImageView; a new load into the
        // same view replaces any pending request from the row's previous item.
        Picasso.get()
                .load(item.getPreviewImage())
                .resize(256, 256)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        // Gives 0 for a null or empty list, otherwise the list's size.
        return videoItems != null && videoItems.size() != 0 ? videoItems.size() : 0;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.show_detail_title) TextView title;
        @BindView(R.id.show_detail_duration) TextView duration;
        @BindView(R.id.show_detail_img) ImageView image;
        @BindView(R.id.show_detail_view_count) TextView viewCount;
        @BindView(R.id.ic_view_count) ImageView imageViewCount;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Fonts are set once per holder; the two image views need none.
            title.setTypeface(App.getInstance().fontRoboto);
            duration.setTypeface(App.getInstance().fontRoboto);
            viewCount.setTypeface(App.getInstance().fontRoboto);
        }
    }
}
