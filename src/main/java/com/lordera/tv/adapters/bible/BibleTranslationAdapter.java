/*
 * Lists Translation objects in a RecyclerView, one row per item showing its name. A tapped row's
 * Translation is passed to the TranslationClicker given at construction. The list is kept by
 * reference, so callers that change it must notify the adapter themselves.
 */
package com.lordera.tv.adapters.bible;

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
import com.lordera.tv.models.bible.Translation;

import java.util.List;

public class BibleTranslationAdapter extends RecyclerView.Adapter<BibleTranslationAdapter.Holder> {
    private List<Translation> items;
    private TranslationClicker listener;

    public interface TranslationClicker {
        void onTranslationClicked(Translation translation);
    }

    public BibleTranslationAdapter(List<Translation> items, TranslationClicker listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.translation_and_chapter_item, parent, false);
        final Holder vh = new Holder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is looked up when the click happens, not when the holder is
                // created. This matters because the same holder is rebound to different rows as it
                // is recycled.
                final Translation translation = items.get(vh.getAdapterPosition());
                listener.onTranslationClicked(translation);
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Translation item = items.get(position);
        // Only the name is shown, and it replaces whatever a recycled holder displayed before.
        holder.text.setText(item.getName());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data exists and no
        // rows are bound.
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.translation_chapter_text_item)
        TextView text;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The typeface is set once per holder rather than on every bind, because it is the
            // same for all rows.
            text.setTypeface(App.getInstance().fontRoboto);
        }
    }
}
