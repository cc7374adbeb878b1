/*
 * Shows media groups as clickable rows with an image, a new sign, a title, a count text and an
 * optional author. setGroups fills the list either by converting root group entries into Group
 * objects or by taking the group list of the first root entry, then refreshes the whole list. A
 * row click hands the group id to the GroupsHandler.
 */
package com.lordera.tv.clw.adapters;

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
import com.lordera.tv.clw.model.media.Group;
import com.lordera.tv.clw.model.media.RootGroupList;
import com.lordera.tv.clw.utils.ContentType;
import com.lordera.tv.clw.utils.GroupsHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.ViewHolder> {

    private List<Group> groups;
    private GroupsHandler listener;
    /**
     * Chooses the setGroups path: when non-null, each root entry is converted; when null, the
     * nested list of the first entry is used.
     */
    private ContentType contentType;


    public GroupsAdapter(GroupsHandler listener, int spanCount, ContentType type) {
        this.listener = listener;
        this.contentType = type;
        this.groups = new ArrayList<>();
    }


    public void setGroups(List<RootGroupList> groups) {

        // Converted groups are appended, so groups from earlier calls stay in the list.
        if (contentType != null) {
            for (RootGroupList group : groups) {
                Group new_group = new Group(group.getAuthor(), group.getCreatedAt(), group.getDescription(), group.getGroupCount(),
                        group.getGroupType(), group.getId(), group.getImage(), group.isNew(), group.getItemCount(), group.getTitle());
                this.groups.add(new_group);
            }

        } else {
            // Replaces the list with the first root entry's group list; an empty argument makes
            // get(0) throw IndexOutOfBoundsException.
            this.groups = groups.get(0).getGroupList();
        }
        notifyDataSetChanged();
    }

    /**
     * A group with subgroups reports its group count; otherwise its item count goes into the
     * lessons string. Example: groupCount 3 gives the groups text for 3, while groupCount 0 with
     * itemCount 12 gives the lessons text for 12.
     */
    private String getQuantityTitle(Group group) {
        if (group.getGroupCount() != 0) {
            return App.getInstance().getString(R.string.groups_amount, group.getGroupCount());
        } else {
            return App.getInstance().getString(R.string.lessons_amount, group.getItemCount());
        }

    }

    @Override
    public GroupsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_groups, parent, false);
        final ViewHolder vh = new ViewHolder(view);
        // One listener per holder, which resolves the current position only when the click
        // happens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = vh.getAdapterPosition();
                // NO_POSITION means the row is no longer tied to an item, so the click is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Group item = groups.get(position);
                listener.showGroup(item.getId());
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(GroupsAdapter.ViewHolder holder, int position) {
        Group group = groups.get(position);

        Picasso.get()
                .load(group.getImage())
                .error(R.drawable.default_group)
                .into(holder.showImage);

        if (group.isNew()) {
            // Both branches set an image, so a reused holder does not keep the new sign from
            // another group.
            holder.newShowImage.setImageResource(R.drawable.new_sign);
        } else {
            holder.newShowImage.setImageResource(R.color.transparent);
        }

        holder.showTitle.setText(group.getTitle());

        holder.showQuantity.setText(getQuantityTitle(group));

        // A null or empty author hides the field; both branches set visibility because holders are
        // reused.
        if (group.getAuthor() != null && !group.getAuthor().isEmpty()) {
            holder.showAuthor.setVisibility(View.VISIBLE);
            holder.showAuthor.setText(group.getAuthor());
        } else {
            holder.showAuthor.setVisibility(View.GONE);
        }
    }




    @Override
    public int getItemCount() {
        return groups.size();
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.show_img)
        ImageView showImage;
        @BindView (R.id.new_show_img)
        ImageView newShowImage;
        @BindView(R.id.show_quantity)
        TextView showQuantity;
        @BindView(R.id.show_title)
        TextView showTitle;
        @BindView(R.id.show_item_author)
        TextView showAuthor;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields; this must run before setTypefaces, which uses them.
            ButterKnife.bind(this, itemView);

            setTypefaces();

        }


        private void setTypefaces() {
            showQuantity.setTypeface(App.getInstance().fontHelveticaRegular);
            showTitle.setTypeface(App.getInstance().fontHelveticaRegular);
            showAuthor.setTypeface(App.getInstance().fontHelveticaRegular);
        }
    }

}
