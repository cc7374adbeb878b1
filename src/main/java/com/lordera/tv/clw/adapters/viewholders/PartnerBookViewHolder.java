/*
 * Holds the four text views of one comment entry: title, body, date and author. After ButterKnife
 * binds them in the constructor, it sets their typefaces, and no other setup is done.
 */
package com.lordera.tv.clw.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;

public class PartnerBookViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvCommentTitle) public TextView tvCommentTitle;
    @BindView(R.id.tvCommentContent) public TextView tvCommentContent;
    @BindView(R.id.tvCommentDate) public TextView tvCommentDate;
    @BindView(R.id.tvCommentAuthor) public TextView tvCommentAuthor;

    public PartnerBookViewHolder(View itemView) {
        super(itemView);
        // Binding must precede initFontStyles, since the fields are null until bound, and it
        // throws if an id is missing.
        ButterKnife.bind(this, itemView);
        initFontStyles();
    }

    /**
     * Every field is bold except the comment body, which is regular. Fonts come from the App
     * singleton.
     */
    private void initFontStyles(){
        tvCommentTitle.setTypeface(App.getInstance().fontHelveticaBold);
        tvCommentContent.setTypeface(App.getInstance().fontHelveticaRegular);
        tvCommentDate.setTypeface(App.getInstance().fontHelveticaBold);
        tvCommentAuthor.setTypeface(App.getInstance().fontHelveticaBold);
    }
}
