/*
 * Shows a dialog without a title, built from the dialog_phrase layout, and uses ButterKnife to
 * bind its favourite-status text view. The constructor stores a phrase and a click listener
 * alongside the dialog.
 */
package com.lordera.tv.university.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.university.adapters.MotivationPhrasesAdapter;
import com.lordera.tv.clw.model.Phrase;

public class PhraseDialog extends Dialog {

    @BindView(R.id.text_view_is_favourite)
    TextView mTextViewIsFavourite;

    private Phrase phrase;
    private MotivationPhrasesAdapter.MotivationPhraseClickListener listener;

    public PhraseDialog(Context context, Phrase phrase, MotivationPhrasesAdapter.MotivationPhraseClickListener listener) {
        super(context);
        this.phrase = phrase;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android throws
        // once content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_phrase);
        // Binding after setContentView lets ButterKnife find text_view_is_favourite in the
        // inflated content; binding earlier would fail the required-view lookup.
        ButterKnife.bind(this);

    }
}
