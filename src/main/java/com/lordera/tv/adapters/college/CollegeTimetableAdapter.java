/*
 * Pages through a list of CollegeTimetable days, one CollegeSingleDayTimetableFragment per page.
 * getItem builds a fresh fragment and passes that day's timetable as a Serializable argument under
 * the key "SINGE_DAY_TIMETABLE", which the fragment has to read under the same spelling.
 */
package com.lordera.tv.adapters.college;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lordera.tv.fragments.college.CollegeSingleDayTimetableFragment;
import com.lordera.tv.models.college.CollegeTimetable;

import java.util.List;

public class CollegeTimetableAdapter extends FragmentPagerAdapter {
    private List<CollegeTimetable> fullTimetable;

    public CollegeTimetableAdapter(FragmentManager fm, List<CollegeTimetable>timetable) {
        super(fm);
        fullTimetable = timetable;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        CollegeSingleDayTimetableFragment fragment = new CollegeSingleDayTimetableFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SINGE_DAY_TIMETABLE", fullTimetable.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so an empty list gives no pages.
        return fullTimetable.size();
    }
}
