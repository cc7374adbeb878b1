/*
 * Lists chapter numbers as rows labelled with the chapter title string and the number, and reports
 * the tapped number to the ChapterClicker. Numbers are shown exactly as given, so their order and
 * values come entirely from the caller's list.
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

import java.util.List;

public class BibleChapterAdapter extends RecyclerView.Adapter<BibleChapterAdapter.Holder> {

    private List<Integer> items;

    private ChapterClicker listener;

    public BibleChapterAdapter(List<Integer> items, ChapterClicker listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Uses the same row layout and text id as BibleBookNamesAdapter.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.translation_and_chapter_item, parent, false);
        final Holder vh = new Holder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the number by the holder's position when clicked, not when created, so
                // a recycled row reports the number it now shows.
                Integer chapterNumber = items.get(vh.getAdapterPosition());
                listener.onChapterClicked(chapterNumber);
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Integer chapterNumber = items.get(position);
        // For chapter 3 the label is the title_default_chapter string, a space, then 3.
        holder.text.setText(App.getInstance().getString(R.string.title_default_chapter).concat(" ").concat(String.valueOf(chapterNumber)));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.translation_chapter_text_item) TextView text;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            text.setTypeface(App.getInstance().fontRoboto);
        }
    }

    public interface ChapterClicker {

        void onChapterClicked(Integer chapterNumber);
    }

}
