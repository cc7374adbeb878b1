/*
 * Shows one verse as it reads in several translations. A header row names the book, chapter and
 * verse, and one content row follows per CompareTranslationModel. Font size, background and
 * typeface come from default shared preferences read once in the constructor. Tapping a row's text
 * wraps that text in a Chapter and hands it to the same TextHandler type used by
 * BibleChapterContentAdapter. Positions are offset by one throughout, because position 0 is always
 * the header.
 */
package com.lordera.tv.adapters.bible;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.models.bible.Chapter;
import com.lordera.tv.models.bible.CompareTranslationModel;
import com.lordera.tv.utils.FontListHelper;

import java.util.List;

public class CompareTranslationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Maps a language display name to a flag drawable. Any other name, including a different
     * spelling or case, yields -1, which is not a valid resource id.
     */
    public int getIconOfLanguage(String language) {
        switch (language) {
            case "Русский":
                return R.drawable.ic_russia;
            case "English":
                return R.drawable.ic_united_kingdom;
            default:
                return -1;
        }
    }

    // Fonts and colors start
    private int fontSize;
    /**
     * These settings are snapshots taken at construction. A preference changed later does not
     * reach this adapter until a new one is built.
     */
    private boolean isWhiteBackground;
    private Typeface currentTypeFace;
    // Fonts and colors end

    // Item types start
    private final int VIEW_TYPE_HEADER = 1;
    private final int VIEW_TYPE_CONTENT = 2;
    // Item types end

    private List<CompareTranslationModel> compareTranslationModels;
    private String parentBookName;
    private String childBookName;
    /**
     * row is the verse number printed in the header after the chapter number.
     */
    private int chapter, row;
    private BibleChapterContentAdapter.TextHandler textListener;

    public CompareTranslationsAdapter(List<CompareTranslationModel> compareTranslationModels,
                                      String parentBookName, String childBookName, int chapter,
                                      int row, BibleChapterContentAdapter.TextHandler textListener) {
        // Missing preferences fall back to size 14, a white background and font id 0.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        this.fontSize = pref.getInt("font_size", 14);
        this.isWhiteBackground = pref.getBoolean("is_white_background", true);
        this.currentTypeFace = FontListHelper.getTypefaceById(pref.getInt("font_type", 0));

        this.compareTranslationModels = compareTranslationModels;
        this.parentBookName = parentBookName;
        this.childBookName = childBookName;
        this.chapter = chapter;
        this.row = row;
        this.textListener = textListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType
        // never produces.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case VIEW_TYPE_HEADER:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_header_item, parent, false);
                viewHolder = new BibleChapterContentAdapter.HeaderContentHolder(headerView);
                break;

            case VIEW_TYPE_CONTENT:
                View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compare_translations_body, parent, false);
                viewHolder = new ContentViewHolder(contentView);
                final RecyclerView.ViewHolder finalViewHolder = viewHolder;
                ((ContentViewHolder) viewHolder).text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The header occupies position 0, so layout position 2 maps to model index
                        // 1. The position is read at click time because holders are recycled.
                        CompareTranslationModel master = compareTranslationModels.get(finalViewHolder.getLayoutPosition() - 1);
                        // Only the text is copied into the Chapter. Any other Chapter field the
                        // handler reads keeps its default value.
                        Chapter model = new Chapter();
                        model.setText(master.getText());
                        textListener.onChapterItemClickEvent(model);
                    }
                });
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof BibleChapterContentAdapter.HeaderContentHolder) {
            BibleChapterContentAdapter.HeaderContentHolder headerHolder = (BibleChapterContentAdapter.HeaderContentHolder) holder;
            // With book names A and B this shows "A. B."; the next line formats chapter 3, verse
            // 16 as "<chapter title> 3. <verse title> 16."
            headerHolder.tvBookInfo.setText(String.format("%s. %s.", this.parentBookName, this.childBookName));
            headerHolder.tvChapterPoemNumber.setText(String.format("%s %d. %s %d.",
                    headerHolder.tvChapterPoemNumber.getContext().getString(R.string.title_default_chapter), this.chapter,
                    headerHolder.tvChapterPoemNumber.getContext().getString(R.string.title_default_poem), this.row));
            headerHolder.tvBookInfo.setTextSize(fontSize);
            headerHolder.tvChapterPoemNumber.setTextSize(fontSize);
            headerHolder.tvBookInfo.setTypeface(currentTypeFace);
            headerHolder.tvChapterPoemNumber.setTypeface(currentTypeFace);
            // Only the chapter/verse line is recoloured here; tvBookInfo keeps the colour from its
            // layout on either background.
            if (isWhiteBackground) {
                headerHolder.itemView.setBackgroundColor(ContextCompat.getColor(App.getInstance(), R.color.white));
                headerHolder.tvChapterPoemNumber.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.black));
            } else {
                headerHolder.itemView.setBackgroundColor(ContextCompat.getColor(App.getInstance(), R.color.black));
                headerHolder.tvChapterPoemNumber.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.white));
            }
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // Subtract one to skip the header, matching the click handler's mapping.
            CompareTranslationModel model = compareTranslationModels.get(position - 1);

            // The language icon is hidden on every bind, so getIconOfLanguage is not consulted for
            // these rows.
            contentHolder.language.setVisibility(View.GONE);
            contentHolder.translation.setText(model.getTranslation());
            // A null or empty text is replaced by a "translation missing" string, so the row never
            // appears blank.
            if (model.getText() == null || model.getText().isEmpty()) {
                contentHolder.text.setText(contentHolder.text.getContext().getResources().getString(R.string.title_translation_is_missing));
            } else {
                contentHolder.text.setText(model.getText());
            }

            // Size and typeface are applied on each bind. The preferred typeface therefore
            // replaces the Roboto font set in the holder's constructor.
            contentHolder.translation.setTextSize(fontSize);
            contentHolder.text.setTextSize(fontSize);
            contentHolder.translation.setTypeface(currentTypeFace);
            contentHolder.text.setTypeface(currentTypeFace);
            if (isWhiteBackground) {
                contentHolder.itemView.setBackgroundColor(ContextCompat.getColor(App.getInstance(), R.color.white));
                contentHolder.text.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.black));
            } else {
                contentHolder.itemView.setBackgroundColor(ContextCompat.getColor(App.getInstance(), R.color.black));
                contentHolder.text.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.white));
            }
        }

    }

    @Override
    public int getItemCount() {
        // The extra item is the header. An empty model list still shows one header row, but a null
        // list throws here.
        return compareTranslationModels.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_CONTENT;
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.compare_translation_item)
        LinearLayout compareTranslationItemLayout;

        @BindView(R.id.image_view_language)
        ImageView language;

        @BindView(R.id.text_view_translation)
        TextView translation;

        @BindView(R.id.text_view_text)
        TextView text;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            // Roboto is only a starting font; onBindViewHolder overwrites both typefaces with the
            // preferred one.
            ButterKnife.bind(this, itemView);
            translation.setTypeface(App.getInstance().fontRoboto);
            text.setTypeface(App.getInstance().fontRoboto);
        }
    }
}
