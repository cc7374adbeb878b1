/*
 * Feeds an ExpandableListView with groups of books, each group holding a list of BookChildListItem
 * children. Counts, items and views are read straight from the groups list given to the
 * constructor. Tapping a child row passes its item to the onBibleGroupClick listener, while group
 * rows only show their name.
 */
package com.lordera.tv.adapters.bible;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.models.bible.expandlistmodels.BookChildListItem;
import com.lordera.tv.models.bible.expandlistmodels.BookGroupListItem;

import java.util.List;

public class ExpandableBibleListAdapter extends BaseExpandableListAdapter {

    private List<BookGroupListItem> groups;
    private onBibleGroupClick listener;


    public ExpandableBibleListAdapter(List<BookGroupListItem> groups, onBibleGroupClick listener) {
        this.groups = groups;
        this.listener = listener; // interface
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Out-of-range positions throw from the list lookups. Indices must come from the list
        // view, within getGroupCount and getChildrenCount.
        return groups.get(groupPosition).getChildListItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just their positions within the group, and group ids are likewise
        // positions.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        final BookChildListItem item = (BookChildListItem) getChild(groupPosition, childPosition);
        if (view == null) {
            // A recycled view is reused as is. Only the first use of a row inflates the layout.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.child_item_bible, null);
        }
        TextView childBookName = (TextView) view.findViewById(R.id.child_book_name);
        // The font and text are set on every call, so a reused row never keeps the previous book's
        // name.
        childBookName.setTypeface(App.getInstance().fontRoboto);
        childBookName.setText(item.getName());
        // A new listener replaces the old one on each call, so a recycled row always reports the
        // item it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onGroupNameClick(item);
            }
        });
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The number of children per group is read live from the model each time the list asks.
        return groups.get(groupPosition).getChildListItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {

        // The cast requires every element of groups to be a BookGroupListItem.
        BookGroupListItem item = (BookGroupListItem) getGroup(groupPosition);
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.group_item_bible, null);
        }
        TextView tv = (TextView) view.findViewById(R.id.group_book_name);
        tv.setTypeface(App.getInstance().fontRoboto);
        tv.setText(item.getName());
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive selection and click events.
        return true;
    }

    public interface onBibleGroupClick {
        void onGroupNameClick(BookChildListItem data);
    }

}
