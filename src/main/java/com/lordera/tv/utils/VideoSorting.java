package com.lordera.tv.utils;

import com.lordera.tv.models.college.GroupContentList;
import com.lordera.tv.models.college.GroupItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class VideoSorting {
    public static ArrayList<GroupContentList> sortVideosByCategories(List<GroupItem> list, Map<Integer, String> categoryMap){
        Map<Integer, GroupContentList> videoMap = new TreeMap<>();
        ArrayList<GroupContentList> groupContentList = new ArrayList<>();
        for (GroupItem groupItem : list) {
            if (videoMap.containsKey(groupItem.getGroupId())) {
                videoMap.get(groupItem.getGroupId()).getItems().add(groupItem);
            } else {
                GroupContentList list1 = new GroupContentList();
                list1.addItem(groupItem);
                videoMap.put(groupItem.getGroupId(), list1);
            }
        }
        for (Integer videoGroup : videoMap.keySet()) {
            GroupContentList contentGroup = new GroupContentList(videoMap.get(videoGroup).getAuthor(),
                    videoMap.get(videoGroup).getCreatedAt(),
                    videoMap.get(videoGroup).getDescription(),
                    videoMap.get(videoGroup).getGroupCount(),
                    "",
                    videoGroup,
                    videoMap.get(videoGroup).getImage(),
                    videoMap.get(videoGroup).isNew(),
                    videoMap.get(videoGroup).getItems().size(),
                    categoryMap.get(videoGroup),
                    videoMap.get(videoGroup).getGroupList(),
                    videoMap.get(videoGroup).getItems());
            groupContentList.add(contentGroup);
        }
        return groupContentList;
    }
}
