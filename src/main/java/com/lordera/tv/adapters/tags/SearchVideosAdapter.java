/*
 * Lists search results as video cards and opens the chosen video in TVActivity, or shows the
 * subscription screen when access is locked. A video is open when it is free or the app is
 * subscribed, and this one test decides both the card overlay in onBindViewHolder and the action
 * of the click handler set up in onCreateViewHolder. Items are only appended by setVideoItems and
 * emptied by clearItems. When a video is opened, the intent carries the item and its content type
 * in one bundle and the available stream URLs in another.
 */
package com.lordera.tv.adapters.tags;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.activities.TVActivity;
import com.lordera.tv.fragments.SubscriptionFragment;
import com.lordera.tv.models.college.GroupItem;
import com.lordera.tv.models.video.QualityType;
import com.lordera.tv.models.video.VideoResolution;
import com.lordera.tv.models.video.VideoStreamURL;
import com.lordera.tv.models.video.VideoType;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SearchVideosAdapter extends RecyclerView.Adapter<SearchVideosAdapter.MyViewHolder> {


    /**
     * Every stream URL built here is tagged as a lesson; the field is static, so all adapter
     * instances share it.
     */
    private static VideoType VIDEO_TYPE = VideoType.LESSON;

    private Activity context;
    private List<GroupItem> videoItems;

    public SearchVideosAdapter(Activity context) {
        this.context = context;
        videoItems = new ArrayList<>();
    }

    /**
     * Appends to the current items instead of replacing them, so clearItems must be called first
     * to show a new result set.
     */
    public void setVideoItems(List<GroupItem> list) {
        videoItems.addAll(list);
        notifyDataSetChanged();
    }

    public List<GroupItem> getVideoItems() {
        return videoItems;
    }

    public void clearItems() {
        videoItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_video_lesson, parent, false);
        final MyViewHolder vh = new MyViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at creation, because the
                // holder is reused for other rows. NO_POSITION means the row currently has no
                // item, so the click is ignored.
                int position = vh.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                GroupItem item = videoItems.get(position);

                // The locked path casts the context to MainActivity, so it only works when the
                // adapter was created with one.
                if (item.isFree() || App.getInstance().isSubscribed) {
                    Intent intent = new Intent(context, TVActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(TVActivity.Companion.getVIDEO_ITEM(), item);
                    // The first element of the item's root parameters is passed as the content
                    // type.
                    bundle.putInt(TVActivity.Companion.getCONTENT_TYPE(), item.getRootParams()[0]);
                    intent.putExtra(TVActivity.Companion.getVIDEO_ITEM(), bundle);

                    // Resolutions are added highest first and any null one is skipped; for
                    // example, with only 480 and 360 set, the list is MEDIUM then LOW.
                    List<VideoStreamURL> streamURLs = new ArrayList<>(3);
                    VideoResolution videoRes = item.getVideoResolution();
                    if (videoRes.getr720() != null) streamURLs.add(new VideoStreamURL(QualityType.HIGH, videoRes.getr720(), VIDEO_TYPE));
                    if (videoRes.getr480() != null) streamURLs.add(new VideoStreamURL(QualityType.MEDIUM, videoRes.getr480(), VIDEO_TYPE));
                    if (videoRes.getr360() != null) streamURLs.add(new VideoStreamURL(QualityType.LOW, videoRes.getr360(), VIDEO_TYPE));

                    Bundle extra = new Bundle();
                    // The cast holds because the list was built as an ArrayList, which is
                    // Serializable.
                    extra.putSerializable(TVActivity.Companion.getKEY_URL(), (ArrayList<VideoStreamURL>) streamURLs);
                    intent.putExtra(TVActivity.Companion.getKEY_URL(), extra);

                    context.startActivity(intent);

                } else {
                    ((MainActivity) context).showFragment(new SubscriptionFragment());
                }

            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        GroupItem groupItem = videoItems.get(position);
        holder.groupTitle.setText(groupItem.getGroupTitle());
        holder.title.setText(groupItem.getTitle());
        holder.duration.setText(groupItem.getDurationToString());
        // Previews are scaled to 256 by 256 pixels before display.
        Picasso.get().load(groupItem.getPreviewImage()).resize(256, 256).into(holder.image);

        if (groupItem.isFree() || App.getInstance().isSubscribed) {
            // The foreground is cleared for open items so that a recycled card does not keep the
            // overlay of a locked one.
            holder.itemLayout.setForeground(null);
        } else {
            ColorDrawable colorDrawable = new ColorDrawable(0x90FFFFFF);
            holder.itemLayout.setForeground(colorDrawable);
        }
    }

    @Override
    public int getItemCount() {
        if (videoItems == null || videoItems.size() == 0) {
            return 0;
        }
        return videoItems.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.video_item_layout) CardView itemLayout;
        @BindView(R.id.text_view_group_title) TextView groupTitle;
        @BindView(R.id.show_detail_title) TextView title;
        @BindView(R.id.show_detail_duration) TextView duration;
        @BindView(R.id.show_detail_img) ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            groupTitle.setTypeface(App.getInstance().fontRoboto);
            title.setTypeface(App.getInstance().fontRoboto);
            duration.setTypeface(App.getInstance().fontRoboto);
        }
    }
}
