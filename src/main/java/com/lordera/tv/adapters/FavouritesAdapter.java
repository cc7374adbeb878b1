/*
 * Reuses the grouped-video adapter for favourites with the same rows, download handling and
 * favourite toggling, adding no behaviour of its own.
 */
package com.lordera.tv.adapters;

import android.content.Context;

import com.lordera.tv.models.college.GroupContentList;
import com.lordera.tv.models.college.GroupItem;

import java.util.ArrayList;
import java.util.Map;

public class FavouritesAdapter extends ExpandableListAdapter {

    public FavouritesAdapter(Context context, ArrayList<GroupContentList> videoGroups, Map<Integer, GroupItem> downloadsMap) {
        super(context, videoGroups, downloadsMap);
    }
}
