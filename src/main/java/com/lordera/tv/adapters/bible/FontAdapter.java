/*
 * Lists the fonts from FontListHelper and highlights the one whose id matches the current
 * selection. That selection starts from the saved "font_type" preference, falling back to 0. A tap
 * passes the FontItem to the callback without changing the highlight. The caller moves the
 * highlight by calling setSelectedFont.
 */
package com.lordera.tv.adapters.bible;

import android.preference.PreferenceManager;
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
import com.lordera.tv.models.bible.FontItem;
import com.lordera.tv.utils.FontListHelper;

import java.util.ArrayList;
import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    /**
     * Holds a font id compared against FontItem.getId, not a list position.
     */
    private int lastFontId;
    public List<FontItem> fontsList;
    public FontCallbackHandler callback;

    public FontAdapter(FontCallbackHandler callback) {
        this.callback = callback;
        // The adapter keeps its own list filled with a copy of the helper's items.
        this.fontsList = new ArrayList<>();
        this.fontsList.addAll(FontListHelper.getFontItems());
        lastFontId = PreferenceManager
                .getDefaultSharedPreferences(App.getInstance())
                .getInt("font_type", 0);
    }

    public void setSelectedFont(int fontId) {
        this.lastFontId = fontId;
        // Every row is rebound so the old highlight is cleared and the new one drawn.
        notifyDataSetChanged();
    }

    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
        FontItem item = fontsList.get(position);
        if (item.getId() == lastFontId) {
            holder.itemView.setBackgroundResource(R.drawable.button_bible_active);
        } else {
            // Resource 0 removes the background. This is needed because a recycled holder may
            // still carry the highlight from another row.
            holder.itemView.setBackgroundResource(0);
        }
        holder.tvFont.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return fontsList.size();
    }

    public interface FontCallbackHandler {
        void onFontItemClickEvent(FontItem fontItem);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.text_view_font)
        TextView tvFont;

        public FontViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The holder is its own click listener, set once when it is created.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The row is looked up at click time because the holder may have been rebound to
            // another font since it was created.
            FontItem fontItem = fontsList.get(getLayoutPosition());
            callback.onFontItemClickEvent(fontItem);
        }
    }
}
