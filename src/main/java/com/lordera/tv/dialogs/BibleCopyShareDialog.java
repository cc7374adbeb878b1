/*
 * Offers three actions on one Bible verse held in a Chapter: copying its text to the clipboard,
 * sending it through the system share chooser, and opening a translation comparison screen. The
 * constructor only stores its arguments, and onCreate inflates the layout and binds the views. The
 * compare entry is shown only when the caller asks for it. Each click handler closes the dialog
 * first and then runs its action with the stored chapter and book names.
 */
package com.lordera.tv.dialogs;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.db.DataSource;
import com.lordera.tv.fragments.bible.CompareTranslationsFragment;
import com.lordera.tv.models.bible.Chapter;

public class BibleCopyShareDialog extends Dialog {

    private Chapter chapter;
    /**
     * Kept apart from getContext() because a Dialog built this way wraps the passed context in a
     * theme wrapper, and both the activity start in shareText and the MainActivity cast in
     * compareTranslations need the context the caller passed in.
     */
    private Context context;
    private boolean showCompareButton;
    private String parentBookName;
    private String childBookName;
    @BindView(R.id.text_view_compare) TextView tvCompare;

    public BibleCopyShareDialog(Context context, Chapter chapter,
                                String parentBookName, String childBookName,
                                boolean showCompareButton) {
        super(context);
        this.context = context;
        this.chapter = chapter;
        this.parentBookName = parentBookName;
        this.childBookName = childBookName;
        this.showCompareButton = showCompareButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_copy_share);
        ButterKnife.bind(this);
        setTitle(R.string.title_choose_action);
        // Visibility is only raised here, so when the flag is false the compare entry keeps
        // whatever visibility the layout gives it.
        if (showCompareButton) {
            tvCompare.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.text_view_copy)
    public void copyText() {
        dismiss();
        ClipboardManager clipboard = (ClipboardManager)
                getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", chapter.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getContext(), R.string.title_text_was_copied, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.text_view_share)
    public void shareText() {
        dismiss();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Appends a reference to the verse text, for example text "In the beginning",
        // childBookName "Genesis", chapter 1 and row 1 give "In the beginning (Genesis 1:1)".
        String shareBodyText = String.format("%s (%s %d:%d)", chapter.getText(),
                childBookName, chapter.getChapter(), chapter.getRow());
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
        context.startActivity(Intent.createChooser(sharingIntent,
                context.getString(R.string.title_share_with)));
    }

    @OnClick(R.id.text_view_compare)
    public void compareTranslations() {
        dismiss();
        // The comparison is loaded by book id, chapter and row before the fragment is built. The
        // cast below requires the context passed to the constructor to be a MainActivity.
        DataSource dataSource = new DataSource(getContext());
        CompareTranslationsFragment fragment = CompareTranslationsFragment
                .newInstance(dataSource.getComparedTranslations(
                        chapter.getBookId(), chapter.getChapter(), chapter.getRow()),
                        parentBookName, childBookName, chapter);
        ((MainActivity) context).showFragment(fragment);
    }

}
