/*
 * Lists chapter numbers in a RecyclerView and passes the tapped number to a ChapterChooser. The
 * adapter is built in the constructor with this dialog as its clicker, and it is attached in
 * onCreate after binding. onChapterClicked forwards the number without dismissing, so closing is
 * left to the chooser or the close title.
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
import com.lordera.tv.adapters.bible.BibleChapterAdapter;

import java.util.List;

public class ChooseChapterDialog extends Dialog implements BibleChapterAdapter.ChapterClicker {

    @BindView(R.id.tvChooseChapterTitle) TextView tvChooseChapterTitle;
    @BindView(R.id.tvCloseDialogTitle) TextView tvCloseDialogTitle;
    @BindView(R.id.chapters_list) RecyclerView chaptersRv;
    private BibleChapterAdapter adapter;

    private ChapterChooser listener;

    public ChooseChapterDialog(Context context,
                               List<Integer> chapters,
                               ChapterChooser listener) {
        super(context);
        adapter = new BibleChapterAdapter(chapters, this);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_chapter);
        ButterKnife.bind(this);
        initFontStyle();
        chaptersRv.setLayoutManager(new LinearLayoutManager(getContext()));
        chaptersRv.setAdapter(adapter);
    }

    private void initFontStyle() {
        tvChooseChapterTitle.setTypeface(App.getInstance().fontRoboto);
        tvCloseDialogTitle.setTypeface(App.getInstance().fontRoboto);
    }

    @OnClick(R.id.tvCloseDialogTitle)
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void onChapterClicked(Integer chapter) {
        // The listener is not checked, so a null chooser throws on the first tap.
        listener.onChapterNumberChoose(chapter);
    }

    public interface ChapterChooser {
        void onChapterNumberChoose(Integer chapter);
    }

}
