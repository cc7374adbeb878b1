/*
 * Lists Bible translations in a RecyclerView and hands the tapped Translation to a
 * TranslationChooser. The constructor builds the adapter with this dialog as its clicker. onCreate
 * drops the title bar, binds the views, applies the font and attaches the adapter. A tap is
 * forwarded without closing the dialog, so closing is left to the chooser or the close title.
 */
package com.lordera.tv.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.adapters.bible.BibleTranslationAdapter;
import com.lordera.tv.models.bible.Translation;

import java.util.List;

public class ChooseTranslationDialog extends Dialog implements BibleTranslationAdapter.TranslationClicker {

    @BindView(R.id.tvChooseTranslationTitle) TextView tvChooseTranslationTitle;
    @BindView(R.id.tvCloseDialogTitle) TextView tvCloseDialogTitle;
    @BindView(R.id.translation_list) RecyclerView translationList;
    private BibleTranslationAdapter adapter;

    private TranslationChooser listener;

    public ChooseTranslationDialog(Context context,
                                   List<Translation> translations,
                                   TranslationChooser listener) {
        super(context);
        adapter = new BibleTranslationAdapter(translations, this);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, after which window features can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_translation);
        ButterKnife.bind(this);
        initFontStyles();
        translationList.setLayoutManager(new LinearLayoutManager(getContext()));
        translationList.setAdapter(adapter);
    }

    private void initFontStyles() {
        tvChooseTranslationTitle.setTypeface(App.getInstance().fontRoboto);
        tvCloseDialogTitle.setTypeface(App.getInstance().fontRoboto);
    }

    @OnClick(R.id.tvCloseDialogTitle)
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void onTranslationClicked(Translation translation) {
        // A null chooser is not guarded against and throws here on the first tap.
        listener.onTranslationChoose(translation);
    }

    public interface TranslationChooser {
        void onTranslationChoose(Translation translation);
    }

}
