/*
 * Shows partner-book comments as cards with a title, text, a formatted date and an author line,
 * growing the list as batches arrive. setComments appends each batch to one backing list. The bind
 * step then formats the date and the author name through FormatHelper before it fills the holder.
 */
package com.lordera.tv.clw.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.adapters.viewholders.PartnerBookViewHolder;
import com.lordera.tv.clw.model.partnersbook.Comment;
import com.lordera.tv.clw.utils.FormatHelper;

import java.util.ArrayList;
import java.util.List;

public class PartnersBookAdapter extends RecyclerView.Adapter<PartnerBookViewHolder> {

    /**
     * Public and returned as is by getComments, so callers share this live list with the adapter.
     */
    public List<Comment> comments = new ArrayList<>();

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        // The first batch triggers a full refresh. Later batches are reported as an insertion at
        // the old end: with 10 comments held and 5 arriving, the call is
        // notifyItemRangeInserted(10, 5).
        if (this.comments.isEmpty()) {
            this.comments.addAll(comments);
            notifyDataSetChanged();
        } else {
            int positionStart = this.comments.size();
            this.comments.addAll(comments);
            notifyItemRangeInserted(positionStart, comments.size());
        }
    }

    @Override
    public PartnerBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_book, parent, false);
        return new PartnerBookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PartnerBookViewHolder holder, int position) {
        Comment comment = comments.get(position);
        holder.tvCommentTitle.setText(comment.getTitle());
        holder.tvCommentContent.setText(comment.getText());
        holder.tvCommentDate.setText(formatDate(comment.getStringDate()));
        // The first and last name are joined into one author name, which is then placed into the
        // title_author string resource.
        holder.tvCommentAuthor.setText(App.getInstance().getString(R.string.title_author, formatName(comment.getFirstName(), comment.getLastName())));
    }

    public String formatDate(String date) {
        return FormatHelper.getInstance().formatCommentDate(date, App.getInstance());
    }

    public String formatName(String firstName, String lastname) {
        return FormatHelper.getInstance().formatAuthorName(firstName, lastname);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }


}
