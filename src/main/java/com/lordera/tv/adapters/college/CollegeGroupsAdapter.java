/*
 * Lists content groups as tiles or rows, showing each group's image, a "new" badge, its title and
 * a count line, and reports taps by group id to a GroupsHandler. setGroups fills the list from
 * RootGroupList data and refreshes everything. onCreateViewHolder picks a grid or list layout from
 * a shared preference read on each holder creation, and onBindViewHolder loads the image with
 * Picasso and builds the count text. The numeric type given at construction chooses both layout
 * and count wording, while the optional ContentType chooses how setGroups reads its input.
 */
package com.lordera.tv.adapters.college;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.interfaces.GroupsHandler;
import com.lordera.tv.models.college.Group;
import com.lordera.tv.models.college.RootGroupList;
import com.lordera.tv.utils.CollegeContentType;
import com.lordera.tv.utils.ContentType;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CollegeGroupsAdapter extends RecyclerView.Adapter<CollegeGroupsAdapter.ViewHolder> {

    /**
     * When null, setGroups takes groups from the first root list only, after null and empty
     * checks.
     */
    private ContentType contentType;

    private GroupsHandler listener;
    private List<Group> groups;

    private SharedPreferences prefs;
    /**
     * Refreshed from preferences in every onCreateViewHolder call; defaults to grid.
     */
    boolean isGrid = true;
    /**
     * Compared against CollegeContentType ids to choose both the layout and the count label.
     */
    private int type;

    /**
     * Starts with an empty list so getItemCount returns 0 before setGroups is called.
     */
    public CollegeGroupsAdapter(GroupsHandler listener, int type, ContentType contentType) {
        this.listener = listener;
        this.type = type;
        this.contentType = contentType;
        groups = new ArrayList<>();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.show_img)
        ImageView showImage;
        @BindView(R.id.new_show_img)
        ImageView newShowImage;
        @BindView(R.id.show_quantity)
        TextView showQuantity;
        @BindView(R.id.show_title)
        TextView showTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            setTypefaces();
        }

        private void setTypefaces() {
            showQuantity.setTypeface(App.getInstance().fontRoboto);
            showTitle.setTypeface(App.getInstance().fontRobotoSlab);
        }

    }

    /**
     * A group with subgroups shows a group count; otherwise archive videos, lessons and TV shows
     * label the item count as lessons, photo albums as photos, and any other type always shows
     * lessons. Example: photo album type, group count 0, item count 12 gives photos_amount
     * formatted with 12.
     */
    private String getQuantityTitle(int type, Group value) {
        if (type == CollegeContentType.ARCHIVE_VIDEOS.getId() ||
                type == CollegeContentType.COLLEGE_LESSONS.getId() ||
                type == CollegeContentType.TV_SHOWS.getId() ){
            if (value.getGroupCount() != 0) {
                return  App.getInstance().getString(R.string.groups_amount, value.getGroupCount());
            } else {
                return  App.getInstance().getString(R.string.lessons_amount, value.getItemCount());
            }

        } else if( type == CollegeContentType.PHOTO_ALBUM.getId()) {
            if (value.getGroupCount() != 0) {
                return  App.getInstance().getString(R.string.groups_amount, value.getGroupCount());
            } else {
                return  App.getInstance().getString(R.string.photos_amount, value.getItemCount());
            }
        } else {
            return  App.getInstance().getString(R.string.lessons_amount, value.getItemCount());
        }
    }

    /**
     * With ALL_VIDEOS, the first root list's groups replace the current ones. Other non-null
     * content types copy each root list into a new Group appended to the existing list, so earlier
     * entries remain. Without a content type, a null or empty list, or a null first entry, leaves
     * groups unchanged.
     */
    public void setGroups(List<RootGroupList> list) {
        if (contentType != null) {
            /*For all videos the groups are taken from the first root list; other content types
            turn each root list into a group.*/
            if (contentType == ContentType.ALL_VIDEOS) {
                groups = list.get(0).getGroupList();
            } else {
                for (RootGroupList value : list) {
                    Group group = new Group(value.getAuthor(),
                            value.getCreatedAt(),
                            value.getDescription(),
                            value.getGroupCount(),
                            value.getGroupType(),
                            value.getId(),
                            value.getImage(),
                            value.isNew(),
                            value.getItemCount(),
                            value.getTitle());
                    groups.add(group);
                }
            }
        } else {
            if (list != null && !list.isEmpty() && list.get(0) != null) {
                groups = list.get(0).getGroupList();

            }
        }
        // Full refresh: every visible holder is rebound, whichever branch ran.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        final View view;
        prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        isGrid = prefs.getBoolean(App.getInstance().getString(R.string.pref_is_grid), true);

        // Only these four types honour the grid/list preference; any other type always gets the
        // grid layout.
        if (type == CollegeContentType.ARCHIVE_VIDEOS.getId() ||
                type == CollegeContentType.TV_SHOWS.getId() ||
                type == CollegeContentType.COLLEGE_LESSONS.getId() ||
                type == CollegeContentType.PHOTO_ALBUM.getId()) {

            if (isGrid) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_video_groups_grid, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_video_groups_list, parent, false);
            }
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video_groups_grid, parent, false);
        }

        final ViewHolder vh = new ViewHolder(view);

        // The position is read at tap time rather than at creation, so a recycled holder reports
        // the group it currently shows. NO_POSITION, as during a pending data change, is ignored.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vh.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Group value = groups.get(vh.getAdapterPosition());
                listener.showGroup(value.getId());
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Group value = groups.get(position);
        // If the image fails to load, the default_group drawable is shown instead.
        Picasso.get().load(value.getImage())
                .error(R.drawable.default_group)
                .into(holder.showImage);
        if (value.isNew()) {
            holder.newShowImage.setImageResource(R.drawable.new_sign);
        } else {
            // The badge is cleared explicitly because holders are recycled; otherwise a reused
            // tile could keep the badge of an earlier new group.
            holder.newShowImage.setImageResource(R.color.transparent);
        }
        holder.showTitle.setText(value.getTitle());


        holder.showQuantity.setText(getQuantityTitle(type, value));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
