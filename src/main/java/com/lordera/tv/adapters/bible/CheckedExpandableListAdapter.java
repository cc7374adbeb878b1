package com.lordera.tv.adapters.bible;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.models.bible.expandlistmodels.BookGroupListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Book groups with checkable child books. The checked state is kept per group position and child
 * position; a tap through setClicked toggles it, and in single choice mode clears every other
 * child first.
 */
public class CheckedExpandableListAdapter extends BaseExpandableListAdapter {

    private List<BookGroupListItem> groups = new ArrayList<>();
    private int choiceMode = AbsListView.CHOICE_MODE_SINGLE;
    private final SparseArray<SparseBooleanArray> checkedPositions = new SparseArray<>();

    /**
     * New groups make the old positions meaningless, so every check is cleared.
     */
    public void setGroups(List<BookGroupListItem> groups) {
        this.groups = groups;
        checkedPositions.clear();
        notifyDataSetChanged();
    }

    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
        checkedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Group position to the child positions of that group and whether each is checked; an
     * unchecked child may stay in the map as false.
     */
    public SparseArray<SparseBooleanArray> getCheckedPositions() {
        return checkedPositions;
    }

    public void setClicked(int groupPosition, int childPosition) {
        SparseBooleanArray children = checkedPositions.get(groupPosition);
        boolean checked = children != null && children.get(childPosition);
        if (choiceMode != AbsListView.CHOICE_MODE_MULTIPLE) {
            checkedPositions.clear();
        }
        children = checkedPositions.get(groupPosition);
        if (children == null) {
            children = new SparseBooleanArray();
            checkedPositions.put(groupPosition, children);
        }
        children.put(childPosition, !checked);
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildListItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.child_checked_item_bible, viewGroup, false);
        }
        SparseBooleanArray children = checkedPositions.get(groupPosition);
        CheckedTextView name = (CheckedTextView) view.findViewById(R.id.child_book_name);
        name.setTypeface(App.getInstance().fontRoboto);
        name.setChecked(children != null && children.get(childPosition));
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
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
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.group_item_bible, viewGroup, false);
        }
        TextView tv = (TextView) view.findViewById(R.id.group_book_name);
        tv.setTypeface(App.getInstance().fontRoboto);
        tv.setText(groups.get(groupPosition).getName());
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
