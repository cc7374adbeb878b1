package com.lordera.tv.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.BaseMainActivity;
import com.lordera.tv.deprecated.TVFragment;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.fragments.news.NewsDetailFragment;
import com.lordera.tv.fragments.news.YouTubeFragment;
import com.lordera.tv.models.feed.FeedItem;
import com.lordera.tv.models.feed.GroupType;
import com.lordera.tv.utils.DateHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * News feed cards: image, section, title, date, comment count and a heart for favourites. The list
 * is the caller's, kept by reference. A tap opens the article, the YouTube item or the video.
 */
public class FeedsAdapter extends RecyclerView.Adapter<FeedsAdapter.FeedViewHolder> {

    private final BaseMainActivity activity;
    private final List<FeedItem> items;

    public FeedsAdapter(BaseMainActivity activity, List<FeedItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Empties the shared list, so the next page loaded starts the feed again.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false);
        final FeedViewHolder holder = new FeedViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    openItem(items.get(position));
                }
            }
        });
        return holder;
    }

    /**
     * News opens NewsDetailFragment, YouTube opens YouTubeFragment and every other group type
     * TVFragment; the tag is the class name plus the item id, e.g. "NewsDetailFragment42".
     */
    private void openItem(FeedItem item) {
        BackHandledFragment fragment;
        if (item.getGroup_type() == GroupType.NEWS) {
            fragment = NewsDetailFragment.getInstance(item);
        } else if (item.getGroup_type() == GroupType.YOUTUBE) {
            fragment = YouTubeFragment.getInstance(item);
        } else {
            fragment = TVFragment.getInstance(item);
        }
        activity.showFragment(fragment, fragment.getClass().getSimpleName() + item.getId());
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        FeedItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.section.setText(item.getSectionName());
        holder.date.setText(DateHelper.getInstance().formatFeedItemDate(item.getCreated_at()));
        holder.commentsCount.setText(String.valueOf(item.getCommentsCount()));
        holder.favourite.setVisibility(item.isFavorite() ? View.VISIBLE : View.GONE);
        String image = item.getActualImage();
        if (image != null && !image.isEmpty()) {
            Picasso.get().load(image).into(holder.image);
        } else {
            holder.image.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FeedViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView section;
        final TextView title;
        final TextView date;
        final TextView commentsCount;
        final ImageView favourite;

        FeedViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.feed_image);
            section = itemView.findViewById(R.id.feed_section);
            title = itemView.findViewById(R.id.feed_title);
            date = itemView.findViewById(R.id.feed_date);
            commentsCount = itemView.findViewById(R.id.feed_comments_count);
            favourite = itemView.findViewById(R.id.feed_favourite);
            title.setTypeface(App.getInstance().fontRobotoSlab);
            section.setTypeface(App.getInstance().fontRoboto);
            date.setTypeface(App.getInstance().fontRoboto);
            commentsCount.setTypeface(App.getInstance().fontRoboto);
        }
    }
}
