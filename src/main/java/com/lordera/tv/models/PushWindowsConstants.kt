/*
 * Maps integer window ids to activity or fragment classes using two tables: one for group windows
 * and one for detailed item windows. Both tables are filled once, when the object is initialized.
 * getWindowClass chooses a table by whether an item id is given. getWindowId goes the other way,
 * from a class back to its id. Ids 1 and 7 are in neither table.
 */
package com.lordera.tv.models

import com.lordera.tv.actions.action2.Action2Activity
import com.lordera.tv.activities.TVActivity
import com.lordera.tv.fragments.ArchiveGroupsFragment
import com.lordera.tv.fragments.TVGuideFragment
import com.lordera.tv.fragments.TvShowsGroupFragment
import com.lordera.tv.fragments.bible.BibleFragment
import com.lordera.tv.fragments.college.CollegeFragment
import com.lordera.tv.fragments.news.FeedFragment
import com.lordera.tv.fragments.news.NewsDetailFragment
import com.lordera.tv.fragments.partnership.PartnershipFragment

object PushWindowsConstants {

    private val windows: MutableMap<Int, Class<*>> = HashMap()
    private val detailedWindows: MutableMap<Int, Class<*>> = HashMap()

    init {
        //set default windows classes for groups, in some cases they will be replaced by detailed windows
        windows[2] = TVActivity::class.java
        windows[3] = TVGuideFragment::class.java
        windows[4] = FeedFragment::class.java
        windows[5] = TvShowsGroupFragment::class.java
        windows[6] = PartnershipFragment::class.java
        windows[8] = Action2Activity::class.java
        windows[9] = BibleFragment::class.java
        windows[10] = CollegeFragment::class.java
        windows[11] = ArchiveGroupsFragment::class.java

        // set default windows classes for detailed windows

        detailedWindows[2] = TVActivity::class.java
        detailedWindows[3] = TVGuideFragment::class.java
        detailedWindows[4] = NewsDetailFragment::class.java
        detailedWindows[5] = TVActivity::class.java
        detailedWindows[6] = PartnershipFragment::class.java
        detailedWindows[8] = Action2Activity::class.java
        detailedWindows[9] = BibleFragment::class.java
        detailedWindows[10] = CollegeFragment::class.java
        detailedWindows[11] = TVActivity::class.java
    }

    /**
     * An itemId of 0 means no item, so (4, 0) gives FeedFragment while (4, 12) gives
     * NewsDetailFragment. Unmapped window ids return null.
     */
    fun getWindowClass(windowId: Int, itemId: Int): Class<*>? {
        return if (itemId != 0) detailedWindows[windowId] else windows[windowId]
    }

    /**
     * The windows table is searched first and its classes are all distinct, so TVActivity always
     * returns 2. NewsDetailFragment appears only in detailedWindows and returns 4. A class found
     * in neither table returns -1.
     */
    fun getWindowId(c: Class<*>): Int {
        for (i in windows.keys) {
            if (windows[i] == c)
                return i
        }
        for (i in detailedWindows.keys) {
            if (detailedWindows[i] == c)
                return i
        }
        return -1
    }
}
