/*
 * Shows a list of comments with the author's avatar, name, timestamp and message. A tap on a row's
 * delete-or-report icon goes to the handler with the comment id, the row position and the author.
 * setComments copies a new list into the held one in reverse order. The constructor keeps the list
 * it is given as is, so that list is shared with the caller.
 */
package com.lordera.tv.adapters;

import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.models.comments.CommentUser;
import com.lordera.tv.models.comments.Comments;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentsViewHolder> {

    private List<Comments> comments;
    private Comments selectedcomment;
    private DeleteOrReportHandler listener;

    public CommentsAdapter(List<Comments> comments, DeleteOrReportHandler listener) {
        this.comments = comments;
        this.listener = listener;
    }

    /**
     * Receives the icon taps; the adapter passes the data on and takes no action of its own.
     */
    public interface DeleteOrReportHandler {
        void onPress(int id, int position, CommentUser user);
    }

    public void setComments(List<Comments> comments) {
        this.comments.clear();
        this.comments.addAll(comments);
        // Only this path reverses the order, so [c1, c2, c3] is shown as c3, c2, c1, while a list
        // given to the constructor keeps its order.
        Collections.reverse(this.comments);
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (comments != null) {
            comments.clear();
        }
    }

    @Override
    public CommentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment, parent, false);

        return new CommentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentsViewHolder holder, int position) {

        Comments comment = comments.get(position);
        CommentUser commentsUser = comment.getUser();

        // A null or empty avatar loads the placeholder directly; otherwise the file name is
        // appended to the media path, with the same placeholder shown on error.
        if (commentsUser.getAvatar() == null || commentsUser.getAvatar().isEmpty() || commentsUser.getAvatar().equals("")) {

            Picasso.get()
                    .load(R.drawable.user_place_holder)
                    .into(holder.avatar);

        } else {

            Picasso.get()
                    .load("http://media-host.example:8888/media/" + commentsUser.getAvatar())
                    .error(R.drawable.user_place_holder)
                    .into(holder.avatar);
        }

        String fullName = commentsUser.getFirstName() + " " + commentsUser.getLastName();

        if (fullName != null) {
            holder.name.setText(fullName);
        }

        if (comment.getCreatedAt() != null) {

            Time time = new Time();
            time.setToNow();
            long  unixTime = Long.valueOf(time.toMillis(false));
            Date myDate = new Date(unixTime);
            // Today's date in the app's current locale, formatted only so that calendar days can
            // be compared as strings.
            String today = new SimpleDateFormat("dd.MM.yyyy", App.getInstance().getResources().getConfiguration().locale).format(myDate);

            // createdAt is treated as seconds and scaled to milliseconds, so 60 becomes 60000 ms,
            // one minute after the epoch.
            unixTime = Long.valueOf(comment.getCreatedAt())*1000L;
            myDate = new Date(unixTime);
            String formattedDate = new SimpleDateFormat("dd.MM.yyyy", App.getInstance().getResources().getConfiguration().locale).format(myDate);

            // Comments from today show only the time, older ones the full date
            if (today.equals(formattedDate)) {
                myDate = new Date(unixTime);
                // Same day as now, so only hours and minutes are shown, for example "14:05".
                formattedDate = new SimpleDateFormat("HH:mm", App.getInstance().getResources().getConfiguration().locale).format(myDate);
                holder.date.setText(formattedDate);
            } else {
                myDate = new Date(unixTime);
                // A different day shows date and time, for example "03.02.2020 14:05".
                formattedDate = new SimpleDateFormat("dd.MM.yyyy HH:mm", App.getInstance().getResources().getConfiguration().locale).format(myDate);
                holder.date.setText(formattedDate);
            }

        }

        if (comment.getMessage() != null) {
            holder.comment.setText(comment.getMessage());
        }

        holder.deleteOrReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, so it is the row's index as of the last
                // bind.
                listener.onPress(comment.getId(), position, comment.getUser());
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Inner holder for one comment row; views are bound before fonts are applied.
     */
    public class CommentsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.commentatorsAvatar)
        CircleImageView avatar;

        @BindView(R.id.commentatorsName)
        TextView name;

        @BindView(R.id.commentDate)
        TextView date;

        @BindView(R.id.commentText)
        TextView comment;

        @BindView(R.id.deleteOrReport)
        ImageView deleteOrReport;

        CommentsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Must come after ButterKnife.bind, or the fields it styles would still be null.
            setTypefaces();
        }

        private void setTypefaces() {
            name.setTypeface(App.getInstance().fontRoboto);
            date.setTypeface(App.getInstance().fontRoboto);
            comment.setTypeface(App.getInstance().fontRoboto);
        }
    }
}
