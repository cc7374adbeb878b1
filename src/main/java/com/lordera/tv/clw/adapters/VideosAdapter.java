/*
 * Shows video group items as rows with a title, a duration and a preview resized to 256 by 256,
 * and reports a tapped item through VideoItemClickCallback. setVideoItems swaps in a new list and
 * refreshes every row. Each holder binds its views through ButterKnife and handles its own click
 * by looking up the item at its current layout position.
 */
package com.lordera.tv.clw.adapters;

import android.app.Activity;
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
import com.welrivia.player.models.GroupItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.MyViewHolder> {

    private Activity context;
    /**
     * Public, and replaced rather than copied by setVideoItems, so the adapter shows whatever list
     * the caller passed in last.
     */
    public List<GroupItem> videoItems;
    private VideoItemClickCallback callback;

    public VideosAdapter(Activity context,VideoItemClickCallback callback) {
        this.context = context;
        this.callback = callback;
        this.videoItems = new ArrayList<>();
    }


    public interface VideoItemClickCallback{

        void onVideoItemClickEvent(GroupItem item);
    }


    public void setVideoItems(List<GroupItem> items){
        videoItems = items;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_media, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GroupItem item = videoItems.get(position);

        holder.title.setText(item.getTitle());
        holder.duration.setText(item.getDurationToString());
        Picasso.get().load(item.getPreviewImage()).resize(256, 256).into(holder.image);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never asked to read from it.
        return videoItems!=null && videoItems.size()!=0? videoItems.size(): 0;
    }



    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.show_detail_title) TextView title;
        @BindView(R.id.show_detail_duration) TextView duration;
        @BindView(R.id.show_detail_img) ImageView image;

        public MyViewHolder(View view) {
            super(view);
            // Must run before the typeface calls below, because it fills the title and duration
            // fields those calls use.
            ButterKnife.bind(this,view);
            view.setOnClickListener(this);
            title.setTypeface(App.getInstance().fontHelveticaRegular);
            duration.setTypeface(App.getInstance().fontHelveticaRegular);
        }

        @Override
        public void onClick(View view) {
            // The item is looked up at tap time, from the current list and this holder's layout
            // position.
            GroupItem item = videoItems.get(getLayoutPosition());
            callback.onVideoItemClickEvent(item);
        }
    }
}
