/*
 * Static catalog of twelve bottom-bar entries built from parallel string and drawable resource
 * arrays. fillItems must run first to build the shared list. getDefaultBottomBarItems then returns
 * its first size entries and getDefaultAvailableItems the rest, so the two calls split the catalog
 * at the same index.
 */
package com.lordera.tv.utils;

import com.lordera.tv.R;
import com.lordera.tv.models.BottomBarItem;

import java.util.ArrayList;
import java.util.List;

public class BottomBarUtils {

    /**
     * Each constant equals the array index of its entry and the id that fillItems assigns to it.
     */
    public static final int NEWS = 0;
    public static final int VIDEO_ARCHIVE = 1;
    public static final int LIVE_TRANSLATION = 2;
    public static final int TV_SHOWS = 3;
    public static final int BIBLE = 4;
    public static final int COLLEGE = 5;
    public static final int VIDEOS_SEARCH = 6;
    public static final int PROFILE = 7;
    public static final int SUBSCRIPTION = 8;
    public static final int RATE_APP = 9;
    public static final int PARTNERSHIP = 10;
    public static final int SETTINGS = 11;

    private static List<BottomBarItem> items;

    /**
     * Must keep the same length and order as itemDrawableIds, since fillItems reads both at one
     * index and loops over this array's length.
     */
    private static int[] itemNameIds = new int[]{
            R.string.drawer_news_title,
            R.string.tab_title_archive_videos,
            R.string.drawer_live_translation_title,
            R.string.drawer_programs_title,
            R.string.drawer_bible_title,
            R.string.drawer_college_title_short,
            R.string.drawer_title_tag_search_short,
            R.string.drawer_profile_title,
            R.string.drawer_subscription_title,
            R.string.drawer_rate_app_title,
            R.string.drawer_partnership_title,
            R.string.drawer_settings_title
    };

    private static int[] itemDrawableIds = new int[]{
            R.drawable.ic_feed,
            R.drawable.ic_video,
            R.drawable.svg_live_translation,
            R.drawable.ic_program,
            R.drawable.ic_bible,
            R.drawable.ic_college,
            R.drawable.svg_videosearch,
            R.drawable.ic_profile,
            R.drawable.ic_subscription,
            R.drawable.svg_rate_app,
            R.drawable.svg_partnership,
            R.drawable.ic_settings
    };

    /**
     * Replaces the list with fresh items on each call, so references taken earlier from getItems
     * keep the old list.
     */
    public static void fillItems() {
        items = new ArrayList<>();
        for (int i = 0; i < itemNameIds.length; ++i) {
            BottomBarItem item = new BottomBarItem();
            item.setId(i);
            item.setNameResource(itemNameIds[i]);
            item.setDrawableResource(itemDrawableIds[i]);
            items.add(item);
        }
    }

    public static ArrayList<BottomBarItem> getDefaultAvailableItems(int size) {
        ArrayList<BottomBarItem> items = new ArrayList<>();
        // Twelve matches the catalog size; e.g. size 5 yields entries 5 to 11, seven items, while
        // 12 or more yields an empty list.
        if (size >= 12) {
            //all items added
            return items;
        }

        for (int i = size; i < BottomBarUtils.items.size(); ++i) {
            items.add(BottomBarUtils.items.get(i));
        }

        return items;
    }

    public static List<BottomBarItem> getItems() {
        // Returns the shared list itself, which stays null until fillItems runs.
        return items;
    }

    public static ArrayList<BottomBarItem> getDefaultBottomBarItems(int size) {
        ArrayList<BottomBarItem> items = new ArrayList<>();
        // Size must lie between 0 and the catalog size, otherwise get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < size; ++i) {
            items.add(BottomBarUtils.items.get(i));
        }
        return items;
    }
}
