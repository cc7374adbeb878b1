/*
 * Shows downloaded items in an expandable list, grouped into categories. It shows every download,
 * or only those of one group when groupId is not -1. onCreate styles the toolbar, sets the title
 * and opens the data source. setAdapterData filters downloadsMap, groups the kept items with
 * VideoSorting using the downloaded groups read from the database, installs a DownloadsAdapter and
 * flips the ViewFlipper to either an empty-state layout or the list layout.
 */
package com.lordera.tv.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ViewFlipper;

import com.lordera.tv.R;
import com.lordera.tv.adapters.DownloadsAdapter;
import com.lordera.tv.db.ContentConstant;
import com.lordera.tv.db.DataSource;
import com.lordera.tv.models.college.GroupItem;
import com.lordera.tv.utils.DatesOfThemes;
import com.lordera.tv.utils.VideoSorting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadsActivity extends BaseExpandableListViewActivity implements ContentConstant {

    private DataSource dataSource;
    private ViewFlipper vFlipper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Drawable toolbarBackground = DatesOfThemes.getToolbarBackground(this);
        if (toolbarBackground != null && getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(DatesOfThemes.getToolbarBackground(this));
        }
        // setAdapterData reads the downloaded groups through this source, so that method depends
        // on this assignment.
        dataSource = new DataSource(this);
        vFlipper = findViewById(R.id.view_flipper);
        if (ab != null) {
            // A groupId of -1 means no single group was chosen, so the title covers all downloads.
            if (groupId != -1) {
                ab.setTitle(R.string.downloads_in_podcast);
            } else {
                ab.setTitle(R.string.downloads);
            }
        }

    }

    @Override
    protected void setAdapterData() {
        List<GroupItem> items = new ArrayList<>();
        HashMap<Integer, String> downloadedGroups = new HashMap<>();
        // The map from the data source is copied into a HashMap keyed by group id, which is passed
        // to the category sorter.
        downloadedGroups.putAll(dataSource.getAllDownloadedGroups());

        for (Map.Entry<Integer, GroupItem> mapEntry : downloadsMap.entrySet()) {
            GroupItem item = mapEntry.getValue();
            // With groupId -1 every entry is kept. Otherwise, for example, groupId 5 keeps only
            // items whose getGroupId() returns 5.
            if (groupId != -1) {
                if (item.getGroupId() == groupId) {
                    items.add(item);
                }
            } else {
                items.add(mapEntry.getValue());
            }
        }
        videoGroups = VideoSorting.sortVideosByCategories(items, downloadedGroups);
        adapter = new DownloadsAdapter(this, videoGroups, downloadsMap);

        elv.setAdapter(adapter);

        // When sorting leaves zero groups, the no-data layout is shown instead of an empty list.
        if (adapter.getGroupCount() == 0) {
            flipToLayout(R.id.no_data_layout);
        } else {
            flipToLayout(R.id.normal_layout);
        }
    }


    /**
     * Advances the flipper one child at a time until the child with viewId is current. showNext
     * wraps past the last child, so this relies on some child having that id.
     */
    private void flipToLayout(int viewId) {
        while (vFlipper.getCurrentView().getId() != viewId) {
            vFlipper.showNext();
        }
    }
}
