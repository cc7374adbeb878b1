package com.lordera.tv.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.fragments.rss.RssLinksListFragment;
import com.lordera.tv.fragments.rss.RssNewsFragment;
import com.lordera.tv.models.news.rss.RssLink;

import java.util.List;

/**
 * Shows each RSS link's text. Tapping a row opens an RssNewsFragment for that link through the
 * fragment's listener.
 */
public class RssLinksListAdapter extends RecyclerView.Adapter<RssLinksListAdapter.ViewHolder> {
    private List<RssLink> mRssLinksList;
    RssLinksListFragment mFragment;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rss_channel_item) TextView rssChannel;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public RssLinksListAdapter(List<RssLink> rssLinksList, RssLinksListFragment fragment) {
        // The list is kept by reference, so changes to it need a notify call to be shown.
        mRssLinksList = rssLinksList;
        mFragment = fragment;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RssLinksListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rss_channel, parent, false);

        final ViewHolder vh = new ViewHolder(v);

        // The listener is attached once per holder. The position is read at tap time, so a
        // recycled holder opens the item it currently shows.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = vh.getAdapterPosition();
                RssNewsFragment fragment = new RssNewsFragment();
                Bundle bundle = new Bundle();
                // RssNewsFragment gets the link string under the "RSS_LINK" key.
                bundle.putString("RSS_LINK", mRssLinksList.get(position).getRssLink());
                fragment.setArguments(bundle);
                mFragment.getListener().showFragment(fragment);
            }
        });
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RssLink curRssLink = mRssLinksList.get(position);
        holder.rssChannel.setText(curRssLink.getRssLink());
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mRssLinksList.size();
    }
}
