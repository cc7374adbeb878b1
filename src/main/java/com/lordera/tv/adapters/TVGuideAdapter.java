/*
 * Feeds an ExpandableListView with TV guide groups, each a day header over rows of start time and
 * title. The usedWeekDays flag, recomputed whenever groups are set, decides whether headers show a
 * day name or one fixed everyday label, judging only by the first group's time. Group views open
 * their group as they are drawn and rows are not selectable, so the list reads as a flat,
 * read-only schedule.
 */
package com.lordera.tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.models.tvguide.TVGuide;
import com.lordera.tv.models.tvguide.TVGuidesGroup;

import java.util.ArrayList;

public class TVGuideAdapter extends BaseExpandableListAdapter {

    private ArrayList<TVGuidesGroup> groups;
    private LayoutInflater inflater;
    /**
     * True only when there is at least one group and the first group's time is above zero; a first
     * group time of 0 switches every header to the everyday label.
     */
    private boolean usedWeekDays;
    private Context context;

    public TVGuideAdapter(LayoutInflater inflater, ArrayList<TVGuidesGroup> groups, Context context) {
        this.inflater = inflater;
        this.groups = groups;
        this.context = context;
        // Same rule as in setGroups, so the flag matches whichever list was supplied last.
        usedWeekDays = groups.size() > 0 && groups.get(0).getTime() > 0;
    }

    public void setGroups(ArrayList<TVGuidesGroup> groups) {
        this.groups = groups;
        usedWeekDays = groups.size() > 0 && groups.get(0).getTime() > 0;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        // Also reports empty for a null list, where getGroupCount would throw.
        return groups == null || groups.isEmpty();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getTvGuidesList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getTvGuidesList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Product of the two positions, so group 2 child 3 gives 6; hasStableIds returns false, so
        // the list does not treat these ids as stable.
        return groupPosition * childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;

        // Reuses a recycled header when one is passed in and inflates only on first use.
        if (view == null) {
            view = inflater.inflate(R.layout.program_header_view, parent, false);
        }
        TVGuidesGroup group = groups.get(groupPosition);
        TextView headerView = (TextView) view.findViewById(R.id.tvDay);
        headerView.setTypeface(App.getInstance().fontRobotoSlab);
         // Day names come from TVGuide.dayFromInt using the group's time value.
         if (usedWeekDays) {
             headerView.setText(TVGuide.dayFromInt(group.getTime(), context));
        } else {
             headerView.setText(App.getInstance().getString(R.string.everyday_tv_guide));
        }
        // Groups are always shown expanded
        ((ExpandableListView) parent).expandGroup(groupPosition);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.program_row_view, parent, false);
        }
        final TVGuide guide = groups.get(groupPosition).getTvGuidesList().get(childPosition);
        TextView time = (TextView) view.findViewById(R.id.time_textView);
        // Keeps the first five characters, so 18:30:00 shows as 18:30; a time shorter than five
        // characters throws.
        time.setText(guide.getTime().substring(0, 5));
        time.setTypeface(App.getInstance().fontRoboto);

        TextView title = (TextView) view.findViewById(R.id.title_textView);
        title.setText(guide.getTitle());
        title.setTypeface(App.getInstance().fontRoboto);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false makes every program row unselectable.
        return false;
    }
}
