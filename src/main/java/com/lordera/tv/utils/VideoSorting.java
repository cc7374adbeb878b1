/*
 * Buckets items by their group id and builds one GroupContentList per id, titled from the supplied
 * category map.
 */
package com.lordera.tv.utils;

import com.lordera.tv.models.college.GroupContentList;
import com.lordera.tv.models.college.GroupItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class VideoSorting {
    public static ArrayList<GroupContentList> sortVideosByCategories(List<GroupItem> list, Map<Integer, String> categoryMap){
        // A TreeMap keeps the output ordered by ascending group id. For example, items with ids 5,
        // 2 and 5 give group 2 with one item, then group 5 with two items in input order.
        Map<Integer, GroupContentList> videoMap = new TreeMap<>();
        ArrayList<GroupContentList> groupContentList = new ArrayList<>();
        for (GroupItem groupItem : list) {
            if (videoMap.containsKey(groupItem.getGroupId())) {
                videoMap.get(groupItem.getGroupId()).getItems().add(groupItem);
            } else {
                GroupContentList newGroup = new GroupContentList();
                newGroup.addItem(groupItem);
                videoMap.put(groupItem.getGroupId(), newGroup);
            }
        }
        for (Integer groupId : videoMap.keySet()) {
            // Builds a fresh list per group, copying fields from the accumulated bucket and
            // passing an empty string for one field. The item count is the bucket size, and the
            // title comes from categoryMap, which is null when the id has no entry.
            GroupContentList contentGroup = new GroupContentList(videoMap.get(groupId).getAuthor(),
                    videoMap.get(groupId).getCreatedAt(),
                    videoMap.get(groupId).getDescription(),
                    videoMap.get(groupId).getGroupCount(),
                    "",
                    groupId,
                    videoMap.get(groupId).getImage(),
                    videoMap.get(groupId).isNew(),
                    videoMap.get(groupId).getItems().size(),
                    categoryMap.get(groupId),
                    videoMap.get(groupId).getGroupList(),
                    videoMap.get(groupId).getItems());
            groupContentList.add(contentGroup);
        }
        return groupContentList;
    }
}
