/*
 * Shows Bible search hits as a scrolling list of cards, each with a "book. chapter:verse.
 * translation" header and the matched text, and forwards taps to a caller-supplied callback.
 * Reading settings (font size, font face and light or dark background) are read from default
 * shared preferences once in the constructor and applied to every row in onBindViewHolder. The
 * holder binds its views and sets default fonts when created, and each bind then replaces both
 * fonts with the preferred one.
 */
package com.lordera.tv.adapters.bible;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.models.bible.SearchResult;
import com.lordera.tv.utils.FontListHelper;

import java.util.List;

public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.SearchItemViewHolder> {

    /**
     * Held by reference and public; after changing its contents, callers must notify the adapter
     * themselves for rows to update.
     */
    public List<SearchResult> searchResults;
    private SearchItemClickEventCallback callback;

    private int fontSize;
    private boolean isWhiteBackground;
    private Typeface currentTypeFace;

    private FrameLayout.LayoutParams layoutParams;

    /**
     * Preferences are read only here, so later changes take effect only in a newly built adapter.
     * Defaults are size 14, white background and font id 0.
     */
    public SearchResultsAdapter(List<SearchResult> searchResults, SearchItemClickEventCallback callback) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        this.fontSize = prefs.getInt("font_size", 14);
        this.isWhiteBackground = prefs.getBoolean("is_white_background", true);
        this.currentTypeFace = FontListHelper.getTypefaceById(prefs.getInt("font_type", 0));
        this.searchResults = searchResults;
        this.callback = callback;
    }

    @Override
    public SearchItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bible_search, parent, false);
        return new SearchItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchItemViewHolder holder, int position) {
        SearchResult searchResult = searchResults.get(position);
        // Example: book "John", chapter 3, row 16, translation "T" gives the header "John. 3:16.
        // T".
        holder.tvBookInfo.setText(String.format("%s. %d:%d. %s", searchResult.getBookName(),
                searchResult.getChapter(), searchResult.getRow(), searchResult.getTranslationName()));
        holder.tvText.setText(searchResult.getText());
        // The int is taken as scaled sp units by setTextSize, so a stored 14 means 14sp.
        holder.tvBookInfo.setTextSize(fontSize);
        holder.tvText.setTextSize(fontSize);



        holder.tvBookInfo.setTypeface(currentTypeFace);
        holder.tvText.setTypeface(currentTypeFace);

        // Only the content text color follows the background mode; the header's text color is not
        // touched in either branch.
        if (isWhiteBackground) {
            holder.itemView.setBackgroundColor(ContextCompat
                    .getColor(App.getInstance(), R.color.white));
            holder.tvText.setTextColor(ContextCompat
                    .getColor(App.getInstance(), R.color.black));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat
                    .getColor(App.getInstance(), R.color.night_reading_color));
            holder.tvText.setTextColor(ContextCompat
                    .getColor(App.getInstance(), R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return searchResults.size();
    }

    public class SearchItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.text_view_book_info)
        TextView tvBookInfo;

        @BindView(R.id.text_view_content_text)
        TextView tvText;

        @BindView(R.id.search_item_layout)
        CardView searchItemLayout;

        public SearchItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            // These fonts are temporary: onBindViewHolder sets currentTypeFace on both views
            // before any row is shown.
            tvBookInfo.setTypeface(App.getInstance().fontRobotoSlab);
            tvText.setTypeface(App.getInstance().fontRoboto);
        }

        @Override
        public void onClick(View v) {
            // The row's position in the current layout picks the item from searchResults, and that
            // item is what the callback receives.
            SearchResult selectedResult = searchResults.get(getLayoutPosition());
            callback.onSearchItemClickEvent(selectedResult);
        }
    }

    /**
     * Receives the result of a tapped row, once per tap.
     */
    public interface SearchItemClickEventCallback {
        void onSearchItemClickEvent(SearchResult searchResult);
    }
}
