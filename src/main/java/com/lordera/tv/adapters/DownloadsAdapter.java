/*
 * Reuses the expandable group list for downloaded videos, hiding the favorites icon on every child
 * row. After a file is deleted, the item is removed from its group and the list refreshes. A group
 * left with no items is also passed to the map's remove.
 */
package com.lordera.tv.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordera.tv.R;
import com.lordera.tv.models.college.GroupContentList;
import com.lordera.tv.models.college.GroupItem;

import java.util.ArrayList;
import java.util.Map;

public class DownloadsAdapter extends ExpandableListAdapter {

    public DownloadsAdapter(Context context, ArrayList<GroupContentList> groups, Map<Integer, GroupItem>
            videoGroups) {
        super(context, groups, videoGroups);
    }

    @Override
    public View getChildView(final int group, final int childPosition, final boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // The base row is built first and then its favorites icon is hidden, so the child layout
        // must contain that id.
        View view = super.getChildView(group, childPosition, isLastChild, convertView, parent);

        ImageView favorites = view.findViewById(R.id.show_detail_item_favorites);
        favorites.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onItemFileDeleted(int group, int child) {
        // The base handling runs before this adapter removes the item from its group.
        super.onItemFileDeleted(group, child);

        // Removes the entry at the child position, so the items after it in that group move up by
        // one.
        videoGroups.get(group).getItems().remove(child);
        // Drop the group once its last item is gone
        if (videoGroups.get(group).getItems().size() == 0) {
            videoGroups.remove(videoGroups.get(group));
        }
        // A full refresh, because group and child positions after the removed item have changed.
        notifyDataSetChanged();
    }
}
