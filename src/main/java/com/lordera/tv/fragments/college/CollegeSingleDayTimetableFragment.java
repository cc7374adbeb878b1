/*
 * Shows one day's timetable. A CollegeTimetable arrives as a serialized argument, and onCreateView
 * takes its events for the app's current language, sorts them by date and gives them to a list
 * adapter. When there is no timetable, the list is left without an adapter.
 */
package com.lordera.tv.fragments.college;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.adapters.college.CollegeTimeTableSingleDayAdapter;
import com.lordera.tv.fragments.FragmentWithUnbinder;
import com.lordera.tv.models.college.CollegeEvent;
import com.lordera.tv.models.college.CollegeTimetable;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CollegeSingleDayTimetableFragment extends FragmentWithUnbinder {

    /**
     * Bundle key that onCreate reads the timetable from.
     */
    public static final String SINGE_DAY_TIMETABLE = "SINGE_DAY_TIMETABLE";

    private CollegeTimetable timetable;

    @BindView(R.id.timetableForDay)
    RecyclerView timetableForDay;

    private CollegeTimeTableSingleDayAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing Bundle or a missing entry leaves timetable null, and onCreateView checks for
        // that.
        if (getArguments() != null && getArguments().getSerializable(SINGE_DAY_TIMETABLE) != null) {
            timetable = (CollegeTimetable) getArguments().getSerializable(SINGE_DAY_TIMETABLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_timetable_one_day, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        if (timetable != null) {
            List<CollegeEvent> eventsForDay = timetable.getEvents(App.getInstance().getAppLanguage());
            // Sorts the returned list in place by ascending date, so the events appear in time
            // order whatever order getEvents returned them in; every event needs a non-null date
            // for compareTo.
            Collections.sort(eventsForDay, new Comparator<CollegeEvent>() {
                @Override
                public int compare(CollegeEvent o1, CollegeEvent o2) {
                    return o1.getDate().compareTo(o2.getDate());
                }
            });
            adapter = new CollegeTimeTableSingleDayAdapter(eventsForDay);
            timetableForDay.setAdapter(adapter);
        }
        return view;
    }

}
