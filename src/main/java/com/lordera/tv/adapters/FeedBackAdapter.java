/*
 * Shows feedback tickets in a RecyclerView, with each row displaying the ticket's date, title and
 * description. setFeedBacksList replaces the whole list and redraws. Tapping a row opens a
 * ChatFragment for that ticket through the hosting activity.
 */
package com.lordera.tv.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.activities.BaseMainActivity;
import com.lordera.tv.fragments.ChatFragment;

import java.util.ArrayList;
import java.util.List;

import ua.brirabex.authlib.models.FeedBack;

public class FeedBackAdapter extends RecyclerView.Adapter<FeedBackAdapter.AllTicketsViewHolder> {

    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Owned by the adapter: setFeedBacksList copies items into it and never keeps the caller's
     * list.
     */
    private List<FeedBack> allFeedBacks;


    public FeedBackAdapter(Activity activity) {
        this.activity = activity;
        inflater = this.activity.getLayoutInflater();
        allFeedBacks = new ArrayList<>();
    }

    /**
     * Clears and refills in place, so later changes to the passed list do not reach the adapter.
     */
    public void setFeedBacksList(List<FeedBack> feedBacks) {
        allFeedBacks.clear();
        allFeedBacks.addAll(feedBacks);
        notifyDataSetChanged();
    }

    @Override
    public AllTicketsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View ticketsView = inflater.inflate(R.layout.list_all_tickets_item, parent, false);
        final AllTicketsViewHolder allTicketsViewHolder = new AllTicketsViewHolder(ticketsView);
        // The listener is attached once per holder. It looks up the holder's position when
        // clicked, so it still finds the right ticket after the holder is rebound to another row.
        ticketsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBack feedBack = allFeedBacks.get(allTicketsViewHolder.getAdapterPosition());

                ((BaseMainActivity) activity).showFragment(ChatFragment.newInstance(feedBack));
            }
        });
        return allTicketsViewHolder;
    }

    @Override
    public void onBindViewHolder(AllTicketsViewHolder holder, int position) {
        FeedBack feedBack = allFeedBacks.get(position);
        holder.ticketDate.setText(feedBack.getCreatedAt());
        holder.ticketTitle.setText(feedBack.getTitle());
        holder.ticketDescription.setText(feedBack.getDescription());
    }

    @Override
    public int getItemCount() {
        return allFeedBacks.size();
    }

    public static class AllTicketsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ticket_item_date)
        TextView ticketDate;
        @BindView(R.id.ticket_item_title)
        TextView ticketTitle;
        @BindView(R.id.ticket_item_description)
        TextView ticketDescription;


        public AllTicketsViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated TextView fields from itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
