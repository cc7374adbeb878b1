/*
 * Holds the title, content and date text views of one quiz row, binds them by id through
 * ButterKnife in the constructor and then sets fonts: bold for title and date, regular for
 * content.
 */
package com.lordera.tv.university.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;

public class QuizViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvTitle)   public TextView tvTitle;
    @BindView(R.id.tvContent) public TextView tvContent;
    @BindView(R.id.tvDate)    public TextView tvDate;

    public QuizViewHolder(View itemView) {
        super(itemView);
        // Must come before initFontStyles, which reads the fields this call sets.
        ButterKnife.bind(this, itemView);
        initFontStyles();
    }

    private void initFontStyles() {
        tvTitle.setTypeface(App.getInstance().fontHelveticaBold);
        tvContent.setTypeface(App.getInstance().fontHelveticaRegular);
        tvDate.setTypeface(App.getInstance().fontHelveticaBold);
    }
}
