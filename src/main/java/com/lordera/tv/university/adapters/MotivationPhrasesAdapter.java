/*
 * Lists motivation phrases newest first and passes taps to a MotivationPhraseClickListener.
 * setPhrases replaces and reverses the list. addPhrase puts a phrase at the head and remembers it
 * in selectedPhrase, and removeSelectedPhrase removes it again. While selectedPhrase is set,
 * onBindViewHolder highlights row 0; otherwise each row's background shows whether the phrase is a
 * favourite.
 */
package com.lordera.tv.university.adapters;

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

    public interface MotivationPhraseClickListener {
        void onMotivationPhraseClick(Phrase phrase);
    }

    private List<Phrase> phrases;

    private MotivationPhraseClickListener listener;

    /**
     * Set by addPhrase and cleared by removeSelectedPhrase. While it is non-null, onBindViewHolder
     * highlights row 0.
     */
    private Phrase selectedPhrase;

    public MotivationPhrasesAdapter(MotivationPhraseClickListener listener) {
        this.listener = listener;
        this.phrases = new ArrayList<>();
    }

    public List<Phrase> getPhrases() {
        return phrases;
    }

    /**
     * Reverses the adapter's own copy, so the caller's list keeps its order and the last phrase
     * given appears at the top.
     */
    public void setPhrases(List<Phrase> phrases) {
        this.phrases.clear();
        this.phrases.addAll(phrases);
        Collections.reverse(this.phrases);
        notifyDataSetChanged();
    }

    public void addPhrase(Phrase phrase) {
        selectedPhrase = phrase;
        phrases.add(0,phrase);
        notifyItemInserted(0);
    }

    /**
     * The position is read before removal so notifyItemRemoved reports the index the phrase had.
     */
    public void removeSelectedPhrase() {
        if(selectedPhrase != null) {
            int pos = phrases.indexOf(selectedPhrase);
            phrases.remove(selectedPhrase);
            notifyItemRemoved(pos);
            selectedPhrase = null;
        }
    }

    @Override
    public MotivationPhrasesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_motivation_phrase, parent, false);
        return new MotivationPhrasesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MotivationPhrasesViewHolder holder, int position) {
        Phrase phrase = phrases.get(position);
        holder.mTextViewPhrase.setText(phrase.getText());

        // The highlight depends on position 0, not on which phrase is there. Whatever sits at the
        // head while a selection exists gets the highlight colour, and the early return keeps the
        // favourite colouring from overwriting it.
        if (selectedPhrase != null) {

            // If a phrase has been added, highlight the first element
            if (position == 0) {
                holder.phraseLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.highlited_background));
                return;
            }

            // Otherwise keep favourite ones highlighted
            if (phrase.isFavourite()) {
                holder.phraseLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.favorite_background));
            } else {
                holder.phraseLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), android.R.color.white));
            }

        } else {
            // Every row's background is set on each bind, so a recycled row never keeps a
            // highlight from its previous phrase.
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

        @BindView(R.id.phrase_layout) LinearLayout phraseLayout;
        @BindView(R.id.text_view_phrase_text) TextView mTextViewPhrase;

        MotivationPhrasesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

            mTextViewPhrase.setTypeface(App.getInstance().fontHelveticaRegular);
        }

        @Override
        public void onClick(View view) {
            // The phrase is read at the holder's current adapter position so taps stay correct
            // after inserts at the head. NO_POSITION is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Phrase phrase = phrases.get(position);
            listener.onMotivationPhraseClick(phrase);
        }
    }
}
