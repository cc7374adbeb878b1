/*
 * Displays book entries as one-line rows showing each item's name and reports taps to the
 * BookItemHandler passed in. The adapter keeps the caller's list itself rather than a copy, and
 * the caller owns any notify calls after changing it.
 */
package com.lordera.tv.adapters.bible;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.models.bible.expandlistmodels.BookChildListItem;

import java.util.List;

public class BibleBookNamesAdapter extends RecyclerView.Adapter<BibleBookNamesAdapter.Holder> {

    private List<BookChildListItem> items;

    private BookItemHandler listener;

    public BibleBookNamesAdapter(List<BookChildListItem> items, BookItemHandler listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false so RecyclerView can add the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.translation_and_chapter_item, parent, false);
        final Holder vh = new Holder(view);

        // One listener per created holder; it resolves the item from the holder's adapter position
        // at click time, so a recycled holder reports the item it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookChildListItem item = items.get(vh.getAdapterPosition());
                listener.onBookItemClickEvent(item);
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BookChildListItem item = items.get(position);
        holder.text.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and shows no rows.
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.translation_chapter_text_item) TextView text;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The typeface is set once when the holder is created, not on each bind.
            text.setTypeface(App.getInstance().fontRoboto);
        }
    }

    public interface BookItemHandler {

        void onBookItemClickEvent(BookChildListItem item);
    }

}
