/*
 * Shows an untitled menu for one motivation phrase with two actions: share, and a favourite toggle
 * whose label follows the phrase's current state. Both actions report through the
 * MotivationPhraseClickListener passed in and then close the dialog. The views are bound in
 * onCreate, so the click handlers rely on onCreate having run.
 */
package com.lordera.tv.clw.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.adapters.MotivationPhrasesAdapter;
import com.lordera.tv.clw.model.Phrase;

public class PhraseDialog extends Dialog {

    private Phrase phrase;

    private MotivationPhrasesAdapter.MotivationPhraseClickListener listener;

    @BindView(R.id.text_view_is_favourite)
    TextView mTextViewIsFavourite;

    public PhraseDialog(Context context, Phrase phrase, MotivationPhrasesAdapter.MotivationPhraseClickListener listener) {
        super(context);
        this.phrase = phrase;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_phrase);

        ButterKnife.bind(this);

        // The label offers the opposite of the current state: remove when the phrase is already a
        // favourite, add otherwise.
        if (phrase.isFavourite()) {
            mTextViewIsFavourite.setText(R.string.title_delete_phrase_favourite);
        } else {
            mTextViewIsFavourite.setText(R.string.title_add_phrase_favourite);
        }
    }

    @OnClick(R.id.text_view_share)
    public void share() {
        listener.onMotivationPhraseShareClick(phrase);
        this.dismiss();
    }

    @OnClick(R.id.text_view_is_favourite)
    public void handleFavourite() {
        if (App.getInstance().isOnline()) {
            // A tap on a phrase still marked as processing is ignored and the dialog stays open.
            // Otherwise the flag is set, and the favourite state is flipped locally before the
            // listener is told, so the listener gets the new value (false becomes true, and true
            // is passed).
            if (!phrase.isProcessing()) {
                phrase.setProcessing(true);
                if (phrase.isFavourite()) {
                    phrase.setFavourite(false);
                    listener.onMotivationPhraseFavouriteClick(phrase, false);
                } else {
                    phrase.setFavourite(true);
                    listener.onMotivationPhraseFavouriteClick(phrase, true);
                }
                this.dismiss();
            }
        } else {
            // Offline taps change nothing: a toast is shown and the dialog closes.
            Toast.makeText(getContext(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
            this.dismiss();
        }
    }
}
