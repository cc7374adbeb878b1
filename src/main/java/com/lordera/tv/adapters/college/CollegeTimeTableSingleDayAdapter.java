/*
 * Shows one day's list of CollegeEvent items in a RecyclerView, one item_college_event row per
 * event. The holder binds its three text views and sets their fonts once at creation.
 * onBindViewHolder then fills time, title and author for each position, and sets every visibility
 * in both branches so that it overrides whatever a recycled row carried.
 */
package com.lordera.tv.adapters.college;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.models.college.CollegeEvent;

import java.text.SimpleDateFormat;
import java.util.List;

public class CollegeTimeTableSingleDayAdapter extends RecyclerView.Adapter<CollegeTimeTableSingleDayAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied; getItemCount reads its size each time.
     */
    private java.util.List<CollegeEvent> events;

    public CollegeTimeTableSingleDayAdapter(java.util.List<CollegeEvent> events) {
        this.events = events;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_college_event, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CollegeEvent event = events.get(position);
        // A new formatter is built on each bind; the pattern gives a 24-hour clock in the default
        // time zone, so an event at 2:05 pm shows "14:05".
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        if (event.isHideDate()){
            holder.time.setVisibility(View.INVISIBLE);
        }else {
            holder.time.setVisibility(View.VISIBLE);
        }

        // The time text is set even when hidden; INVISIBLE, unlike GONE, keeps the view's layout
        // space in the row.
        holder.time.setText(formatter.format(event.getDate()));
        holder.title.setText(event.getName());
        // A null or empty author only hides the field without clearing its text, so text left from
        // a recycled row stays, but invisible.
        if (event.getAuthor() != null && !event.getAuthor().isEmpty()) {
            holder.author.setVisibility(View.VISIBLE);
            holder.author.setText(event.getAuthor());
        } else {
            holder.author.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.time_textView) TextView time;
        @BindView(R.id.title_textView) TextView title;
        @BindView(R.id.author_textView) TextView author;

        public ViewHolder(View view) {
            super(view);
            // Binding has to come before the setTypeface calls, which would otherwise hit null
            // fields.
            ButterKnife.bind(this, view);
            time.setTypeface(App.getInstance().fontRobotoSlab);
            title.setTypeface(App.getInstance().fontRobotoSlab);
            author.setTypeface(App.getInstance().fontRoboto);
        }

    }

}
