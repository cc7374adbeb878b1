/*
 * Holds, in static state, the current list of groups and the app language captured when that list
 * was last replaced. It offers lookup by id and in-place replacement of single groups.
 */
package com.lordera.tv.utils;

import com.lordera.tv.App;
import com.lordera.tv.models.LanguageCode;
import com.lordera.tv.models.college.Group;
import com.lordera.tv.models.video.Video;
import com.lordera.tv.models.video.VideoGroup;

import java.util.ArrayList;
import java.util.List;

public class VideoGroupsProcessor {
    private static List<Group> videoGroups = new ArrayList<>();
    private static List<Group> favoritesVideoGroups = new ArrayList<>();
    private static LanguageCode languageCode;

    private VideoGroupsProcessor(){

    }

    /**
     * Linear scan by id. When nothing matches it returns a new empty Group, never null, so callers
     * cannot detect a miss by a null check.
     */
    public static Group getVideoGroupById(int id) {
        for (Group videoGroup : videoGroups) {
            if (videoGroup.getId() == id) {
                return videoGroup;
            }
        }
        return new Group();
    }

    /**
     * Replaces the contents rather than the list object, so references obtained earlier from
     * getVideoGroups see the new groups.
     */
    public static void resetVideoGroupList(List<Group> groups) {
        videoGroups.clear();
        videoGroups.addAll(groups);
        languageCode = App.getInstance().getAppLanguage();
    }

    /**
     * Returns the live static list, not a copy.
     */
    public static List<Group> getVideoGroups() {
        return videoGroups;
    }

    public static List<Group> getFavorites() {
        resetFavorites();
        return favoritesVideoGroups;
    }

    /**
     * Builds a copy of the group holding only its favorite videos, with the video count set to the
     * filtered size.
     */
    private static void addGroupToFavorites(VideoGroup videoGroup) {
        VideoGroup newGroup = new VideoGroup();
        newGroup.setAuthor(videoGroup.getAuthor());
        newGroup.setDescription(videoGroup.getDescription());
        newGroup.setId(videoGroup.getId());
        newGroup.setImage(videoGroup.getImage());
        newGroup.setResourceUri(videoGroup.getResourceUri());
        newGroup.setTitle(videoGroup.getTitle());
        newGroup.setNew(videoGroup.isNew());
        for (Video video : videoGroup.getVideos()) {
            if (video.isFavorite()){
                newGroup.getVideos().add(video);
            }
        }
        newGroup.setVideoCount(newGroup.getVideos().size());
    }

    public static LanguageCode getLanguageCode() {
        return languageCode;
    }

    /**
     * Removing and then adding moves the group to the end of the list. Removal matches through
     * Group.equals, so if no equal element exists the group is simply appended.
     */
    public static void resetVideoGroup(Group group){
        videoGroups.remove(group);
        videoGroups.add(group);
        resetFavorites();
    }

    public static void resetFavorites(){

    }

}
