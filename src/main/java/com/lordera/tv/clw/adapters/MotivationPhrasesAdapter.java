/*
 * Shows a list of phrases in a RecyclerView, newest first, where one phrase can be marked as the
 * freshly added, selected entry. setPhrases loads a reversed copy of the given list, addPhrase
 * puts a phrase on top and marks it selected, and removeSelectedPhrase takes that same phrase out
 * again. Row colours depend on that selection and on each phrase's favourite flag, and taps on a
 * row go to the listener.
 */
package com.lordera.tv.clw.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.model.Phrase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MotivationPhrasesAdapter extends RecyclerView.Adapter<MotivationPhrasesAdapter.MotivationPhrasesViewHolder> {

    /**
     * Backing list owned by the adapter; getPhrases hands out this live list, not a copy.
     */
    private List<Phrase> phrases;
    private MotivationPhraseClickListener listener;
    /**
     * Phrase last added through addPhrase; while it is set, row 0 is drawn highlighted.
     */
    private Phrase selectedPhrase;

    public MotivationPhrasesAdapter(MotivationPhraseClickListener listener) {
        this.listener = listener;
        phrases = new ArrayList<>();
    }

    public List<Phrase> getPhrases() {
        return phrases;
    }

    public void setPhrases(List<Phrase> phrases) {
        this.phrases.clear();
        this.phrases.addAll(phrases);
        // Reversing makes the end of the given list show first, e.g. [a, b, c] is drawn as c, b,
        // a.
        Collections.reverse(this.phrases);
        notifyDataSetChanged();
    }

    public void updateItemFavourite(Phrase phrase, boolean shouldDeleteItem) {
        // Clears the processing mark first so the row can be acted on again, then either removes
        // the row or just redraws it.
        phrase.setProcessing(false);
        if (shouldDeleteItem) {
            // The position is read before removal because notifyItemRemoved needs the index the
            // row had.
            int position = phrases.indexOf(phrase);
            phrases.remove(phrase);
            notifyItemRemoved(position);
        } else {
            notifyItemChanged(phrases.indexOf(phrase));
        }
    }

    public void addPhrase(Phrase phrase) {
        this.selectedPhrase = phrase;
        phrases.add(0, phrase);
        notifyItemInserted(0);
    }

    public void removeSelectedPhrase() {
        if (selectedPhrase != null) {
            int position = phrases.indexOf(selectedPhrase);
            phrases.remove(selectedPhrase);
            notifyItemRemoved(position);
            selectedPhrase = null;
        }
    }

    @Override
    public MotivationPhrasesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_motivation_phrase, parent, false);
        return new MotivationPhrasesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MotivationPhrasesViewHolder holder, int position) {
        Phrase phrase = phrases.get(position);
        holder.mTextViewPhrase.setText(phrase.getText());
        // While a selected phrase exists, row 0 gets the highlight colour even if it is a
        // favourite; this relies on addPhrase having put it at the top.
        if (selectedPhrase != null) {
            if (position == 0) {
                holder.phraseLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.highlited_background));
            } else if (phrase.isFavourite()) {
                holder.phraseLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.favorite_background));
            } else {
                holder.phraseLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), android.R.color.white));
            }
        } else {
            if (phrase.isFavourite()) {
                holder.phraseLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.favorite_background));
            } else {
                holder.phraseLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), android.R.color.white));
            }
        }
    }

    @Override
    public int getItemCount() {
        return phrases.size();
    }


    public class MotivationPhrasesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.text_view_phrase_text)
        TextView mTextViewPhrase;
        @BindView(R.id.phrase_layout)
        LinearLayout phraseLayout;

        MotivationPhrasesViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            mTextViewPhrase.setTypeface(App.getInstance().fontHelveticaRegular);
        }

        @Override
        public void onClick(View v) {
            // Ignores taps on a row whose position is not known yet, such as one that is being
            // removed.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Phrase phrase = phrases.get(position);
            listener.onMotivationPhraseClick(phrase);
        }

    }

    /**
     * Only onMotivationPhraseClick is called from this adapter.
     */
    public interface MotivationPhraseClickListener {
        void onMotivationPhraseClick(Phrase phrase);
        void onMotivationPhraseFavouriteClick(Phrase phrase, boolean alreadyFavourite);
        void onMotivationPhraseShareClick(Phrase phrase);
    }

}
