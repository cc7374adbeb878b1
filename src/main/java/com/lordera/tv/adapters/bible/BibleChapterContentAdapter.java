/*
 * Renders one chapter as a vertical list: a header row with book names and chapter number, one row
 * per verse, and a footer with previous and next chapter buttons. Adapter positions are offset by
 * one from the verse list, so position p above zero maps to items index p - 1 and the footer sits
 * at items.size() + 1. Display settings start from default shared preferences and change through
 * setters, most of which call notifyDataSetChanged to redraw. Verse taps go to TextHandler and
 * footer taps to ChapterHandler, both ignored while clickEnabled is false.
 */
package com.lordera.tv.adapters.bible;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.models.bible.Chapter;
import com.lordera.tv.utils.FontListHelper;

import java.util.List;

public class BibleChapterContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values returned by getItemViewType and switched on in onCreateViewHolder; they only need to
     * be distinct.
     */
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_CONTENT = 1;
    private final int VIEW_TYPE_FOOTER = 2;

    /**
     * Verses of the chapter shown; while null the adapter reports no rows at all.
     */
    private List<Chapter> items;

    private String bookName;

    private String childBookName;

    private TextHandler textListener;

    private ChapterHandler chapterListener;

    /**
     * Index into items of the highlighted verse, or -1 for none; compared with position - 1 when
     * binding verse rows.
     */
    private int highLightedRow = -1;

    /**
     * When false, verse taps and both footer buttons are ignored; the flag is read at click time,
     * so toggling it needs no rebind.
     */
    private boolean clickEnabled = true;

    /**
     * 1-based chapter number and chapter count, read only when binding the footer to choose which
     * navigation buttons show. Their setters do not notify, so the footer keeps its old visibility
     * until it is rebound.
     */
    private int currentChapter = 1;

    private int allChaptersSize = 1;

    /**
     * Passed to TextView.setTextSize, so it is read as sp.
     */
    public int fontSize;

    public int padding;

    public boolean isWhiteBackground;

    public Typeface currentTypeFace;

    /**
     * Preferences supply the starting style, falling back to font size 14, padding 16, a white
     * background and font id 0 when a key is missing.
     */
    public BibleChapterContentAdapter(ChapterHandler chapterListener, TextHandler textListener) {
        this.chapterListener = chapterListener;
        this.textListener = textListener;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        fontSize = sp.getInt("font_size", 14);
        padding = sp.getInt("padding", 16);
        isWhiteBackground = sp.getBoolean("is_white_background", true);
        currentTypeFace = FontListHelper.getTypefaceById(sp.getInt("font_type", 0));
    }

    public List<Chapter> getItems() {
        return items;
    }

    /**
     * Replaces the whole list and both names, then redraws every row; the names appear only in the
     * header.
     */
    public void setItems(List<Chapter> items, String bookName, String childBookName) {
        this.items = items;
        this.bookName = bookName;
        this.childBookName = childBookName;
        notifyDataSetChanged();
    }

    /**
     * Takes a 1-based verse row and stores a 0-based index, keeping -1 as none: row 5 becomes 4,
     * which matches verse position 5. It does not notify, so the caller must refresh for the
     * highlight to show.
     */
    public void setHighLitedRow(int itemsRow) {
        if (itemsRow == -1) {
            highLightedRow = itemsRow;
        } else {
            highLightedRow = itemsRow - 1;
        }
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        notifyDataSetChanged();
    }

    public void setWhiteBackground(boolean whiteBackground) {
        isWhiteBackground = whiteBackground;
        notifyDataSetChanged();
    }

    public void setCurrentChapter(int chapter) {
        this.currentChapter = chapter;
    }

    public void setAllChaptersSize(int size) {
        this.allChaptersSize = size;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for an unknown view type, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_header_item, parent, false);
                holder = new HeaderContentHolder(view);
                break;
            case VIEW_TYPE_CONTENT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_content_item, parent, false);
                holder = new ChapterContentHolder(view);
                final ChapterContentHolder chapterHolder = (ChapterContentHolder) holder;
                final RecyclerView.ViewHolder finalViewHolder = holder;
                // Returning true consumes the long press, so no click event follows it.
                chapterHolder.text.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return true;
                    }
                });
                chapterHolder.text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickEnabled) {
                            // Layout position minus one skips the header; it is read at click time
                            // so a recycled holder reports the verse it currently shows.
                            Chapter chapter = items.get(finalViewHolder.getLayoutPosition() - 1);
                            textListener.onChapterItemClickEvent(chapter);
                        }
                    }
                });
                break;
            case VIEW_TYPE_FOOTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_footer_item, parent, false);
                holder = new FooterContentHolder(view);
                FooterContentHolder footerHolder = (FooterContentHolder) holder;
                footerHolder.btnNextChapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickEnabled) {
                            chapterListener.onNextChapterButtonClicked();
                        }
                    }
                });
                footerHolder.btnPreviousChapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickEnabled) {
                            chapterListener.onPreviousChapterButtonClicked();
                        }
                    }
                });
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class, not by view type; anything that is neither header nor
        // footer is treated as a verse row.
        if (holder instanceof HeaderContentHolder) {
            HeaderContentHolder headerHolder = (HeaderContentHolder) holder;
            headerHolder.tvBookInfo.setText(String.format("%s. %s.", bookName, childBookName));
            // The chapter number comes from the first verse. This assumes every item belongs to
            // one chapter. An empty list shows the title without a number.
            String chapterTitle = headerHolder.tvChapterPoemNumber.getContext().getString(R.string.title_default_chapter);
            headerHolder.tvChapterPoemNumber.setText(items.isEmpty() ? chapterTitle
                    : String.format("%s %d", chapterTitle, items.get(0).getChapter()));
            // The style bound here overrides the Roboto Slab typeface the holder set in its
            // constructor.
            headerHolder.tvBookInfo.setTextSize(fontSize);
            headerHolder.tvChapterPoemNumber.setTextSize(fontSize);

            headerHolder.tvBookInfo.setTypeface(currentTypeFace);
            headerHolder.tvChapterPoemNumber.setTypeface(currentTypeFace);

            if (isWhiteBackground) {
                headerHolder.itemView.setBackgroundColor(ContextCompat.getColor(App.getInstance(), R.color.white));
                headerHolder.tvChapterPoemNumber.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.black));
            } else {
                headerHolder.itemView.setBackgroundColor(ContextCompat.getColor(App.getInstance(), R.color.black));
                headerHolder.tvChapterPoemNumber.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.white));
            }
        } else if (holder instanceof FooterContentHolder) {
            FooterContentHolder footerHolder = (FooterContentHolder) holder;
            // Examples: chapter 1 of 1 hides both buttons; 5 of 5 shows only previous; 1 of 5
            // shows only next; 3 of 5 shows both. A currentChapter above allChaptersSize matches
            // no branch and leaves the recycled visibility as it was.
            if (currentChapter == allChaptersSize) {
                if (currentChapter == 1) {
                    footerHolder.btnPreviousChapter.setVisibility(View.GONE);
                } else {
                    footerHolder.btnPreviousChapter.setVisibility(View.VISIBLE);
                }
                footerHolder.btnNextChapter.setVisibility(View.GONE);
            } else if (currentChapter == 1) {
                footerHolder.btnPreviousChapter.setVisibility(View.GONE);
                footerHolder.btnNextChapter.setVisibility(View.VISIBLE);
            } else if (currentChapter < allChaptersSize) {
                footerHolder.btnPreviousChapter.setVisibility(View.VISIBLE);
                footerHolder.btnNextChapter.setVisibility(View.VISIBLE);
            }
        } else {
            ChapterContentHolder chapterHolder = (ChapterContentHolder) holder;
            // A background is set on every bind, highlighted or not, because a recycled row would
            // otherwise keep an earlier row's highlight.
            if (highLightedRow != -1 && highLightedRow == position - 1) {
                int colorChapterHighlighted;
                if (isWhiteBackground) {
                    colorChapterHighlighted = ContextCompat.getColor(App.getInstance().getApplicationContext(),
                            R.color.highlighted_chapter);
                } else {
                    colorChapterHighlighted = ContextCompat.getColor(App.getInstance().getApplicationContext(),
                            R.color.night_reading_color);
                }
                chapterHolder.itemView.setBackgroundColor(colorChapterHighlighted);
            } else if (isWhiteBackground) {
                chapterHolder.itemView.setBackgroundColor(ContextCompat.getColor(App.getInstance(), R.color.white));
            } else {
                chapterHolder.itemView.setBackgroundColor(ContextCompat.getColor(App.getInstance(), R.color.black));
            }
            // Position 1 is the first verse, items index 0.
            Chapter chapter = items.get(position - 1);
            chapterHolder.chapterRow.setText(String.valueOf(chapter.getRow()));
            chapterHolder.text.setText(App.fromHtml(chapter.getText()));
            chapterHolder.chapterRow.setTextSize(fontSize);
            chapterHolder.text.setTextSize(fontSize);
            chapterHolder.chapterRow.setTypeface(currentTypeFace);
            chapterHolder.text.setTypeface(currentTypeFace);

            // Text colour is always the opposite of the background mode; the highlight colour
            // changes only the row background.
            if (isWhiteBackground) {
                chapterHolder.chapterRow.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.black));
                chapterHolder.text.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.black));
            } else {
                chapterHolder.chapterRow.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.white));
                chapterHolder.text.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.white));
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still gives the header and footer, and a null list gives none, which also
        // keeps getItemViewType from reading a null list.
        return items == null ? 0 : items.size() + 2; // 2 is for header and footer
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 verses: 0 is the header, 1 to 3 are verses, 4 is the footer.
        if (position == 0) return VIEW_TYPE_HEADER;
        else if (position == items.size() + 1) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_CONTENT;
    }

    /**
     * Takes effect on the header and verse rows at the next bind, replacing the typefaces their
     * holders set at creation.
     */
    public void setCurrentTypeface(Typeface typeface) {
        this.currentTypeFace = typeface;
        notifyDataSetChanged();
    }

    /**
     * Its constructor typeface is replaced on every bind by currentTypeFace.
     */
    public class ChapterContentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.chapter_item)
        LinearLayout chapterItemLayout;
        @BindView(R.id.chapter_row)
        TextView chapterRow;
        @BindView(R.id.chapter_text)
        TextView text;

        public ChapterContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            initFontStyles();
        }

        private void initFontStyles() {
            chapterRow.setTypeface(App.getInstance().fontRoboto);
            text.setTypeface(App.getInstance().fontRoboto);
        }
    }

    public static class HeaderContentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvBookInfo)
        TextView tvBookInfo;
        @BindView(R.id.tvChapterPoemNumber)
        TextView tvChapterPoemNumber;

        public HeaderContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            initFontStyles();
        }

        private void initFontStyles() {
            tvBookInfo.setTypeface(App.getInstance().fontRobotoSlab);
            tvChapterPoemNumber.setTypeface(App.getInstance().fontRobotoSlab);
        }
    }

    public class FooterContentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btnPreviousChapter)
        Button btnPreviousChapter;
        @BindView(R.id.btnNextChapter)
        Button btnNextChapter;

        public FooterContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            btnPreviousChapter.setTypeface(App.getInstance().fontRobotoSlab);
            btnNextChapter.setTypeface(App.getInstance().fontRobotoSlab);
        }
    }

    /**
     * Called from the footer buttons only while clickEnabled is true.
     */
    public interface ChapterHandler {

        void onNextChapterButtonClicked();

        void onPreviousChapterButtonClicked();
    }

    /**
     * onChapterItemClickEvent receives the tapped verse from items, already offset past the
     * header.
     */
    public interface TextHandler {

        void onChapterItemClickEvent(Chapter chapter);

        void onChapterItemLongClickEvent(Chapter chapter);
    }

}
