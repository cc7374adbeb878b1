/*
 * Lists partner comments, filling each row with a title, text, formatted date, author image and
 * author name. Holder binds its views through ButterKnife and sets the fonts once at creation.
 * onBindViewHolder rewrites every view on each bind, so a recycled row keeps nothing from the
 * comment it showed before. The author name is built from whichever of the first and last names
 * are non-empty, and itemHasNoAuthorName decides when the author line is left blank.
 */
package com.lordera.tv.adapters.partnership;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.db.ContentConstant;
import com.lordera.tv.models.partnership.Comment;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PartnerCommentsAdapter extends RecyclerView.Adapter<PartnerCommentsAdapter.Holder>
        implements ContentConstant {

    private List<Comment> items;

    public PartnerCommentsAdapter(List<Comment> items) {
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_comment, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Comment item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.text.setText(item.getText());
        holder.date.setText(item.getFormattedDate());
        // The comment's image path is appended to the service endpoint, and the same placeholder
        // drawable is shown while loading and on failure.
        Picasso.get().load(RetrofitService.ENDPOINT + item.getImageURL())
                .error(R.drawable.user_place_holder)
                .placeholder(R.drawable.user_place_holder)
                .into(holder.imageView);

        // When both names are null or empty, the author view is cleared.
        if (!itemHasNoAuthorName(item)) {
            // Example: first "X" and last "Y" give "X Y"; an empty first name with last "Y" gives
            // "Y" without a leading space.
            String firstLastName = "";

            if (item.getFirstName() != null && !item.getFirstName().isEmpty()) {
                firstLastName = item.getFirstName();
            }

            if (item.getLastName() != null && !item.getLastName().isEmpty()) {
                if (firstLastName.isEmpty()) {
                    firstLastName = item.getLastName();
                } else {
                    firstLastName += " " + item.getLastName();
                }
            }
            holder.author.setText(firstLastName);
        } else {
            // Clearing is needed because a recycled holder may still show the author name of
            // another comment.
            holder.author.setText("");
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * True only when both names are null or empty; a single present name is enough to show an
     * author line.
     */
    private boolean itemHasNoAuthorName(Comment item) {
        return (item.getFirstName() == null || item.getFirstName().isEmpty())
                && (item.getLastName() == null || item.getLastName().isEmpty());
    }

    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.author)
        TextView author;
        @BindView(R.id.authorImageView)
        CircleImageView imageView;

        public Holder(View itemView) {
            super(itemView);

            // The fields stay null until bind runs, so the typeface calls must come after it.
            ButterKnife.bind(this, itemView);

            title.setTypeface(App.getInstance().fontRobotoSlab);
            text.setTypeface(App.getInstance().fontRoboto);
            author.setTypeface(App.getInstance().fontRoboto);
        }
    }
}
