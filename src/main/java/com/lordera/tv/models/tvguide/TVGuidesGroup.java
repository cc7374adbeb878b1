/*
 * Holds an int time with a list of TVGuide entries kept sorted by their time strings. The setter
 * sorts the list it is given. reorganiseItems then rotates that sorted list so the entries from
 * the first time starting with "06" or "07" come first and the earlier ones move to the end. The
 * setter must run before reorganiseItems, because the rotation reads the field the setter filled.
 */
package com.lordera.tv.models.tvguide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TVGuidesGroup implements Serializable{
    private int time;
    private ArrayList<TVGuide> tvGuidesList;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public ArrayList<TVGuide> getTvGuidesList() {
        return tvGuidesList;
    }

    public void setTvGuidesList(ArrayList<TVGuide> tvGuidesList) {
        this.tvGuidesList = tvGuidesList;
        // Sorts the passed list itself rather than a copy, so the caller's list is reordered as
        // well.
        Collections.sort(tvGuidesList, new TVGuideComparator());
    }

    public void reorganiseItems() {
        // i ends at the first entry whose time starts with "06" or "07", or at the list size if
        // none does. In that case the sublist before is the whole list, the one after is empty,
        // and the order stays the same.
        int i = 0;
        for (; i < tvGuidesList.size(); i++) {
            TVGuide show = tvGuidesList.get(i);
            if (show.getTime().startsWith("06") || show.getTime().startsWith("07")) {
                break;
            }
        }

        // Example: times "00:30", "02:00", "06:15", "23:00" give i = 2 and the result "06:15",
        // "23:00", "00:30", "02:00".
        List<TVGuide> sublistBefore = tvGuidesList.subList(0, i);
        List<TVGuide> sublistAfter = tvGuidesList.subList(i, tvGuidesList.size());
        // A new list is built because both sublists are views backed by the old one, which keeps
        // its own order.
        tvGuidesList = new ArrayList<>();
        // shows starting from 06/07 go first, earlier ones are moved to the end
        tvGuidesList.addAll(sublistAfter);
        tvGuidesList.addAll(sublistBefore);
    }

    class TVGuideComparator implements Comparator<TVGuide>{
        @Override
        public int compare(TVGuide t1, TVGuide t2) {
            // Compares times as text, which follows clock order only while every time uses the
            // same zero-padded form, such as "06:15".
            return t1.getTime().compareTo(t2.getTime());
        }

    }


}
